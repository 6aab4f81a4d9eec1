/*
 * Hosts the I9 flow around an I9Data value passed in the launching intent under the "i9Data" key.
 * onCreate stores that value in the view model and, only when it is present, starts collecting the
 * view model's error state. An unexpected error state then shows an alert that finishes the
 * activity. When the value is absent, an initialization failure is logged and reported to the view
 * model instead. Crop results for request code 203 are forwarded to the view model, and a device
 * locale change clears the session and restarts login.
 */
package com.selredex.mobile.feature.i9

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.selredex.mobile.feature.i9.databinding.ActivityI9Binding
import com.selredex.mobile.feature.i9.domain.error.I9InitializationException
import com.selredex.mobile.feature.i9.domain.model.state.ErrorState
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.domain.locale.AccountSpecificActivity
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.extensions.startActivityAndFinish
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail
import com.selredex.mobile.lib.navigation.ui.NavigationErrorPresenter
import com.selredex.mobile.lib.ocr.i9.domain.model.I9Data
import com.selredex.mobile.lib.util.activity.BaseActivity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@ResourceProviderContext(module = ResourceProviderModule.ACCOUNT_SPECIFIC)
@AndroidEntryPoint(BaseActivity::class)
class I9Activity() : Hilt_I9Activity(), AccountSpecificActivity {
    @Inject
    lateinit var clearSessionUseCase: ClearSessionUseCase

    private val viewModel: I9ViewModel by viewModels()

    private val logger: Logger = getLogger(this)

    /**
     * Lazy without synchronization; the first access, in onCreate, inflates the layout.
     */
    private val binding: ActivityI9Binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityI9Binding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // API 33 and above use the typed getParcelable overload. Older versions use the untyped
        // one with a safe cast, so a missing key or a value of another type yields null instead of
        // throwing.
        viewModel.i9Data = intent.extras?.let { extras ->
            if (AppInfo.getVersionSDKInt() >= Build.VERSION_CODES.TIRAMISU) {
                extras.getParcelable("i9Data", I9Data::class.java)
            } else {
                extras.getParcelable<Parcelable>("i9Data") as? I9Data
            }
        }

        viewModel.i9Data?.let {
            setObserver()
        } ?: run {
            // The NullPointerException is created here only as the cause attached to the
            // initialization exception.
            val exception = I9InitializationException(
                "Unexpected error: i9 data null in I9Activity",
                NullPointerException()
            )
            logger.atInternalAndExternalAudit()
                .log(ErrorLogEvent.DocumentScanner.documentScannerInitializationFailure(exception))
            viewModel.handleUnexpectedError(exception)
        }
    }

    /**
     * Clears the session and returns to login after the device locale changed.
     */
    override fun handleDeviceLocaleChanged() {
        // The session is cleared before login is launched, so the login screen opens with no
        // session left from this account.
        clearSessionUseCase.clearSession()

        startActivityAndFinish(
            LoginNavigator.Factory.createInstance(this).getLoginIntent(
                LoginNavigationDetail(isDeviceLocaleChanged = true)
            )
        )
    }

    private fun setObserver() {
        // Collection waits until the lifecycle reaches CREATED and is cancelled together with
        // lifecycleScope when the activity is destroyed.
        lifecycleScope.launchWhenCreated {
            viewModel.errorState.collect { errorState ->
                when (errorState) {
                    is ErrorState.UnexpectedErrorState -> {
                        handleUnexpectedError()
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    private fun handleUnexpectedError() {
        NavigationErrorPresenter.getAlert(context = this, onAction = { finish() }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 203: result of the image crop activity
        if (requestCode == 203) {
            // Result codes other than OK and CANCELED are ignored.
            when (resultCode) {
                RESULT_OK -> {
                    // Success handling runs on Dispatchers.IO, off the main thread. Cancellation
                    // is handled synchronously on the calling thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        viewModel.handleCroppedImageResultSuccess(data)
                    }
                }
                RESULT_CANCELED -> {
                    viewModel.handleCropRequestCancelled()
                }
            }
        }
    }
}
