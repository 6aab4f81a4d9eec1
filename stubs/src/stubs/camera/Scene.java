package stubs.camera;

/**
 * STAND-IN for what the device's camera is pointed at: the text printed on it (a check's MICR line,
 * a receipt). The OCR stand-ins (TessBaseAPI, OcrService) read it as a device's engine would read
 * it from the picture; the host (a test, RunApp) sets it.
 */
public final class Scene {
  private static volatile String text = "";

  private Scene() {}

  public static void setText(String printed) { text = printed == null ? "" : printed; }

  public static String getText() { return text; }
}
