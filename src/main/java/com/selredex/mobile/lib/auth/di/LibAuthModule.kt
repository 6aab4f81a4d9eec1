/*
 * Binds the auth library's storages and PIN cipher initializers into the Hilt singleton component,
 * and TokenQualifier tells the token storage schemes apart. Each PIN initializer pairs one token
 * storage with one PIN cipher storage. Pre-Mesh uses the default token storage with the pre-Mesh
 * PIN storage. Post-CL v2 uses the post-CL token storage with that same pre-Mesh PIN storage. Mesh
 * v3 uses the Mesh quick-login token storage with the current PIN storage. No provider is scoped,
 * so every injection calls its factory again, and whether that yields a new object depends on the
 * factory.
 */
package com.selredex.mobile.lib.auth.di

import android.content.Context
import com.selredex.mobile.lib.auth.quicklogin.data.pin.PinCipherStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.CipherService
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherInitializer
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherStorage
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * The providers live in the companion so the module can stay abstract, and Dagger calls them
 * without an instance of the module.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class LibAuthModule {
    companion object {
        /**
         * Takes the application context, so the repository never holds on to an Activity.
         */
        @Provides
        fun provideOAuthTokenRepository(@ApplicationContext context: Context): OAuthTokenRepository =
            OAuthTokenRepository.createInstance(context)

        @Provides
        fun provideSessionStorage(): SessionStorage = SessionStorageFactory.createInstance()

        @Provides
        @TokenQualifier.PreMesh
        fun providePreMeshPinCipherStorage(@ApplicationContext context: Context): PinCipherStorage =
            PinCipherStorageFactory.createPreMeshInstance(context)

        @Provides
        @TokenQualifier.MeshTokenStorageV3
        fun provideMeshTokenStorageV3PinCipherStorage(@ApplicationContext context: Context): PinCipherStorage =
            PinCipherStorageFactory.createInstance(context)

        // PBKDF2 with 1000 iterations to a 256-bit AES key, as the PIN has always been derived.
        private fun pinCipherInitializer(tokenStorage: TokenStorage, pinCipherStorage: PinCipherStorage) =
            PinCipherInitializer(1000, 256, CipherService(), tokenStorage, pinCipherStorage)

        @Provides
        @TokenQualifier.PreMesh
        fun providePreMeshPinCipherInitializer(@ApplicationContext context: Context): PinCipherInitializer =
            pinCipherInitializer(TokenStorageFactory(context).createInstance(), PinCipherStorageFactory.createPreMeshInstance(context))

        /**
         * Uses the same pre-Mesh PIN cipher storage as the pre-Mesh binding but reads from the
         * post-CL token storage. The two initializers therefore share PIN data but act on
         * different tokens.
         */
        @Provides
        @TokenQualifier.PostClTokenStorageV2
        fun providePostClTokenStorageV2PinCipherInitializer(@ApplicationContext context: Context): PinCipherInitializer =
            pinCipherInitializer(TokenStorageFactory(context).postClInstance, PinCipherStorageFactory.createPreMeshInstance(context))

        @Provides
        @TokenQualifier.MeshTokenStorageV3
        fun provideMeshTokenStorageV3PinCipherInitializer(@ApplicationContext context: Context): PinCipherInitializer =
            pinCipherInitializer(TokenStorageFactory(context).meshQuickLoginInstance, PinCipherStorageFactory.createInstance(context))
    }
}
