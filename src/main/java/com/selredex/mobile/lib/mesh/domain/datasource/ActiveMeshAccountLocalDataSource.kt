/*
 * Holds one process-wide, in-memory account display that callers save and read. Nothing is
 * persisted, so it starts empty in every new process.
 */
package com.selredex.mobile.lib.mesh.domain.datasource

import com.selredex.mobile.lib.mesh.domain.model.ActiveMeshAccountDisplay

/**
 * The active Mesh account as the portal last reported it, kept in memory for the session.
 */
class ActiveMeshAccountLocalDataSource private constructor() {

    /**
     * Volatile, so a save made on one thread is seen by reads on other threads. Saving null clears
     * the value.
     */
    @Volatile
    private var activeMeshAccountDisplay: ActiveMeshAccountDisplay? = null

    fun getActiveMeshAccountDisplay(): ActiveMeshAccountDisplay? = activeMeshAccountDisplay

    fun saveActiveMeshAccountDisplay(account: ActiveMeshAccountDisplay?) {
        activeMeshAccountDisplay = account
    }

    companion object Factory {
        /**
         * lazy creates the single instance on first use, synchronized by default, so
         * createInstance always returns the same object.
         */
        private val instance by lazy { ActiveMeshAccountLocalDataSource() }

        @JvmStatic
        fun createInstance(): ActiveMeshAccountLocalDataSource = instance
    }
}
