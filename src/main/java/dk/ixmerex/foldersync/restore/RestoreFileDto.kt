/*
 * Restore file contents: revision defaults to 1 and config to defaults, but accounts must be
 * supplied.
 */
package dk.ixmerex.foldersync.restore

data class RestoreFileDto(
    val revision: Long = 1L,
    val config: RestoreConfigDto = RestoreConfigDto(),
    val accounts: List<RestoreAccountDto>
) {
    /**
     * Marked transient, so serializers that honour the flag omit this path.
     */
    @Transient
    var filePath: String? = null
}
