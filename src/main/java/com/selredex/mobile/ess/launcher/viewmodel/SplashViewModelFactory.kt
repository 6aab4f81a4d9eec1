package com.selredex.mobile.ess.launcher.viewmodel

/** Factory used to create an instance of [SplashViewModel]. */
object SplashViewModelFactory {

    /** Creates an instance of [SplashViewModel]. */
    fun createInstance(): SplashViewModel {
        // Returns a new instance on every call; nothing is cached or shared.
        return SplashViewModel()
    }
}
