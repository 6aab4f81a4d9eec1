package com.selredex.mobile.ess.launcher.viewmodel

import com.selredex.mobile.core.coroutine.ScopedViewModel

/** The ViewModel used to house the View Logic for the Splash Screen.
 *
 * It only houses the coroutine scope and dispatchers provided by [ScopedViewModel].
 * */
class SplashViewModel: ScopedViewModel()
