/*
 * Returns the whole source image, byte for byte, as a new cache file without showing any crop
 * screen, where the library crops and re-encodes it. A failure sets RESULT_CANCELED rather than
 * the library's error code 204.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * STAND-IN for the Edmodo cropper's screen: it keeps the whole picture as the crop. It copies the
 * source image to a new file in the cache folder and returns RESULT_OK with that file's Uri in
 * {@link CropImage.ActivityResult} (RESULT_CANCELED with the error when the source can't be read).
 */
public class CropImageActivity extends Activity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
    Intent result = new Intent();
    try (InputStream in = getContentResolver().openInputStream(source)) {
      File out = File.createTempFile("cropped", ".jpg", getCacheDir());
      try (OutputStream os = new FileOutputStream(out)) {
        in.transferTo(os);
      }
      result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(out), null));
      setResult(RESULT_OK, result);
    } catch (IOException | RuntimeException e) {
      result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e));
      setResult(RESULT_CANCELED, result);
    }
    finish();
  }
}
