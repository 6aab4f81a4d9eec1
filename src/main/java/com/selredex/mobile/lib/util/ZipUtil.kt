package com.selredex.mobile.lib.util

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtil {

    fun zip(rootDir: File, files: List<File>, zipFilename: String): File {
        // A name already ending in ".zip" is kept as is; "logs" becomes "logs.zip", and "logs.txt"
        // becomes "logs.txt.zip".
        val needsZipExtension = zipFilename.substringAfterLast('.', "") != "zip"
        val extension = when {
            needsZipExtension -> ".zip"
            else -> ""
        }

        val destinationFile = File(rootDir, "$zipFilename$extension")
        destinationFile.outputStream()
            .use { fos ->
                ZipOutputStream(fos).use { zos ->
                    for (file in files) {
                        // Entries use only the file name, so two files with the same name in
                        // different folders collide in the archive.
                        val ze = ZipEntry(file.name)
                        zos.putNextEntry(ze)
                        // Reads each file fully into memory before writing it.
                        zos.write(file.readBytes())
                        zos.closeEntry()
                    }
                }
            }

        return destinationFile
    }
}
