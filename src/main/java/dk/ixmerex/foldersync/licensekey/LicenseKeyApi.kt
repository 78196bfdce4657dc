/*
 * Declares the Retrofit POST calls that activate, deactivate and check a license key for a given
 * product and version. Each call sends the key and an install id as the JSON body, and each must
 * run inside a coroutine. Results come back wrapped in Response, so an HTTP error arrives as a
 * status code with a null body rather than as an exception.
 */
package dk.ixmerex.foldersync.licensekey

import dk.ixmerex.foldersync.licensekey.domain.LicenseInstallInfoDto
import dk.ixmerex.foldersync.licensekey.domain.LicenseKeyCheckDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface LicenseKeyApi {

    @POST("/client/v1/product/{productId}/version/{version}/licensekey/activate")
    suspend fun activateLicense(
        @Path("productId") productId: String,
        @Path("version") version: String,
        @Body body: LicenseInstallInfoDto
    ): Response<LicenseKeyCheckDto>

    /**
     * Response<Void> carries only the status and headers, so the caller never reads a body here.
     */
    @POST("/client/v1/product/{productId}/version/{version}/licensekey/deactivate")
    suspend fun deactivateLicense(
        @Path("productId") productId: String,
        @Path("version") version: String,
        @Body body: LicenseInstallInfoDto
    ): Response<Void>

    @POST("/client/v1/product/{productId}/version/{version}/licensekey/check")
    suspend fun checkLicenseKey(
        @Path("productId") productId: String,
        @Path("version") version: String,
        @Body body: LicenseInstallInfoDto
    ): Response<LicenseKeyCheckDto>
}
