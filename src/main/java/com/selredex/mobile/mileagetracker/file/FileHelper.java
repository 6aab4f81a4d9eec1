/*
 * Holds a static helper that copies every byte from one stream to another; the class cannot be
 * instantiated.
 */
package com.selredex.mobile.mileagetracker.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file's bytes (the help manual, from the assets into storage).
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** Copies everything [in] holds into [out], then closes both (callers open them inline). */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Try-with-resources closes both streams even when a read or a write throws.
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                // Only the bytes just read are written, since the last read usually fills less
                // than the buffer.
                output.write(buffer, 0, read);
            }
        }
    }
}
