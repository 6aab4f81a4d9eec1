// Stand-in for Google Play's in-app update service, which a plain JVM under Robolectric lacks: the app's
// one AppUpdateManager is Play's own FakeAppUpdateManager (com.google.android.play:app-update's testing
// package). It answers "no update" until a test (through PlayUpdateStandIn) sets one available.
package stubs.playupdate

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PlayUpdateStandInModule {

    @Provides
    @Singleton
    fun provideFakeAppUpdateManager(@ApplicationContext context: Context): FakeAppUpdateManager = FakeAppUpdateManager(context)

    @Provides
    fun provideAppUpdateManager(fake: FakeAppUpdateManager): AppUpdateManager = fake
}

/** What a test reaches the stand-in through. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PlayUpdateStandIn {
    fun fakeAppUpdateManager(): FakeAppUpdateManager
}
