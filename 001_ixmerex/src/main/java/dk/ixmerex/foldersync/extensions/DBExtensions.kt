package dk.ixmerex.foldersync.extensions

import dk.ixmerex.foldersync.database.model.AccountProperty

/**
 * Reads the first entry with the key; a missing key gives false, and only "true" in any letter
 * case gives true.
 */
fun List<AccountProperty>.getBooleanProperty(key: String): Boolean {
    return this.find { it.propertyKey == key }?.propertyValue?.toBoolean() ?: false
}

fun List<AccountProperty>.getStringProperty(key: String): String? {
    return this.find { it.propertyKey == key }?.propertyValue
}

/**
 * A missing key gives null, but a stored value that is not a whole number throws
 * NumberFormatException.
 */
fun List<AccountProperty>.getLongProperty(key: String): Long? {
    return this.find { it.propertyKey == key }?.propertyValue?.toLong()
}

fun List<AccountProperty>.getIntProperty(key: String): Int? {
    return this.find { it.propertyKey == key }?.propertyValue?.toInt()
}

/**
 * Updates the first matching entry in place, so later duplicates keep their old value; appends
 * only when the key is absent.
 */
fun MutableList<AccountProperty>.setBooleanProperty(key: String, value: Boolean) {
    val accountProperty = this.find { it.propertyKey == key }
    if (accountProperty != null) {
        accountProperty.propertyValue = value.toString()
    } else {
        this.add(AccountProperty(propertyKey = key, propertyValue = value.toString()))
    }
}

fun MutableList<AccountProperty>.setStringProperty(key: String, value: String) {
    val accountProperty = this.find { it.propertyKey == key }
    if (accountProperty != null) {
        accountProperty.propertyValue = value
    } else {
        this.add(AccountProperty(propertyKey = key, propertyValue = value))
    }
}

fun MutableList<AccountProperty>.setLongProperty(key: String, value: Long) {
    val accountProperty = this.find { it.propertyKey == key }
    if (accountProperty != null) {
        accountProperty.propertyValue = value.toString()
    } else {
        this.add(AccountProperty(propertyKey = key, propertyValue = value.toString()))
    }
}
