package stubs.camera;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * STAND-IN for the device's camera app (there is no camera here): it answers
 * MediaStore.ACTION_IMAGE_CAPTURE as a camera app does, writing its "picture" to the Uri given in
 * EXTRA_OUTPUT and returning RESULT_OK; RESULT_CANCELED when that fails. The picture is the image
 * file named by -Dcamera.image, else stubs/camera/document.png.
 */
public class CameraAppActivity extends Activity {
  /**
   * Writes the picture and finishes at once, with no preview or shutter, unlike a device camera
   * app.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    try (OutputStream out = getContentResolver().openOutputStream(output)) {
      out.write(Files.readAllBytes(Paths.get(System.getProperty("camera.image", "stubs/camera/document.png"))));
      setResult(RESULT_OK);
    } catch (IOException | RuntimeException e) {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
