/*
 * getUTF8Text answers Scene's text whenever an image is set, without reading its pixels.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

/**
 * STAND-IN for tess-two's TessBaseAPI: Tesseract's native engine does not run on this host, and the
 * MICR model (mcr.traineddata) is absent. It reads no pixels: {@link #getUTF8Text()} answers the text
 * printed on what the camera looks at ({@link stubs.camera.Scene}), which is what a device's engine
 * reads from that picture; "" before an image is set.
 */
public class TessBaseAPI {
  private Bitmap image;

  /** Takes the data path and language as the engine does; the stand-in needs no model. */
  public boolean init(String dataPath, String language) { return true; }

  public void setImage(Bitmap bitmap) { image = bitmap; }

  public String getUTF8Text() { return image == null ? "" : stubs.camera.Scene.getText(); }

  public void end() { image = null; }
}
