// STAND-IN for the device's back camera (there is none under Robolectric): a camera in the CameraManager with
// the characteristics CameraX's Camera2 reads, and its sensor's output to image analysis, a YUV frame of the
// size asked for every 100 ms while the analysis reads. What the camera is pointed at is stubs.camera.Scene's
// text, which the OCR stand-in reads; the frames' pixels are plain grey. The host (a test, RunApp) installs it
// before a screen asks for the camera.
package stubs.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.util.Size;
import android.view.Surface;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.utils.ExifData;
import androidx.camera.lifecycle.ProcessCameraProvider;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class BackCamera {
  private static final Size SENSOR = new Size(1280, 960);
  private static final Size[] SIZES = {SENSOR, new Size(1280, 720), new Size(640, 480), new Size(320, 240)};

  private BackCamera() {}

  /** Adds the camera to the device and has CameraX (its Camera2 configuration, as the manifest names it) use it. */
  public static void install(Context context) throws Exception {
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
    shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
    shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
    shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
    shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
        new int[] {CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
    shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, SENSOR.getWidth(), SENSOR.getHeight()));
    StreamConfigurationMapBuilder outputs = StreamConfigurationMapBuilder.newBuilder();
    for (Size size : SIZES) outputs.addOutputSize(ImageFormat.YUV_420_888, size).addOutputSize(ImageFormat.PRIVATE, size);
    shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, outputs.build());
    ShadowCameraManager cameras = Shadow.extract(context.getSystemService(CameraManager.class));
    cameras.addCamera("0", characteristics);

    ProcessCameraProvider.Companion.shutdown().get();   // one CameraX a process: the one a previous host made goes
    CameraXConfig camera2 = Camera2Config.defaultConfig();
    ProcessCameraProvider.Companion.configureInstance(CameraXConfig.Builder.fromConfig(camera2)
        .setUseCaseConfigFactoryProvider(ctx -> {
          UseCaseConfigFactory defaults = camera2.getUseCaseConfigFactoryProvider(null).newInstance(ctx);
          return (type, mode) -> {
            MutableOptionsBundle config = MutableOptionsBundle.from(defaults.getConfig(type, mode));
            if (type == UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS)
              config.insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, Frames::new);
            return config;
          };
        })
        .build());
  }

  /** The sensor's output to image analysis. */
  static final class Frames implements ImageReaderProxy {
    private final int width, height, format, maxImages;
    private final Surface surface = new Surface(new SurfaceTexture(0));
    private ScheduledExecutorService clock;
    private int open;

    /**
     * The usage flags are ignored, and no buffers are queued: a frame is made only when one is
     * acquired.
     */
    Frames(int width, int height, int format, int maxImages, long usage) {
      this.width = width;
      this.height = height;
      this.format = format;
      this.maxImages = maxImages;
    }

    /**
     * ImageReader returns the newest queued image and closes the older ones; here a fresh frame is
     * made exactly as acquireNextImage makes one.
     */
    @Override public synchronized ImageProxy acquireLatestImage() { return acquireNextImage(); }

    @Override public synchronized ImageProxy acquireNextImage() {
      // ImageReader throws IllegalStateException once maxImages are acquired; here null is
      // returned instead, and also while no listener is set.
      if (clock == null || open >= maxImages) return null;
      open++;
      return new Frame(this, width, height);
    }

    synchronized void released() { open--; }

    @Override public synchronized void close() { clearOnImageAvailableListener(); }

    @Override public int getHeight() { return height; }

    @Override public int getWidth() { return width; }

    @Override public int getImageFormat() { return format; }

    @Override public int getMaxImages() { return maxImages; }

    @Override public Surface getSurface() { return surface; }

    @Override public synchronized void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
      clearOnImageAvailableListener();
      clock = Executors.newSingleThreadScheduledExecutor(run -> {
        Thread sensor = new Thread(run, "camera-sensor");
        sensor.setDaemon(true);
        return sensor;
      });
      clock.scheduleWithFixedDelay(() -> executor.execute(() -> listener.onImageAvailable(this)), 100, 100, TimeUnit.MILLISECONDS);
    }

    @Override public synchronized void clearOnImageAvailableListener() {
      if (clock != null) clock.shutdownNow();
      clock = null;
    }
  }

  /** One YUV_420_888 frame: a full-size Y plane and quarter-size U and V planes. */
  static final class Frame implements ImageProxy, ImageInfo {
    private final Frames reader;
    private final int width, height;
    private final long timestamp = System.nanoTime();
    private final Image.Plane[] planes;
    private Rect crop;
    private boolean closed;

    Frame(Frames reader, int width, int height) {
      this.reader = reader;
      this.width = width;
      this.height = height;
      crop = new Rect(0, 0, width, height);
      planes = new Image.Plane[] {plane(width, width * height), plane(width / 2, width * height / 4), plane(width / 2, width * height / 4)};
    }

    private static Image.Plane plane(int rowStride, int size) {
      byte[] grey = new byte[size];
      // Every plane holds only the value 128, so each frame is uniform grey rather than sensor
      // data.
      Arrays.fill(grey, (byte) 128);
      return new Image.Plane() {
        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return 1; }
        // Each call wraps the array anew, as a non-direct buffer at position 0, whereas a device's
        // Image.Plane gives a direct buffer.
        @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(grey); }
      };
    }

    @Override public synchronized void close() {
      if (closed) return;
      closed = true;
      reader.released();
    }

    @Override public Rect getCropRect() { return crop; }

    @Override public void setCropRect(Rect rect) { crop = rect == null ? new Rect(0, 0, width, height) : rect; }

    @Override public int getFormat() { return ImageFormat.YUV_420_888; }

    @Override public int getHeight() { return height; }

    @Override public int getWidth() { return width; }

    @Override public PlaneProxy[] getPlanes() {
      PlaneProxy[] proxies = new PlaneProxy[planes.length];
      for (int n = 0; n < planes.length; n++) {
        Image.Plane plane = planes[n];
        proxies[n] = new PlaneProxy() {
          @Override public int getRowStride() { return plane.getRowStride(); }
          @Override public int getPixelStride() { return plane.getPixelStride(); }
          @Override public ByteBuffer getBuffer() { return plane.getBuffer(); }
        };
      }
      return proxies;
    }

    @Override public ImageInfo getImageInfo() { return this; }

    @Override public Image getImage() {
      return new Image() {
        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return timestamp; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        @Override public void close() { Frame.this.close(); }
      };
    }

    @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }

    @Override public long getTimestamp() { return timestamp; }

    /**
     * This is always 0, even though the characteristics give a sensor orientation of 90.
     */
    @Override public int getRotationDegrees() { return 0; }

    @Override public void populateExifData(ExifData.Builder exifBuilder) {}
  }
}
