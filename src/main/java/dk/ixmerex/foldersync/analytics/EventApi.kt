/*
 * Retrofit POST of an Event to "event", sending the key as App-Key header.
 */
package dk.ixmerex.foldersync.analytics

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface EventApi {
    @POST("event")
    fun postEvent(@Header("App-Key") appKey: String, @Body event: Event): Call<Void>
}
