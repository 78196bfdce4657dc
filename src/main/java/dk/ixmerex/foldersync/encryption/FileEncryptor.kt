/*
 * Sets out password-based encryption and decryption, each reading one file and writing another.
 */
package dk.ixmerex.foldersync.encryption

import java.io.File

interface FileEncryptor {
    fun encrypt(password: String, input: File, output: File)
    fun decrypt(password: String, input: File, output: File)
}
