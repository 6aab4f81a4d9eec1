// Stand-in for Realm's annotations (see io/realm/Realm.kt): Realm can't load its native library on a plain JVM.
package io.realm.annotations

import kotlin.reflect.KClass

/** Names the model classes a configuration's schema holds. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class RealmModule(val classes: Array<KClass<*>> = [], val library: Boolean = false)

/** The field whose value identifies a row: insertOrUpdate replaces the row holding the same value. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
