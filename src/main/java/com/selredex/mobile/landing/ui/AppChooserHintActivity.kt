/*
 * Shows a hint card that fades down into view. The account-manage button, the dismiss control and
 * layout_2 each close the activity with its exit transition. As a post-login screen, it reacts to
 * a device locale change by clearing the session and switching to the login screen, flagged to
 * report the locale mismatch.
 */
package com.selredex.mobile.landing.ui

import android.os.Bundle
import com.selredex.mobile.landing.databinding.AppChooserHintBinding
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.appinfo.domain.locale.PostLoginActivity
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.extensions.discoverFadeDown
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.lib.extensions.enableFadeInAndOutTransition
import com.selredex.mobile.lib.extensions.setSafeOnClickListener
import com.selredex.mobile.lib.extensions.startActivityAndFinish
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

/**
 * Shows an informational dismissible hint; acting on it finishes this activity.
 */
@AndroidEntryPoint(BaseActivity::class)
@ResourceProviderContext(module = ResourceProviderModule.POST_LOGIN)
class AppChooserHintActivity : Hilt_AppChooserHintActivity(),
        PostLoginActivity {

    /**
     * Hilt injects this during super.onCreate, so it is usable only from onCreate onward.
     * handleDeviceLocaleChanged depends on it.
     */
    @Inject
    lateinit var clearSessionUseCase: ClearSessionUseCase
    /**
     * NONE skips locking, which is sound only because the binding is first read on the main thread
     * in onCreate, once layoutInflater is available.
     */
    private val binding by lazy(mode = LazyThreadSafetyMode.NONE) {
        AppChooserHintBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableFadeInAndOutTransition()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.manageAccountHintCard.discoverFadeDown()
        // finishAfterTransition plays the reverse of any entry shared-element transition before
        // finishing, and it behaves like finish when there is none.
        binding.accountManageButton.setSafeOnClickListener {
            finishAfterTransition()
        }

        binding.dismiss.setOnClickListener {
            this.finishAfterTransition()
        }

        binding.layout_2.setOnClickListener {
            finishAfterTransition()
        }
    }

    override fun handleDeviceLocaleChanged() {
        // The session is cleared before the login intent is built. The login screen therefore
        // opens with no signed-in session, and showSystemLocaleMismatched = true asks it to report
        // the mismatch.
        clearSessionUseCase.clearSession()
        startActivityAndFinish(LoginNavigator.Factory.createInstance(this@AppChooserHintActivity).getLoginIntent(
                loginNavigationDetail = LoginNavigationDetail(showSystemLocaleMismatched = true)
        ))
    }
}
