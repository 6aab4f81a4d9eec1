/*
 * Builds the crop request and reads back its result. Unlike the library, the request carries only
 * the source Uri and no crop options. The result carries only the cropped Uri and the error,
 * without the library's original Uri, crop rectangle or rotation.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * STAND-IN for the Edmodo image cropper's entry class (com.theartofdev.edmodo:android-image-cropper,
 * which no registry here serves): the members the app calls. {@link #activity(Uri)} builds the
 * request that starts {@link CropImageActivity} for request code 203; {@link #getActivityResult}
 * reads its result, the Uri of the cropped image.
 */
public final class CropImage {
  public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
  public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
  public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

  private CropImage() {}

  public static ActivityBuilder activity(Uri uri) { return new ActivityBuilder(uri); }

  /** The result of the crop screen, or null when the intent holds none. */
  public static ActivityResult getActivityResult(Intent data) {
    return data == null ? null : data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
  }

  public static final class ActivityBuilder {
    private final Uri source;

    ActivityBuilder(Uri source) { this.source = source; }

    public void start(Activity activity) {
      activity.startActivityForResult(new Intent(activity, CropImageActivity.class)
          .putExtra(CROP_IMAGE_EXTRA_SOURCE, source), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }
  }

  /** The cropped image's Uri (null on failure) and the error, if any. */
  public static final class ActivityResult implements Parcelable {
    private final Uri uri;
    private final Exception error;

    public ActivityResult(Uri uri, Exception error) { this.uri = uri; this.error = error; }

    public Uri getUri() { return uri; }

    public Exception getError() { return error; }

    public boolean isSuccessful() { return error == null; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(uri, flags);
      dest.writeSerializable(error);
    }

    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
      @Override public ActivityResult createFromParcel(Parcel in) {
        return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()), (Exception) in.readSerializable());
      }

      @Override public ActivityResult[] newArray(int size) { return new ActivityResult[size]; }
    };
  }
}
