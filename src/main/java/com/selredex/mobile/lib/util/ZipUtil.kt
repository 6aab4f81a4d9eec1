/*
 * Packs the given files into one flat zip archive inside rootDir, naming each entry by file name
 * only and suffixing repeated names, then returns the archive once both streams are closed.
 */
package com.selredex.mobile.lib.util

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtil {

    fun zip(rootDir: File, files: List<File>, zipFilename: String): File {
        // Example: "logs" and "logs.txt" gain ".zip" while "logs.zip" is kept; the comparison is
        // case-sensitive.
        val needsZipExtension = zipFilename.substringAfterLast('.', "") != "zip"
        val extension = when {
            needsZipExtension -> ".zip"
            else -> ""
        }

        val destinationFile = File(rootDir, "$zipFilename$extension")
        destinationFile.outputStream()
            .use { fos ->
                ZipOutputStream(fos).use { zos ->
                    val usedNames = HashSet<String>()
                    for (file in files) {
                        // Entries use the file name; a repeated name gets a numbered suffix so
                        // each entry stays unique in the archive.
                        var entryName = file.name
                        var index = 1
                        // A third a.txt tries "a (1).txt", which the second one took, and settles
                        // on "a (2).txt".
                        while (!usedNames.add(entryName)) {
                            entryName = if (file.extension.isEmpty()) {
                                "${file.name} ($index)"
                            } else {
                                "${file.nameWithoutExtension} ($index).${file.extension}"
                            }
                            index++
                        }
                        val ze = ZipEntry(entryName)
                        zos.putNextEntry(ze)
                        // Each file is read fully into memory before it is written.
                        zos.write(file.readBytes())
                        zos.closeEntry()
                    }
                }
            }

        return destinationFile
    }
}
