/*
 * Compresses and extracts archives through zip4j, with a separate java.util.zip path for plain
 * archives. With a password, compressFiles adds every entry encrypted with AES-256 and checks for
 * cancellation before each file or folder. decompressFiles runs zip4j extraction on its worker
 * thread and polls it from a coroutine. zipFiles writes an unencrypted, flat archive with no
 * progress reporting.
 */
package dk.ixmerex.foldersync.extensions

import dk.ixmerex.kotlin.core.ProviderOptions
import dk.ixmerex.kotlin.util.math.MathUtil
import kotlinx.coroutines.delay
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.lingala.zip4j.progress.ProgressMonitor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipCompressionExt {

    fun compressFiles(
        options: ProviderOptions, files: List<File>, zipFile: File,
        password: String?, progressCallback: (Int) -> Unit
    ) {
        if (files.isEmpty()) {
            return
        }

        val zipFiles = files.filter { !it.isDirectory }

        val zipDirectories = files.filter { it.isDirectory }

        // With a null password, the archive is opened without a password and the parameters stay
        // unencrypted.
        val passwordChars = if (password != null) password.toCharArray() else null

        val params = ZipParameters().apply {
            if (password != null) {
                this.setEncryptFiles(true)
                this.setEncryptionMethod(EncryptionMethod.AES)
                this.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256)
            }
        }

        val archive = ZipFile(zipFile.absolutePath, passwordChars)

        var index = 1
        // Plain files go in before folders. One index counts both kinds, so progress runs
        // continuously across the two loops.
        for (file in zipFiles) {
            // Cancellation is checked only between entries, so an entry that is already being
            // added finishes first. The partial archive is then deleted before the exception is
            // thrown.
            if (options.isCancelled()) {
                zipFile.delete()
                throw CancellationException()
            }
            archive.addFile(file, params)
            // The denominator is files.size, which counts directories too, so the final entry
            // reports index equal to files.size.
            progressCallback(MathUtil.percentage(index++, files.size))
        }

        for (directory in zipDirectories) {
            if (options.isCancelled()) {
                zipFile.delete()
                throw CancellationException()
            }
            archive.addFolder(directory, params)
            progressCallback(MathUtil.percentage(index++, files.size))
        }
    }

    suspend fun decompressFiles(
        options: ProviderOptions,
        zipFile: String,
        outputFolder: File,
        password: String?,
        progressCallback: (Int) -> Unit
    ) {
        // The output folder, with any missing parents, must exist before extraction starts.
        createDirectory(outputFolder)

        val archive = if (password != null) {
            ZipFile(zipFile, password.toCharArray())
        } else {
            ZipFile(zipFile)
        }
        // In this mode, extractAll returns at once and the work runs on zip4j's own thread, which
        // is why the loop below polls for progress.
        archive.setRunInThread(true)
        archive.extractAll(outputFolder.absolutePath)

        // Extraction runs in a background thread; poll its progress until it is done
        val progressMonitor = archive.getProgressMonitor()
        while (progressMonitor.getState() != ProgressMonitor.State.READY) {
            if (options.isCancelled()) {
                // Asks zip4j's worker to stop. Files that were already extracted stay in
                // outputFolder.
                progressMonitor.setCancelAllTasks(true)
                throw CancellationException()
            }
            val percent = progressMonitor.getPercentDone()
            progressCallback(percent)
            // Suspends for a second, so progress is reported at most once a second and
            // cancellation is noticed within about that long.
            delay(1000)
        }

        // Errors on the worker thread do not propagate by themselves; they come out here once the
        // monitor is READY.
        if (progressMonitor.getResult() == ProgressMonitor.Result.ERROR) {
            throw progressMonitor.getException()
        }
    }

    fun isValidArchive(zipFile: String): Boolean {
        val archive = ZipFile(zipFile)
        return archive.isValidZipFile()
    }

    /**
     * Each entry is named by file.name alone, so folder structure is lost and directories are
     * skipped. Two files with the same name cause a ZipException for the duplicate entry.
     */
    @Throws(IOException::class)
    fun zipFiles(files: List<File>, zipFile: File) {
        if (files.isEmpty()) {
            return
        }
        zipFile.createNewFile()
        // use closes the stream, which finishes the last entry and writes the archive directory
        // even if an error is thrown.
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            addFilesToZip(files.toTypedArray(), out)
        }
    }

    @Throws(IOException::class)
    private fun addFilesToZip(files: Array<File>, out: ZipOutputStream) {
        // One 8 KiB buffer is reused for every file.
        val data = ByteArray(8192)
        for (file in files) {
            if (!file.isDirectory) {
                val inFile = FileInputStream(file)
                try {
                    val entry = ZipEntry(file.name)
                    // putNextEntry closes the previous entry, so no explicit closeEntry is needed
                    // between files.
                    out.putNextEntry(entry)
                    var read = inFile.read(data)
                    while (read != -1) {
                        out.write(data, 0, read)
                        read = inFile.read(data)
                    }
                } finally {
                    // Closing in finally releases the input file even when a write fails.
                    inFile.close()
                }
            }
        }
    }

    private fun createDirectory(directory: File) {
        if (!directory.isDirectory) {
            directory.mkdirs()
        }
    }
}
