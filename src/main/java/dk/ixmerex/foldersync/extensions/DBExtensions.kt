/*
 * Typed reads and writes over a list of key-value AccountProperty entries, each value stored as a
 * string. Getters use the first entry whose key matches. Setters overwrite that entry in place or
 * append a new one, so a key never gains a second entry through them.
 */
package dk.ixmerex.foldersync.extensions

import dk.ixmerex.foldersync.database.model.AccountProperty

fun List<AccountProperty>.getBooleanProperty(key: String): Boolean {
    // A missing key, or any value other than "true" in any letter case, gives false.
    return this.find { it.key == key }?.value?.toBoolean() ?: false
}

fun List<AccountProperty>.getStringProperty(key: String): String? {
    return this.find { it.key == key }?.value
}

fun List<AccountProperty>.getLongProperty(key: String): Long? {
    // A missing key gives null, but a non-numeric value makes toLong throw NumberFormatException,
    // as toInt does below.
    return this.find { it.key == key }?.value?.toLong()
}

fun List<AccountProperty>.getIntProperty(key: String): Int? {
    return this.find { it.key == key }?.value?.toInt()
}

/**
 * The found entry object is changed in place, so anything else holding that AccountProperty sees
 * the new value.
 */
fun MutableList<AccountProperty>.setBooleanProperty(key: String, value: Boolean) {
    val accountProperty = this.find { it.key == key }
    if (accountProperty != null) {
        accountProperty.value = value.toString()
    } else {
        this.add(AccountProperty(key = key, value = value.toString()))
    }
}

fun MutableList<AccountProperty>.setStringProperty(key: String, value: String) {
    val accountProperty = this.find { it.key == key }
    if (accountProperty != null) {
        accountProperty.value = value
    } else {
        this.add(AccountProperty(key = key, value = value))
    }
}

fun MutableList<AccountProperty>.setLongProperty(key: String, value: Long) {
    val accountProperty = this.find { it.key == key }
    if (accountProperty != null) {
        accountProperty.value = value.toString()
    } else {
        this.add(AccountProperty(key = key, value = value.toString()))
    }
}
