/*
 * Encrypts and decrypts files with a password, using a key derived by PBKDF2 from that password
 * and a salt. Each encrypted file starts with a plain header of IV and salt, so decryption can
 * rebuild the same key and cipher. encrypt and decrypt only open the input file and hand it to the
 * stream methods, which do the work.
 */
package dk.ixmerex.foldersync.encryption

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * The transformation must use a 16-byte IV, because decryptStream reads exactly that many header
 * bytes.
 */
class JavaFileEncryptionHelper(private val transformation: String  = "AES/CBC/PKCS5Padding") : FileEncryptor {

    override fun encrypt(password: String, input: File, output: File) {
        encryptStream(password, input.inputStream(), output)
    }

    fun encryptStream(password: String, input: InputStream, output: File) {
        val (salt, secretKey) = deriveKey(password)
        val cipher = Cipher.getInstance(transformation).apply { init(Cipher.ENCRYPT_MODE, secretKey) }
        // Encrypt-mode init without a parameter spec lets the cipher choose the IV, so it has to
        // be saved for decryption.
        val iv = cipher.iv
        input.use { fis ->
            FileOutputStream(output).use { fos ->
                CipherOutputStream(fos, cipher).use { cos ->
                    // Plain header: IV followed by salt, then the encrypted content
                    fos.write(iv)
                    // Header bytes go straight to fos and skip the cipher; closing cos afterwards
                    // writes the final padded block after them.
                    fos.write(salt)
                    fis.copyTo(cos)
                }
            }
        }
    }

    override fun decrypt(password: String, input: File, output: File) {
        decryptStream(password, input.inputStream(), output)
    }

    fun decryptStream(password: String, input: InputStream, output: File) {
        input.use { fis ->
            val iv = ByteArray(16)
            // The reads must follow encryptStream's layout: 16 IV bytes, then 100 salt bytes, then
            // ciphertext.
            fis.readNBytes(iv, 0, iv.size)
            val salt = ByteArray(100)
            fis.readNBytes(salt, 0, salt.size)
            // Reusing the stored salt rebuilds the key used for encryption; a different password
            // gives a different key.
            val (_, secretKey) = deriveKey(password, salt)
            val cipher = Cipher.getInstance(transformation).apply {
                init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
            }
            // The stream is already past the header, so only ciphertext reaches the cipher.
            CipherInputStream(fis, cipher).use { cis ->
                FileOutputStream(output).use { fos ->
                    cis.copyTo(fos)
                }
            }
        }
    }

    private fun deriveKey(password: String, salt: ByteArray? = null): Pair<ByteArray, SecretKey> {
        // A null salt means encryption, so each call makes a fresh random 100-byte salt.
        val usedSalt = salt ?: ByteArray(100).apply { SecureRandom().nextBytes(this) }
        // Runs 1000 iterations and yields a 128-bit key, which means AES-128.
        val spec = PBEKeySpec(password.toCharArray(), usedSalt, 1000, 128)
        val secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec)
        // The derived bytes are rewrapped as an AES key so Cipher accepts them, and the salt is
        // returned for encryptStream to write.
        return usedSalt to SecretKeySpec(secretKey.encoded, "AES")
    }

}
