// Replaces the maker's storage-provider library enum dk.ixmerex.android.providers.enums.Charset
// (the file-name character set of an FTP or SFTP account).
package dk.ixmerex.android.providers.enums

enum class Charset { UTF8 }
