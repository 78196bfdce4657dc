// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.ftp.FtpFtp4jClient.
// The account's FTP engine choice; it runs on the same Apache Commons Net client as FtpCommonsNetClient.
package dk.ixmerex.android.providers.client.ftp

import dk.ixmerex.android.providers.client.ftp.properties.FTPProperties
import dk.ixmerex.android.providers.file.ProviderStorageContext

class FtpFtp4jClient(storageContext: ProviderStorageContext, properties: FTPProperties) : FtpCommonsNetClient(storageContext, properties)
