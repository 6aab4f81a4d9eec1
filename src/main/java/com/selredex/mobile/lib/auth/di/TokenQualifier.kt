/*
 * Each annotation is a javax.inject Qualifier with BINARY retention. Dagger matches a provider to
 * an injection point only when both carry the same one.
 */
package com.selredex.mobile.lib.auth.di

import javax.inject.Qualifier

/**
 * Tells apart the bindings of one type that belong to each token storage scheme.
 */
object TokenQualifier {
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class PreMesh

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class MeshTokenStorageV3

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class PostClTokenStorageV2
}
