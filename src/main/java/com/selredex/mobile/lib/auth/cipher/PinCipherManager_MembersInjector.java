/*
 * Fills five cipher fields of a PinCipherManager, each from its own provider. The dependencies
 * come in two types, PinCipherStorage and PinCipherInitializer, and the TokenQualifier annotations
 * tell apart which binding feeds which field. The pre-mesh and mesh token storage V3 groups each
 * get one storage and one initializer. The post-CL token storage V2 group gets only an
 * initializer. injectMembers calls every provider's get once and assigns the results in a fixed
 * order: pre-mesh storage, V2 initializer, V3 storage, V3 initializer, then the pre-mesh
 * initializer. The static inject methods write the fields directly, so a single field can also be
 * set without building this injector.
 */
package com.selredex.mobile.lib.auth.cipher;

import com.selredex.mobile.lib.auth.di.TokenQualifier;
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherInitializer;
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinCipherManager_MembersInjector implements MembersInjector<PinCipherManager> {
  /**
   * Pre-mesh storage source; same type as the V3 storage provider, so only the qualifier on the
   * inject method tells them apart.
   */
  private final Provider<PinCipherStorage> preMeshPinCipherStorageProvider;

  /**
   * The only dependency for the V2 group; this class injects no storage for it.
   */
  private final Provider<PinCipherInitializer> postClTokenStorageV2PinCipherInitializerProvider;

  private final Provider<PinCipherStorage> meshTokenStorageV3PinCipherStorageProvider;

  private final Provider<PinCipherInitializer> meshTokenStorageV3PinCipherInitializerProvider;

  private final Provider<PinCipherInitializer> preMeshPinCipherInitializerProvider;

  public PinCipherManager_MembersInjector(
      Provider<PinCipherStorage> preMeshPinCipherStorageProvider,
      Provider<PinCipherInitializer> postClTokenStorageV2PinCipherInitializerProvider,
      Provider<PinCipherStorage> meshTokenStorageV3PinCipherStorageProvider,
      Provider<PinCipherInitializer> meshTokenStorageV3PinCipherInitializerProvider,
      Provider<PinCipherInitializer> preMeshPinCipherInitializerProvider) {
    this.preMeshPinCipherStorageProvider = preMeshPinCipherStorageProvider;
    this.postClTokenStorageV2PinCipherInitializerProvider = postClTokenStorageV2PinCipherInitializerProvider;
    this.meshTokenStorageV3PinCipherStorageProvider = meshTokenStorageV3PinCipherStorageProvider;
    this.meshTokenStorageV3PinCipherInitializerProvider = meshTokenStorageV3PinCipherInitializerProvider;
    this.preMeshPinCipherInitializerProvider = preMeshPinCipherInitializerProvider;
  }

  public static MembersInjector<PinCipherManager> create(
      Provider<PinCipherStorage> preMeshPinCipherStorageProvider,
      Provider<PinCipherInitializer> postClTokenStorageV2PinCipherInitializerProvider,
      Provider<PinCipherStorage> meshTokenStorageV3PinCipherStorageProvider,
      Provider<PinCipherInitializer> meshTokenStorageV3PinCipherInitializerProvider,
      Provider<PinCipherInitializer> preMeshPinCipherInitializerProvider) {
    return new PinCipherManager_MembersInjector(preMeshPinCipherStorageProvider, postClTokenStorageV2PinCipherInitializerProvider, meshTokenStorageV3PinCipherStorageProvider, meshTokenStorageV3PinCipherInitializerProvider, preMeshPinCipherInitializerProvider);
  }

  /**
   * Each get call happens here, once per injected instance, so a provider that returns new objects
   * gives every PinCipherManager its own set.
   */
  @Override
  public void injectMembers(PinCipherManager instance) {
    injectPreMeshPinCipherStorage(instance, preMeshPinCipherStorageProvider.get());
    injectPostClTokenStorageV2PinCipherInitializer(instance, postClTokenStorageV2PinCipherInitializerProvider.get());
    injectMeshTokenStorageV3PinCipherStorage(instance, meshTokenStorageV3PinCipherStorageProvider.get());
    injectMeshTokenStorageV3PinCipherInitializer(instance, meshTokenStorageV3PinCipherInitializerProvider.get());
    injectPreMeshPinCipherInitializer(instance, preMeshPinCipherInitializerProvider.get());
  }

  /**
   * The qualifier on the parameter method selects the pre-mesh binding; changing it would route a
   * different PinCipherStorage into this field.
   */
  @TokenQualifier.PreMesh
  public static void injectPreMeshPinCipherStorage(PinCipherManager instance,
      PinCipherStorage preMeshPinCipherStorage) {
    instance.preMeshPinCipherStorage = preMeshPinCipherStorage;
  }

  @TokenQualifier.PostClTokenStorageV2
  public static void injectPostClTokenStorageV2PinCipherInitializer(PinCipherManager instance,
      PinCipherInitializer postClTokenStorageV2PinCipherInitializer) {
    instance.postClTokenStorageV2PinCipherInitializer = postClTokenStorageV2PinCipherInitializer;
  }

  @TokenQualifier.MeshTokenStorageV3
  public static void injectMeshTokenStorageV3PinCipherStorage(PinCipherManager instance,
      PinCipherStorage meshTokenStorageV3PinCipherStorage) {
    instance.meshTokenStorageV3PinCipherStorage = meshTokenStorageV3PinCipherStorage;
  }

  /**
   * Uses the same MeshTokenStorageV3 qualifier as the storage above; the two differ only by type,
   * PinCipherInitializer here and PinCipherStorage there.
   */
  @TokenQualifier.MeshTokenStorageV3
  public static void injectMeshTokenStorageV3PinCipherInitializer(PinCipherManager instance,
      PinCipherInitializer meshTokenStorageV3PinCipherInitializer) {
    instance.meshTokenStorageV3PinCipherInitializer = meshTokenStorageV3PinCipherInitializer;
  }

  /**
   * Shares the PreMesh qualifier with injectPreMeshPinCipherStorage but targets the initializer
   * type, and it is the last field injectMembers sets.
   */
  @TokenQualifier.PreMesh
  public static void injectPreMeshPinCipherInitializer(PinCipherManager instance,
      PinCipherInitializer preMeshPinCipherInitializer) {
    instance.preMeshPinCipherInitializer = preMeshPinCipherInitializer;
  }
}
