/*
 * Declares Retrofit suspend calls that hit a caller-supplied webhook URL by GET, or by POST with a
 * body, returning status only.
 */
package dk.ixmerex.foldersync.webhooks

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface WebhookService {
    @GET
    suspend fun getWebhook(
        @Url url: String
    ): Response<Void>

    /**
     * With Response<Void>, the reply body is not read into a value; callers see only status and
     * headers.
     */
    @POST
    suspend fun postWebhook(
        @Url url: String,
        @Body data: RequestBody
    ): Response<Void>
}
