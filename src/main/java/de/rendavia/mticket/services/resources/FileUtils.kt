package de.rendavia.mticket.services.resources

import android.annotation.SuppressLint
import android.content.Context

import de.rendavia.mticket.common.LogCat

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardOpenOption
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Contains utility functions that may be useful when accessing tick resources on the filesystem.
 */
object FileUtils {

    private const val TAG = "FileUtils"
    const val PATH_PREFIX = "tick"

    /**
     * Creates all missing parent directories of the file.
     */
    private fun createFileDirectories(file: File) {
        val parent = file.getParentFile()
        parent?.mkdirs()
    }

    /**
     * Converts a byte array to a string containing an ASCII hex representation without any delimiters.
     *
     * @param digest The bytes to convert
     * @return The string converted from the digest
     */
    private fun digestToString(digest: ByteArray): String {
        val sb = StringBuilder()
        for (b in digest) {
            // Adding 0x100 forces three hex digits so that substring(1) leaves exactly two,
            // zero-padded. For example, byte 0x0A gives 10 + 256 = 266, which is "10a" and becomes
            // "0a". Byte -1 gives 255 + 256 = 511, which is "1ff" and becomes "ff".
            sb.append(Integer.toString((b.toInt() and 0xff) + 0x100, 16).substring(1))
        }
        return sb.toString()
    }

    @JvmStatic
    fun getTicketTemplateColorFile(context: Context): File {
        // This file sits directly inside the directory returned by getResourceRoot.
        return File(
            context.filesDir.toString()
                    + File.separator
                    + PATH_PREFIX
                    + File.separator
                    + "ticket_template_colors"
        )
    }

    /**
     * Delete the passed file, if possible, and all parent folders, that are empty after the file has been deleted.
     *
     * @param file The file that should be deleted
     * @return true when the file has been deleted, false if it couldn't be deleted for some reason.
     */
    fun deleteWithParents(file: File?): Boolean {
        var operationSuccessful = false

        if (file != null) {
            operationSuccessful = file.delete()

            // The parent is tried only after the child is gone. Deleting a non-empty directory
            // fails, so the climb stops at the first ancestor that still has content. The result
            // reflects only the file passed in.
            if (operationSuccessful) {
                deleteWithParents(file.parentFile)
            }
        }
        return operationSuccessful
    }

    /**
     * Recursively adds all files below the given file (or the file itself) to the output list.
     */
    fun getFileList(parent: File, outputList: MutableCollection<File>) {
        try {
            if (parent.exists()) {
                if (parent.isDirectory) {
                    for (file in parent.listFiles()!!) {
                        getFileList(file, outputList)
                    }
                } else {
                    // Only regular files are added, as absolute paths. Directories themselves
                    // never appear in the output.
                    outputList.add(parent.absoluteFile)
                }
            }
        } catch (e: SecurityException) {
            LogCat.stackTrace(TAG, "getFileList", e)
        }
    }

    /**
     * Resource files are saved under names representing a hash of their contents, where the first two characters
     * of the hash form a subfolder.
     *
     * @param hash The hex-string digest representing this file hash
     * @return path for a resource file given the resource and its hash
     */
    fun getPathForHash(prefix: String, hash: String): String {
        // The capacity of 7 covers the two separators plus ".blob". For example, prefix "tick" and
        // hash "ab12cd" give "tick/ab/12cd.blob". A hash shorter than two characters throws
        // IndexOutOfBoundsException.
        val sb = StringBuilder(prefix.length + hash.length + 7)
            .append(prefix).append(File.separatorChar)
            .append(hash, 0, 2).append(File.separatorChar)
            .append(hash, 2, hash.length)
            .append(".blob")
        return sb.toString()
    }

    /**
     * Builds a file hash on a given file.
     *
     * @param targetFile the input file, for which the hash should be created
     * @param type       the hashing algorithm that should be used
     *
     * @return hashstring (hexified)
     */
    @SuppressLint("GetInstance")
    fun getHash(type: String?, targetFile: File?): String? {
        // A null algorithm returns null without opening the file. An unknown algorithm or a null
        // file is caught below and also yields null.
        if (type == null) {
            return null
        }

        var returnValue: String? = null
        var inputStream: FileInputStream? = null

        try {
            val digest = MessageDigest.getInstance(type)
            inputStream = FileInputStream(targetFile)

            // Reading in 32 KiB chunks keeps memory use fixed regardless of file size.
            val buffer = ByteArray(32768) // 32 Kb
            var fileBytesRead = inputStream.read(buffer)
            while (fileBytesRead != -1) {
                digest.update(buffer, 0, fileBytesRead)
                fileBytesRead = inputStream.read(buffer)
            }
            returnValue = digestToString(digest.digest())
        } catch (e: FileNotFoundException) {
            LogCat.e(TAG, e.message)
        } catch (e: Exception) {
            LogCat.stackTrace(TAG, "getHash", e)
        } finally {
            // A failed close is only logged, so a hash that was already computed is still
            // returned.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                LogCat.e(TAG, e.message)
            }
        }
        return returnValue
    }

    /**
     * Builds the path to the resource directory of the app.
     *
     * @param context Any Context that can provide a files directory
     * @return the file path to the resource root
     */
    fun getResourceRoot(context: Context): String {
        return (context.filesDir.toString()
                + File.separator
                + PATH_PREFIX)
    }

    /**
     * Write a stream of bytes to a file.
     *
     * @param payload the bytes to write.
     * @param target The file to write to.
     * @param createHash whether or not a hash should be calculated from the bytes and returned back to the caller.
     * @param type The hashing algorithm used when createHash is set to true. No hash is created when `null` is passed.
     * @return The digest as a hex string, or null if no hash has been created or an exception occured.
     */
    fun writeToFile(
        payload: ByteArray,
        target: File,
        createHash: Boolean,
        type: String?
    ): String? {
        var digest: String? = null

        createFileDirectories(target)
        // CREATE_NEW throws if the target already exists, and that exception reaches the caller
        // before any hash is built. Files.write does not create directories, so the parents are
        // made just above.
        Files.write(
            target.toPath(),
            payload,
            StandardOpenOption.CREATE_NEW
        )
        // The digest is taken from the in-memory payload, not by reading the file back. An unknown
        // algorithm leaves the file written but returns null.
        if (createHash && type != null) {
            try {
                val md = MessageDigest.getInstance(type)
                md.update(payload)
                digest = digestToString(md.digest())
            } catch (e: NoSuchAlgorithmException) {
                LogCat.stackTrace(TAG, "writeStreamToFile", e)
            }
        }
        return digest
    }
}
