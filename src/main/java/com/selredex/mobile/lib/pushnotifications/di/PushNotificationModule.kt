/*
 * Wires the push-notification types into Hilt's singleton component. Two interfaces are bound to
 * implementations that Hilt constructs itself. Storage, the push service, the repository and the
 * registration service come from static factories given the application context. None of the
 * provides methods is scoped, so every injection calls its factory again; whether that gives a
 * shared object is up to the factory.
 */
package com.selredex.mobile.lib.pushnotifications.di

import android.content.Context
import com.selredex.mobile.lib.pushnotifications.data.repository.PushNotificationRegistrationRepositoryImpl
import com.selredex.mobile.lib.pushnotifications.data.service.DeregisterFirebaseNotificationService
import com.selredex.mobile.lib.pushnotifications.data.service.FirebasePushNotificationRegistrationService
import com.selredex.mobile.lib.pushnotifications.data.service.DeregisterPushNotificationService
import com.selredex.mobile.lib.pushnotifications.data.service.PushNotificationRegistrationService
import com.selredex.mobile.lib.pushnotifications.data.service.PushNotificationService
import com.selredex.mobile.lib.pushnotifications.data.service.PushNotificationServiceFactory
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorage
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorageFactory
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.NotificationDirectorImpl
import com.selredex.mobile.lib.pushnotifications.domain.notificationbuilder.providers.interfaces.NotificationDirector
import com.selredex.mobile.lib.pushnotifications.domain.repository.NotificationRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class PushNotificationModule {

    @Binds
    abstract fun bindDeregisterPushNotificationService(service: DeregisterFirebaseNotificationService): DeregisterPushNotificationService

    @Binds
    abstract fun bindNotificationDirector(director: NotificationDirectorImpl): NotificationDirector

    companion object {
        /**
         * The registration service gets its storage straight from PushNotificationStorageFactory,
         * not from the PushNotificationStorage binding below. A replacement of that binding, for
         * example in a test, therefore does not reach it.
         */
        @Provides
        fun providePushNotificationRegistrationService(@ApplicationContext context: Context): PushNotificationRegistrationService =
            FirebasePushNotificationRegistrationService(
                PushNotificationRegistrationRepositoryImpl.createInstance(context),
                PushNotificationStorageFactory.createInstance(context)
            )

        @Provides
        fun providePushNotificationStorage(@ApplicationContext context: Context): PushNotificationStorage =
            PushNotificationStorageFactory.createInstance(context)

        @Provides
        fun providePushNotificationService(@ApplicationContext context: Context): PushNotificationService =
            PushNotificationServiceFactory.createInstance(context)

        @Provides
        fun provideNotificationRepository(@ApplicationContext context: Context): NotificationRepository =
            NotificationRepository.createInstance(context)
    }
}
