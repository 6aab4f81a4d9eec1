/*
 * Builds I9ViewModel for Dagger. It takes a CameraImagePickerUseCase and an ImageEditUseCase from
 * their providers and passes them to the constructor in that order.
 */
package com.selredex.mobile.feature.i9;

import com.selredex.mobile.feature.i9.domain.usecase.CameraImagePickerUseCase;
import com.selredex.mobile.feature.i9.domain.usecase.ImageEditUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class I9ViewModel_Factory implements Factory<I9ViewModel> {
  private final Provider<CameraImagePickerUseCase> cameraImagePickerUseCaseProvider;

  private final Provider<ImageEditUseCase> imageEditUseCaseProvider;

  public I9ViewModel_Factory(
      Provider<CameraImagePickerUseCase> cameraImagePickerUseCaseProvider,
      Provider<ImageEditUseCase> imageEditUseCaseProvider) {
    this.cameraImagePickerUseCaseProvider = cameraImagePickerUseCaseProvider;
    this.imageEditUseCaseProvider = imageEditUseCaseProvider;
  }

  @Override
  public I9ViewModel get() {
    // Providers are read on every get, so each call gives a new view model. Whether the use cases
    // are shared depends on their own bindings.
    return newInstance(cameraImagePickerUseCaseProvider.get(), imageEditUseCaseProvider.get());
  }

  public static I9ViewModel_Factory create(
      Provider<CameraImagePickerUseCase> cameraImagePickerUseCaseProvider,
      Provider<ImageEditUseCase> imageEditUseCaseProvider) {
    return new I9ViewModel_Factory(cameraImagePickerUseCaseProvider, imageEditUseCaseProvider);
  }

  /**
   * Builds the view model directly from use cases the caller already holds, without going through
   * the providers.
   */
  public static I9ViewModel newInstance(CameraImagePickerUseCase cameraImagePickerUseCase,
      ImageEditUseCase imageEditUseCase) {
    return new I9ViewModel(cameraImagePickerUseCase, imageEditUseCase);
  }
}
