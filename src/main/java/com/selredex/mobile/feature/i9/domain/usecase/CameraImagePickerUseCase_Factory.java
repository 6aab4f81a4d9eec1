/*
 * Builds CameraImagePickerUseCase objects for Dagger from three providers: ImageFileUtil,
 * PackageManager and Context. get() resolves all three on each call and passes them to
 * newInstance, which calls the constructor directly. create() only wraps the providers.
 * newInstance can also be called with ready-made values when no providers are involved.
 */
package com.selredex.mobile.feature.i9.domain.usecase;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selredex.mobile.lib.util.ImageFileUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CameraImagePickerUseCase_Factory implements Factory<CameraImagePickerUseCase> {
  private final Provider<ImageFileUtil> imageFileUtilProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<Context> contextProvider;

  public CameraImagePickerUseCase_Factory(Provider<ImageFileUtil> imageFileUtilProvider,
      Provider<PackageManager> packageManagerProvider, Provider<Context> contextProvider) {
    this.imageFileUtilProvider = imageFileUtilProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CameraImagePickerUseCase get() {
    // The providers are resolved left to right: image util, then package manager, then context. If
    // any of them throws, no use case is built and later providers are not called.
    return newInstance(imageFileUtilProvider.get(), packageManagerProvider.get(), contextProvider.get());
  }

  public static CameraImagePickerUseCase_Factory create(
      Provider<ImageFileUtil> imageFileUtilProvider,
      Provider<PackageManager> packageManagerProvider, Provider<Context> contextProvider) {
    return new CameraImagePickerUseCase_Factory(imageFileUtilProvider, packageManagerProvider, contextProvider);
  }

  /**
   * The parameter order must match the CameraImagePickerUseCase constructor, and changing that
   * constructor means changing this method, get() and create() together.
   */
  public static CameraImagePickerUseCase newInstance(ImageFileUtil imageFileUtil,
      PackageManager packageManager, Context context) {
    return new CameraImagePickerUseCase(imageFileUtil, packageManager, context);
  }
}
