/*
 * Gives Hilt's singleton graph the feedback API, its submit URL and a LoginNavigator. The API and
 * the URL are built from the server URL that BuildEndpointStorage holds when each one is
 * requested.
 */
package com.selredex.mobile.lib.rateapp.di

import android.content.Context
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.model.Config
import com.selredex.mobile.lib.rateapp.data.InAppFeedbackApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/** The in-app feedback's server API and address, from the app's endpoint setting. */
@Module
@InstallIn(SingletonComponent::class)
object InAppFeedbackModule {

    private const val SUBMIT_FEEDBACK_PATH = "web.php/app/feedback"

    /**
     * The API is built with the server URL as its base. submitFeedback still takes its full URL on
     * every call.
     */
    @Provides
    fun provideInAppFeedbackApi(@ApplicationContext context: Context, retrofitClientFactory: RetrofitClientFactory): InAppFeedbackApi =
        retrofitClientFactory.createApiService(Config(BuildEndpointStorage.getInstance(context).serverUrl), InAppFeedbackApi::class.java)

    @Provides
    fun provideLoginNavigator(@ApplicationContext context: Context): LoginNavigator = LoginNavigator.createInstance(context)

    /**
     * A bare String binding, so any other unqualified String provider in the same component would
     * clash with it. The path is appended as it stands, so the two join into one path only if the
     * server URL ends with a slash.
     */
    @Provides
    fun provideSubmitFeedbackUrl(@ApplicationContext context: Context): String =
        BuildEndpointStorage.getInstance(context).serverUrl + SUBMIT_FEEDBACK_PATH
}
