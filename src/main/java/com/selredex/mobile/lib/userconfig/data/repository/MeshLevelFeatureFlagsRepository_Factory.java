/*
 * Creates MeshLevelFeatureFlagsRepository for dependency injection, wrapping whatever
 * MeshLevelFeatureFlagsStorage the stored provider yields. get() resolves the storage on each call
 * and passes it to newInstance(), so each call builds a new repository.
 */
package com.selredex.mobile.lib.userconfig.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeshLevelFeatureFlagsRepository_Factory implements Factory<MeshLevelFeatureFlagsRepository> {
  /**
   * Typed against MeshLevelFeatureFlagsStorage, so whichever implementation is bound to that type
   * decides what backs the repository.
   */
  private final Provider<MeshLevelFeatureFlagsStorage> meshLevelFeatureFlagsStorageProvider;

  public MeshLevelFeatureFlagsRepository_Factory(
      Provider<MeshLevelFeatureFlagsStorage> meshLevelFeatureFlagsStorageProvider) {
    this.meshLevelFeatureFlagsStorageProvider = meshLevelFeatureFlagsStorageProvider;
  }

  @Override
  public MeshLevelFeatureFlagsRepository get() {
    return newInstance(meshLevelFeatureFlagsStorageProvider.get());
  }

  public static MeshLevelFeatureFlagsRepository_Factory create(
      Provider<MeshLevelFeatureFlagsStorage> meshLevelFeatureFlagsStorageProvider) {
    return new MeshLevelFeatureFlagsRepository_Factory(meshLevelFeatureFlagsStorageProvider);
  }

  public static MeshLevelFeatureFlagsRepository newInstance(
      MeshLevelFeatureFlagsStorage meshLevelFeatureFlagsStorage) {
    return new MeshLevelFeatureFlagsRepository(meshLevelFeatureFlagsStorage);
  }
}
