/*
 * One analytics event, the JSON body sent by EventApi.postEvent; props carries free-form values
 * beside the EnvironmentInfo snapshot.
 */
package dk.ixmerex.foldersync.analytics

import com.google.gson.annotations.SerializedName

data class Event(
    @SerializedName("timestamp")
    val timestamp: String,
    @SerializedName("sessionId")
    val sessionId: String,
    @SerializedName("eventName")
    val eventName: String,
    @SerializedName("systemProps")
    val systemProps: EnvironmentInfo,
    @SerializedName("props")
    val props: Map<String, Any>
)
