/*
 * Dagger factory for CameraFacade that holds one provider per constructor dependency: a
 * CameraSelector, preview and image-analysis builders, a CheckAnalyzer, an ExecutorServiceFactory
 * and a DispatcherProvider. get pulls a value from each provider and passes them to newInstance,
 * which calls the CameraFacade constructor directly. create and the public constructor are two
 * ways to build the same factory.
 */
package com.selredex.mobile.feature.directdeposit.domain;

import androidx.camera.core.CameraSelector;

import com.selredex.mobile.feature.directdeposit.domain.builder.ImageAnalysisBuilder;
import com.selredex.mobile.feature.directdeposit.domain.builder.PreviewBuilder;
import com.selredex.mobile.feature.directdeposit.util.ExecutorServiceFactory;
import com.selredex.mobile.lib.arch.coroutine.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CameraFacade_Factory implements Factory<CameraFacade> {
  private final Provider<CameraSelector> cameraSelectorProvider;

  private final Provider<PreviewBuilder> previewBuilderProvider;

  private final Provider<ImageAnalysisBuilder> imageAnalysisBuilderProvider;

  /**
   * Supplies the CheckAnalyzer that newInstance passes as the imageAnalyzer argument.
   */
  private final Provider<CheckAnalyzer> imageAnalyzerProvider;

  private final Provider<ExecutorServiceFactory> executorServiceFactoryProvider;

  /**
   * A Provider of DispatcherProvider; its value becomes the constructor's dispatcher argument.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public CameraFacade_Factory(Provider<CameraSelector> cameraSelectorProvider,
      Provider<PreviewBuilder> previewBuilderProvider,
      Provider<ImageAnalysisBuilder> imageAnalysisBuilderProvider,
      Provider<CheckAnalyzer> imageAnalyzerProvider,
      Provider<ExecutorServiceFactory> executorServiceFactoryProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.cameraSelectorProvider = cameraSelectorProvider;
    this.previewBuilderProvider = previewBuilderProvider;
    this.imageAnalysisBuilderProvider = imageAnalysisBuilderProvider;
    this.imageAnalyzerProvider = imageAnalyzerProvider;
    this.executorServiceFactoryProvider = executorServiceFactoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CameraFacade get() {
    // Builds a new CameraFacade on every call, resolving the six providers in constructor
    // parameter order; whether dependencies are shared depends on what each provider returns.
    return newInstance(cameraSelectorProvider.get(), previewBuilderProvider.get(), imageAnalysisBuilderProvider.get(), imageAnalyzerProvider.get(), executorServiceFactoryProvider.get(), dispatcherProvider.get());
  }

  public static CameraFacade_Factory create(Provider<CameraSelector> cameraSelectorProvider,
      Provider<PreviewBuilder> previewBuilderProvider,
      Provider<ImageAnalysisBuilder> imageAnalysisBuilderProvider,
      Provider<CheckAnalyzer> imageAnalyzerProvider,
      Provider<ExecutorServiceFactory> executorServiceFactoryProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new CameraFacade_Factory(cameraSelectorProvider, previewBuilderProvider, imageAnalysisBuilderProvider, imageAnalyzerProvider, executorServiceFactoryProvider, dispatcherProvider);
  }

  /**
   * Lets callers that already hold the dependencies build a CameraFacade without providers; the
   * argument order must match the CameraFacade constructor.
   */
  public static CameraFacade newInstance(CameraSelector cameraSelector,
      PreviewBuilder previewBuilder, ImageAnalysisBuilder imageAnalysisBuilder,
      CheckAnalyzer imageAnalyzer, ExecutorServiceFactory executorServiceFactory,
      DispatcherProvider dispatcher) {
    return new CameraFacade(cameraSelector, previewBuilder, imageAnalysisBuilder, imageAnalyzer, executorServiceFactory, dispatcher);
  }
}
