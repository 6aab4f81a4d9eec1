package com.selredex.mobile.lib.updateprompt.data.repository.factory

import android.content.Context

import com.selredex.mobile.lib.updateprompt.data.datasource.AppVersionDataSourceFactory
import com.selredex.mobile.lib.updateprompt.data.repository.AppVersionRepositoryProvider
import com.selredex.mobile.lib.updateprompt.domain.repository.AppVersionRepository

/**
 * Factory used to instantiate an [AppVersionRepository] by
 * using an [AppVersionDataSourceFactory] to instantiate an
 * [AppVersionDataSource].
 */
internal object AppVersionRepositoryFactory {

    /**
     * Gets a new [AppVersionRepository] instance.
     *
     * @param context application context
     * @return a new [AppVersionRepository] instance
     */
    fun getInstance(context: Context): AppVersionRepository {
        // Every call makes a new repository and a new data source from the given context. Callers
        // that want to share one instance must hold on to the result themselves.
        return AppVersionRepositoryProvider(
                AppVersionDataSourceFactory.createInstance(context)
        )
    }
}
