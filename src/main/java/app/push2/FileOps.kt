/*
 * Creates, deletes and describes filesystem entries through java.io.File. createEntry and
 * deleteEntry run inside runCatching, so every failure, including the exceptions they throw
 * themselves for existing, missing or non-empty entries, comes back as a failed Result.
 * buildFileInfo instead throws IOException straight to its caller. checkRange validates an offset
 * and length pair with require, which throws IllegalArgumentException.
 */
package app.push2

import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import app.filesystem.AlreadyExistsException
import io.ionic.libs.ionfilesystemlib.model.IONFILEFileType.Directory
import app.filesystem.FileCreateOptions
import app.filesystem.FileDeleteOptions
import io.ionic.libs.ionfilesystemlib.model.IONFILEMetadataResult as FileInfo
import app.filesystem.FileNotFoundWrapper
import app.filesystem.GenericFileException
import io.ionic.libs.ionfilesystemlib.model.IONFILEFileType.File as MimeFile
import app.filesystem.UnknownFileException
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import kotlin.math.min

/**
 * Encapsulates low-level filesystem logic.
 */
object FileOps {
    fun createEntry(
        path: String,
        options: FileCreateOptions,
        isDirectory: Boolean
    ): Result<Unit> {
        return runCatching {
            val fileObject = File(path)

            if (fileObject.exists())
                throw AlreadyExistsException(path)

            val shouldCreateRecursively = options.recursive

            val parentDirectory = fileObject.parentFile

            // A path with no parent (a null parentFile) always fails here. Otherwise the parent
            // must already exist or, when recursive is set, be created by mkdirs.
            val directoriesCreated = parentDirectory != null && (
                    parentDirectory.exists() || (shouldCreateRecursively && parentDirectory.mkdirs()))

            if (!directoriesCreated)
                throw GenericFileException("Missing parent directories - either recursive=false was received " +
                        "or parent directory creation failed", null)

            // mkdir creates only the last path segment, because the parents are ensured above.
            // Both mkdir and createNewFile return false if the entry appears in the meantime, and
            // that false becomes an UnknownFileException.
            val creationResult = if (isDirectory)
                fileObject.mkdir()
            else
                fileObject.createNewFile()

            if (!creationResult)
                throw UnknownFileException(null)
        }
    }

    fun deleteEntry(path: String, options: FileDeleteOptions): Result<Unit> {
        return runCatching {
            val fileObject = File(path)

            if (!fileObject.exists())
                throw FileNotFoundWrapper(path, null)

            val deletionResult = if (fileObject.isDirectory) {
                // A null listing, which File.listFiles returns for an unreadable directory, counts
                // as empty, so such a directory is deleted even when recursive is false.
                val directoryIsEmpty = fileObject.listFiles()?.isEmpty() ?: true

                if (!directoryIsEmpty && !options.recursive)
                    throw GenericFileException("Received recursive=false but directory is not-empty", null)

                /** Deletes the directory together with everything inside it */
                fileObject.deleteRecursively()
            } else {
                fileObject.delete()
            }

            // A false from delete or deleteRecursively becomes an UnknownFileException. After
            // deleteRecursively this can happen when only part of the tree was removed.
            if (!deletionResult)
                throw UnknownFileException(null)
        }
    }

    @Throws(IOException::class)
    fun buildFileInfo(fileObject: File): FileInfo {
        val path = fileObject.absolutePath;
        val name = fileObject.name;
        val size = fileObject.length();
        val uri = Uri.fromFile(fileObject);

        val type = if (fileObject.isDirectory) Directory else {
            var extension = fileObject.extension

            // When the file has no extension, the whole path string is used as the MimeTypeMap
            // lookup key.
            if (extension.isBlank()) {
                extension = fileObject.path
            }

            var mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

            // Extensions that MimeTypeMap does not know get a fixed fallback: 3ga and js have
            // their own types, and every other extension gets application/octet-binary.
            if (mimeType == null) {
                mimeType = if (extension == "3ga")
                    "audio/3gpp"
                else if (extension == "js")
                    "text/javascript"
                else
                    "application/octet-binary"
            }

            MimeFile(mimeType)
        }

        // The attribute read happens only above API 26, because the comparison is strictly greater
        // than O. The reported creation time is the earlier of the creation time and the last
        // access time; older versions report null.
        val ctime = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            var attr = Files.readAttributes(fileObject.toPath(), BasicFileAttributes::class.java);

            val createTime = attr.creationTime().toMillis();
            val accessTime = attr.lastAccessTime().toMillis();

            min(createTime, accessTime)
        } else null;

        val mtime = fileObject.lastModified()

        return FileInfo(
            createdTimestamp = ctime,
            lastModifiedTimestamp = mtime,
            fullPath = path,
            name = name,
            size = size,
            type = type,
            uri = uri
        )
    }

    /**
     * Offsets start at 0 and lengths at 1. For example, offset 0 with length 0 fails the second
     * check.
     */
    fun checkRange(offset: Int, length: Int) {
        require(offset >= 0) { "offset must be >= 0, but was $offset" };

        require(length > 0) { "length must be > 0, but was $length" };
    }
}
