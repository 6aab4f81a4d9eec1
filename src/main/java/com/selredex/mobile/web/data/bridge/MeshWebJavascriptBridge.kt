/*
 * Lets JavaScript in a WebView call into the app. Each @JavascriptInterface method gets the call
 * as a JSON string and wraps it with the shared executor in a JsBridgeFunction. It reads an
 * optional "data" string from the payload, then acts through the presenter, the preferred-login
 * storage, the active-account data source or the notification utility, and answers with
 * returnResult. Some methods answer before calling the presenter and others after, so keep that
 * order when editing. Every instance shares the one OAuth token it was built with.
 */
package com.selredex.mobile.web.data.bridge

import android.content.Context
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.mesh.domain.datasource.ActiveMeshAccountLocalDataSource
import com.selredex.mobile.lib.mesh.domain.model.toActiveMeshAccountDisplay
import com.selredex.mobile.lib.mesh.domain.model.toJsonString
import com.selredex.mobile.lib.userconfig.data.models.isEmployee
import com.selredex.mobile.lib.userconfig.data.models.isManager
import com.selredex.mobile.lib.userconfig.data.models.toMeshAccount
import com.selredex.mobile.lib.pushnotifications.data.util.NotificationPermissionUtil
import com.selredex.mobile.lib.web.domain.WebViewPresenter
import com.selredex.mobile.web.domain.bridge.JavascriptBridge
import com.selredex.mobile.web.domain.bridge.JavascriptExecutor
import com.selredex.mobile.web.domain.bridge.JsBridgeFunction
import com.selredex.mobile.web.domain.bridge.MeshJavascriptBridge
import com.selredex.mobile.web.domain.bridge.MeshManageAccountsJavascriptBridge
import com.selredex.mobile.web.domain.bridge.MeshPreferredJavascriptBridge
import com.selredex.mobile.web.domain.bridge.PushNotificationsJavaScriptBridge

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

@LogCtrl(module = LogModule.UTIL)
class MeshWebJavascriptBridge(
    private val presenter: WebViewPresenter,
    private val javascriptExecutor: JavascriptExecutor,
    private val oAuthToken: OAuthToken?,
    private val preferredLoginStorage: PreferredLoginStorage,
    private val activeMeshAccountLocalDataSource: ActiveMeshAccountLocalDataSource,
    private val notificationPermissionUtil: NotificationPermissionUtil
) : MeshJavascriptBridge,
    MeshPreferredJavascriptBridge,
    MeshManageAccountsJavascriptBridge,
    JavascriptBridge,
    PushNotificationsJavaScriptBridge {

    private val logger = getLogger()

    companion object {

        // Builds the bridge with the default storage, data source and notification utility for the
        // given context; the caller supplies the presenter, executor and token.
        @JvmStatic
        fun createInstance(
            context: Context,
            presenter: WebViewPresenter,
            webViewJavascriptExecutor: JavascriptExecutor,
            oAuthToken: OAuthToken?
        ): MeshJavascriptBridge {
            return MeshWebJavascriptBridge(
                presenter,
                webViewJavascriptExecutor,
                oAuthToken,
                PreferredLoginStorageFactory.getInstance(context),
                ActiveMeshAccountLocalDataSource.Factory.createInstance(),
                NotificationPermissionUtil.createInstance(context)
            )
        }

        const val INTERFACE_NAME = "androidJsBridge"
    }

    /**
     * Methods with this annotation are called on a WebView background thread, not the main thread,
     * so the presenter calls below also run on that thread. A result of true here tells the script
     * the feature is supported.
     */
    @JavascriptInterface
    override fun supportsLinkedAccounts(functionCallJson: String) {
        val function = JsBridgeFunction(javascriptExecutor, functionCallJson)
        function.returnResult(true)
    }

    @JavascriptInterface
    override fun retrieveAccessToken(functionCallJson: String) {
        val function = JsBridgeFunction(javascriptExecutor, functionCallJson)
        // Answers null when no token was supplied, so the script gets no token instead of an
        // error.
        function.returnResult(oAuthToken?.accessToken)
    }

    @JavascriptInterface
    override fun accessTokenExpired(functionCallJson: String) {
        // The script gets its reply first, and only then does the presenter handle the expiry.
        JsBridgeFunction(javascriptExecutor, functionCallJson).returnResult(null)
        presenter.accessTokenExpired()
    }

    @JavascriptInterface
    override fun exitWebView(functionCallJson: String) {
        JsBridgeFunction(javascriptExecutor, functionCallJson).returnResult(null)
        presenter.exitWebView()
    }

    @JavascriptInterface
    override fun shouldExitWebViewOnBack(functionCallJson: String) {
        // The presenter decides the reply; the bridge keeps no back-navigation state.
        JsBridgeFunction(javascriptExecutor, functionCallJson).returnResult(presenter.shouldExitWebViewOnBack())
    }

    @JavascriptInterface
    override fun updateActiveAccount(functionCallJson: String) {
        val function = JsBridgeFunction(javascriptExecutor, functionCallJson)
        // A missing "data" key or a non-string value gives null, and so does a string that does
        // not convert, because the safe call then skips the conversion.
        val activeAccountUpdateJson = function.payload["data"] as? String
        val updatedActiveAccount = activeAccountUpdateJson?.toActiveMeshAccountDisplay()

        // Only a converted account reaches the presenter. Otherwise an error is logged, but the
        // script still gets a null reply below.
        if (updatedActiveAccount != null) {
            presenter.updateActiveAccount(updatedActiveAccount)
        } else {
            val exception = Exception("MESH account drawer not updating")
            ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
        }
        function.returnResult(null)
    }

    @JavascriptInterface
    override fun getActiveAccount(functionCallJson: String) {
        val function = JsBridgeFunction(javascriptExecutor, functionCallJson)

        // Read before the try, so an exception thrown by the data source is not caught here.
        val activeMeshAccount = activeMeshAccountLocalDataSource.getActiveMeshAccountDisplay()

        try {
            if (activeMeshAccount != null) {
                // The account's JSON text is parsed into a JSONObject before it is returned; a
                // JSONObject throws JSONException on text that is not a valid object, and the
                // catch handles that.
                function.returnResult(JSONObject(activeMeshAccount.toJsonString()))
            }
            else {
                function.returnResult(null)
            }
        } catch (e: Exception) {
            // Any exception from the parse or the reply is logged, and the script then gets null.
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            function.returnResult(null)
        }
    }

    @JavascriptInterface
    override fun selectedAccount(functionCallJson: String) {
        val function = JsBridgeFunction(javascriptExecutor, functionCallJson)
        val accountUpdateJson = function.payload["data"] as? String

        // The analytics event records the raw "data" string, and only when that string is present,
        // whether or not it later converts to an account.
        accountUpdateJson?.let {
            logger.atAnalytics().log(AppBehaviorLogEvent.Settings.preferredLoginAccountSet(it))
        }

        val meshAccount = accountUpdateJson?.toMeshAccount()

        // On success the account is saved first, then the method. The reply and the WebView exit
        // happen only in this branch; a failed conversion shows the presenter's error and sends no
        // reply.
        if (meshAccount != null) {
            preferredLoginStorage.savePreferredLoginAccount(meshAccount)
            // An account can be both employee and manager. In that case the manager check runs
            // last, so M2G (the client site) is the method left saved.
            if (meshAccount.isEmployee()) {
                preferredLoginStorage.savePreferredLoginMethod(PreferredLoginMethod.ESS)
            }
            if (meshAccount.isManager()) {
                preferredLoginStorage.savePreferredLoginMethod(PreferredLoginMethod.M2G)
            }
            function.returnResult(null)
            presenter.exitWebView()
        } else {
            presenter.showPreferredAccountSelectionError()
        }
    }

    @JavascriptInterface
    override fun getCurrentPreferredAccount(functionCallJson: String) {
        val function = JsBridgeFunction(javascriptExecutor, functionCallJson)
        val gson = Gson()
        // Gson turns the stored account into a JSON string; if nothing is stored, Gson gives the
        // text "null".
        function.returnResult(gson.toJson(preferredLoginStorage.getPreferredLoginAccount()))
    }

    @JavascriptInterface
    override fun updateUserConfiguration(functionCallJson: String) {
        JsBridgeFunction(javascriptExecutor, functionCallJson).returnResult(null)
        presenter.updateUserConfiguration()
    }

    @JavascriptInterface
    override fun goToNewAccount(functionCallJson: String) {
        val function = JsBridgeFunction(javascriptExecutor, functionCallJson)

        function.returnResult(null)
        // The "data" value may be null and is passed through unchanged; the presenter handles that
        // case.
        val selredexId = function.payload["data"] as? String

        presenter.goToNewAccount(selredexId)
    }

    @JavascriptInterface
    override fun openSsoWebView(functionCallJson: String) {
        val function = JsBridgeFunction(javascriptExecutor, functionCallJson)
        // As with goToNewAccount, a missing or non-string redirect is passed on as null after the
        // reply.
        val redirectUrl = function.payload["data"] as? String

        function.returnResult(null)
        presenter.openSsoWebView(redirectUrl)
    }

    @JavascriptInterface
    override fun supportsMeshListGoToNewAccount(functionCallJson: String) {
        JsBridgeFunction(javascriptExecutor, functionCallJson).returnResult(true)
    }

    @JavascriptInterface
    override fun handleCompletedLogin(functionCallJson: String) {
        // The four presenter steps run in order before the reply. If any step throws
        // JSONException, the error is logged, earlier steps stay done and the script gets no
        // reply; other exception types are not caught.
        try {
            presenter.setAnsweredSecurityQuestions(true)
            presenter.postLoginActions()
            presenter.setupBottomNavLayout()
            presenter.tryLoadingDeeplink()
            JsBridgeFunction(javascriptExecutor, functionCallJson).returnResult(null)
        } catch (e: JSONException) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        }
    }

    @JavascriptInterface
    override fun supportsManagerAccessWithoutLinkedEmployee(functionCallJson: String) {
        JsBridgeFunction(javascriptExecutor, functionCallJson).returnResult(true)
    }

    @JavascriptInterface
    override fun handleUserHome(functionCallJson: String) {
        // The presenter acts before the script is told true.
        presenter.handleUserHome()
        JsBridgeFunction(javascriptExecutor, functionCallJson).returnResult(true)
    }

    @JavascriptInterface
    override fun getPushNotificationPermission(functionCallJson: String) {
        // Answers with the app's current notification permission state, read fresh on each call.
        JsBridgeFunction(javascriptExecutor, functionCallJson).returnResult(
            notificationPermissionUtil.areNotificationsEnabled()
        )
    }

    @JavascriptInterface
    override fun showPushNotificationSettingsPrompt(functionCallJson: String) {
        val function = JsBridgeFunction(javascriptExecutor, functionCallJson)
        presenter.showNotificationSettingsPrompt()

        function.returnResult(null)
    }

    @JavascriptInterface
    override fun openReceiptScanner(functionCallJson: String) {
        val function = JsBridgeFunction(javascriptExecutor, functionCallJson)
        // The presenter gets the whole call JSON, not only its "data" value, and the script is
        // answered true once the presenter returns.
        presenter.openReceiptScanner(functionCallJson)
        function.returnResult(true)
    }
}
