/*
 * Gson-serializable snapshot of the runtime environment, carried by Event as systemProps. Every
 * field defaults to false or an empty string, so a no-argument instance still serializes every
 * key, and SerializedName keeps those JSON keys fixed even if properties are renamed.
 */
package dk.ixmerex.foldersync.analytics

import com.google.gson.annotations.SerializedName

data class EnvironmentInfo(
    @SerializedName("isDebug")
    val isDebug: Boolean = false,
    @SerializedName("osName")
    val osName: String = "",
    @SerializedName("osVersion")
    val osVersion: String = "",
    @SerializedName("locale")
    val locale: String = "",
    @SerializedName("appVersion")
    val appVersion: String = "",
    @SerializedName("appBuildNumber")
    val appBuildNumber: String = "",
    @SerializedName("sdkVersion")
    val sdkVersion: String = "",
    @SerializedName("deviceModel")
    val deviceModel: String = "",
)
