// STAND-IN for the device's JPEG encoder of camera frames: the native part of android.graphics.YuvImage, which
// the host lacks. compressToJpeg turns the NV21 picture (the format the app's ImageConverter gives it) into RGB
// and has Bitmap compress that. Under Robolectric's legacy graphics any bytes decode to a bitmap; under NATIVE
// graphics (RunApp's pictures) the check scan's analyzer needs a real JPEG of the camera's frame.
package stubs.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class YuvJpegEncoder {
  @RealObject private YuvImage image;

  @Implementation
  protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
    // The data is read as NV21, with V before U after the luma plane, even for a YUY2 image. The
    // rectangle is neither checked nor aligned to the chroma, both of which YuvImage does.
    byte[] nv21 = image.getYuvData();
    int[] strides = image.getStrides();
    int chromaStart = strides[0] * image.getHeight();
    int width = rectangle.width();
    int[] pixels = new int[width * rectangle.height()];
    for (int row = rectangle.top; row < rectangle.bottom; row++) {
      for (int column = rectangle.left; column < rectangle.right; column++) {
        int y = nv21[row * strides[0] + column] & 0xff;
        int chroma = chromaStart + (row / 2) * strides[1] + (column & ~1);
        int v = (nv21[chroma] & 0xff) - 128;
        int u = (nv21[chroma + 1] & 0xff) - 128;
        pixels[(row - rectangle.top) * width + column - rectangle.left] =
            Color.rgb(clamp(y + 1.402 * v), clamp(y - 0.344 * u - 0.714 * v), clamp(y + 1.772 * u));
      }
    }
    return Bitmap.createBitmap(pixels, width, rectangle.height(), Bitmap.Config.ARGB_8888)
        .compress(Bitmap.CompressFormat.JPEG, quality, stream);
  }

  private static int clamp(double value) {
    return (int) Math.max(0, Math.min(255, Math.round(value)));
  }
}
