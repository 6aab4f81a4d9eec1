package com.selredex.mobile.mileagetracker.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.selredex.mobile.shared.logging.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Service layer used for storing and retrieving of images for receipts of the application.
 */
public class ReceiptImageStorageService{
    private File localPhotoFile;
    private Context context;

    /**
     *
     * @param context The context of the caller.
     */
    public ReceiptImageStorageService(Context context){
        this.context = context;
    }

    /**
     * Creates a unique name for receipt image file and copies image from camera.
     *
     * @throws IOException Thrown if file cannot be created.
     */
    public void createImageFile() throws IOException {
        // Second-resolution timestamp; createTempFile adds a random suffix so two captures in the
        // same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "RCPT_" + timeStamp + "_";
        File filesDir = new File(context.getFilesDir().getAbsolutePath() + "/receipts");

        // Throws only when the directory is absent and cannot be created; an existing one is
        // reused.
        if (!filesDir.exists() && !filesDir.mkdirs()) {
            throw new IOException("Couldn't make directories");
        }

        // Replaces any earlier file reference, so later copies use the most recent capture.
        localPhotoFile = File.createTempFile(imageFileName, ".jpg", filesDir);
    }

    /**
     * Accesses the local file that saves the receipt image provided by the user's camera.
     *
     * @return The local file that contains the receipt image.
     */
    public File getCreatedImageFile() {
        return localPhotoFile;
    }

    /**
     * Makes a copy of the current receipt local image file to the device's public local storage.
     *
     */
    public void copyImageToExternalStorage() {
        try {
            // Any I/O failure is logged and the media scan broadcast is skipped.
            Uri newLocalUri = copyLocalFileToExternalStorage();

            // Asks the media scanner to index the copy so it appears in gallery apps.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(newLocalUri);
            context.sendBroadcast(intent);
        } catch (IOException e) {
            Log.e(this.getClass().getSimpleName(), "copyImageToExternalStorage: exception thrown...", e);
        }
    }

    /**
     * Creates a file in the external local storage and copies the current receipt local image file to it.
     * @return The URI of the newly created file.
     */
    private Uri copyLocalFileToExternalStorage() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "RCPT_" + timeStamp + "_";
        File externalDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +
                        "/Selredex/Mileage Tracker/");
        // No random suffix here, so two copies within the same second share one name and the
        // second overwrites the first.
        File externalCopy = new File(externalDir.getPath() + "/" + imageFileName + ".jpg");

        if (!externalDir.exists() && !externalDir.mkdirs()) {
            throw new IOException("Couldn't make directories");
        }

        FileChannel src = null;
        FileChannel dst = null;
        try {
            // Requires createImageFile to have run first; localPhotoFile is null otherwise.
            src = new FileInputStream(localPhotoFile.getAbsolutePath()).getChannel();
            dst = new FileOutputStream(externalCopy).getChannel();
        } catch (FileNotFoundException e) {
            Log.e(this.getClass().getSimpleName(), "copyLocalFileToExternalStorage: exception thrown...", e);
            if (src != null) {
                src.close();
            }
            throw e;
        }

        try {
            // transferTo may copy fewer bytes than requested, and only one call is made.
            src.transferTo(0, src.size(), dst);
        } finally {
            // Closing both channels in finally releases the files even when the transfer throws.
            if(src != null) {
                src.close();
            }
            if(dst != null) {
                dst.close();
            }
        }

        // The authority is the package name plus ".provider", which must match the declared
        // FileProvider.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", externalCopy);
    }

    /**
     * Deletes the saved image file for a given URI.
     *
     * @param uri The URI for the receipt image to delete.
     */
    public void deleteImage(String uri){
        Uri u = Uri.parse(uri);
        // Only the last path segment is used, so the file is looked up in the internal receipts
        // directory whatever path the URI has.
        String fileName = u.getLastPathSegment();
        File dir = new File(context.getFilesDir(), "receipts");
        File file = new File(dir, fileName);

        // A missing file is ignored; only a failed delete of an existing file is logged.
        if(file.exists() && !file.delete()) {
            Exception e = new Exception("file not deleted: " + fileName);
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        }
    }
}
