package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

/**
 * STAND-IN for tess-two's TessBaseAPI: Tesseract's native engine does not run on this host, and the
 * MICR model (mcr.traineddata) is absent. It reads no pixels: {@link #getUTF8Text()} answers the text
 * printed in the scene the host's camera stand-in shows ({@link #setSceneText}), which is what a
 * device's engine reads from that picture; "" before an image is set or when the scene has no text.
 */
public class TessBaseAPI {
  private static volatile String sceneText = "";
  private Bitmap image;

  /** The host's part: the text printed on what the camera looks at. */
  public static void setSceneText(String text) { sceneText = text == null ? "" : text; }

  /** Takes the data path and language as the engine does; the stand-in needs no model. */
  public boolean init(String dataPath, String language) { return true; }

  public void setImage(Bitmap bitmap) { image = bitmap; }

  public String getUTF8Text() { return image == null ? "" : sceneText; }

  public void end() { image = null; }
}
