/*
 * Robolectric tests that drive WebActivity the way the login redirect, the page's script and the
 * user would, and read the results from the WebView's shadow, the started intents and the dialogs.
 * setUp starts the stub server, points the endpoint storage at it and logs an employee in, so
 * every test opens the portal with a session. tearDown clears that session and the stored base URL
 * again. open resolves the redirect action and keeps the controller, and page calls the named
 * bridge method with call id "7". The page's answer is then the last loaded "javascript:" URL,
 * which echoes that id.
 */
package com.selredex.mobile.web

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.login.domain.LoginCredentials
import com.selredex.mobile.login.domain.ManualMeshLoginUseCase
import com.selredex.mobile.ocr.ui.scan.ScanReceiptActivity
import com.selredex.mobile.ocr.ui.scan.ScanReceiptViewModel
import com.selredex.mobile.ocr.ui.scan.state.RouteToOcr
import com.selredex.mobile.shared.account.navigation.AccountsBottomSheetFragment
import com.selredex.mobile.testing.AppLogin
import com.selredex.mobile.shared.account.Actions as AccountActions
import com.selredex.mobile.web.ui.WebActivity
import com.selredex.mobile.web.ui.viewmodel.WebViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.camera.Scene
import stubs.server.StubServer
import java.time.Duration

/** The portal, opened by the login's redirect intent after a login at the stub server. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Base URL of the stub server; expected URLs are built by appending a path, and the client
     * site's URL by replacing "/ee/" with "/cl/" in it.
     */
    private lateinit var stub: String
    /**
     * Set only by open; the expiry test drives the lifecycle through it, and activities built
     * directly with Robolectric leave it unchanged.
     */
    private lateinit var controller: ActivityController<WebActivity>

    @Before
    fun setUp() {
        stub = StubServer.start()
        // The server URL must be stored before the login, since the login below goes to the
        // configured server.
        BuildEndpointStorage.getInstance(app).apply { serverUrl = stub; clientId = "mobile-app" }
        // runBlocking lets the login finish before the test body runs; the token test later reads
        // the token found in the OAuth storage.
        runBlocking {
            ManualMeshLoginUseCase.createInstance(app).login(AccountType.ESS, LoginCredentials("ann", "secret1", "1234", ""))
        }
    }

    /** The session is kept in memory for the process: the next test starts without it. */
    @After
    fun tearDown() {
        com.selredex.mobile.lib.account.session.ClearSessionUseCase.createInstance(app).clearSession()
        // Storing null drops the session's base URL as well as the session itself.
        com.selredex.mobile.lib.network.data.SessionBaseUrlStorage.getInstance().storeBaseUrl(null)
    }

    private fun open(action: String = AccountActions.ESS_REDIRECT): WebActivity {
        val intent = Intent(action).setPackage(app.packageName)
        // Fails here if the manifest does not route the action to WebActivity, rather than later
        // with a wrong activity; !! fails when nothing resolves at all.
        assertEquals(WebActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // setup() runs the activity through create, start and resume, so the first page load has
        // happened when it returns.
        controller = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        return controller.get()
    }

    private fun webView(activity: WebActivity) = activity.findViewById<WebView>(R.id.ess_view)!!

    /** Calls the page's bridge as the page's script would. */
    private fun page(activity: WebActivity, method: String, data: String? = null, bridgeName: String = "androidJsBridge") {
        // The shadow returns the object registered under that name with addJavascriptInterface;
        // the location calls use the "androidNativeLocation" bridge instead.
        val bridge = shadowOf(webView(activity)).getJavascriptInterface(bridgeName)
        // With data "x" this builds {"callId":"7","data":"x"}; without data it is {"callId":"7"}.
        // JSONObject.quote adds the quotes and escapes.
        val json = "{\"callId\":\"7\"" + (data?.let { ",\"data\":" + org.json.JSONObject.quote(it) } ?: "") + "}"
        // Reflection is used because only the method's name is known here; the bridge method must
        // take one String.
        bridge.javaClass.getMethod(method, String::class.java).invoke(bridge, json)
        // Runs the work the bridge posted to the main thread, so the answer is loaded before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds, for work that runs off the main
     * thread, such as calls to the stub server; idling the looper alone does not wait for it.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** The online check's timer reads the wall clock, which the test host does not move: it is set back. */
    private fun sixMinutesAway(activity: WebActivity) {
        // ViewModelProvider on the activity returns the instance the activity already holds, so
        // the timer changed below is the one it reads.
        val model = ViewModelProvider(activity)[WebViewModel::class.java]
        val useCase = field(model, "webSessionTimerUseCase")!!
        val timer = field(useCase, "webTimer")!!
        // Moving startTime 6 × 60 000 ms back makes the timer count six minutes elapsed since its
        // start.
        timer.javaClass.getDeclaredField("startTime").apply { isAccessible = true }.setLong(timer, System.currentTimeMillis() - 6 * 60_000)
    }

    /**
     * getDeclaredField finds only fields declared on the owner's own class, not inherited ones.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun employeeLoginEndsOnThePortalsHomePageAndTheBarReloadsIt() {
        // Without a redirect extra the employee site's home page "web.php/app" loads.
        val activity = open()
        val web = shadowOf(webView(activity))
        assertEquals(stub + "web.php/app", web.lastLoadedUrl)
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
        // The bottom bar stays hidden until the page reports a completed login.
        assertEquals(View.GONE, bar.visibility)

        page(activity, "handleCompletedLogin")
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(4, bar.menu.size())
        // Setting selectedItemId fires the bar's selection handling as a tap would; item 2 reloads
        // the page.
        bar.selectedItemId = 2
        assertEquals(1, web.reloadInvocations)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the bar takes no tap for 300 ms
        // Item 3 starts the master settings screen, item 4 shows the accounts sheet; each needs
        // the 300 ms wait before it.
        bar.selectedItemId = 3
        assertEquals(AccountActions.SHOW_MASTER_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        bar.selectedItemId = 4
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is com.selredex.mobile.shared.account.navigation.AccountsBottomSheetFragment })
    }

    @Test
    fun theBridgesTokenCallAnswersTheStoredToken() {
        val activity = open()
        page(activity, "retrieveAccessToken")
        val token = com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory.createManualInstance(app).findOAuthToken()!!.accessToken
        // The answer's form is methodResult(callId, value) with the token as a quoted string.
        assertEquals("javascript:SelredexCrossPlatform.methodResult(\"7\", \"$token\");", shadowOf(webView(activity)).lastLoadedUrl)
    }

    @Test
    fun aDeadSessionShowsTheExpiryDialogWhichLeadsToLogin() {
        val activity = open()
        // The sessions end on the server before the resume, so the online check run on resume
        // finds them gone.
        StubServer.endSessions()
        // The activity goes through pause/stop and back so the resume path runs after the timer is
        // moved.
        controller.pause().stop()
        sixMinutesAway(activity)
        controller.restart().resume()
        // waitFor, because the dialog appears only after the check's call to the stub server
        // returns.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true &&
            ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message)?.text ==
            activity.getString(R.string.session_expired_inactivity_msg) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button starts the logout action and finishes the portal.
        assertEquals(Actions.LOGOUT, shadowOf(activity).nextStartedActivity.action)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRedirectLoadsItsPathOnTheSitesHostAndTheClientActionOpensTheClientSite() {
        val intent = Intent(AccountActions.ESS_REDIRECT).setPackage(app.packageName).putExtra("redirect", "web.php/wrapper/notification/5")
        // Built directly so the extra can be set; the page loads the redirect path on the stub's
        // host.
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(stub + "web.php/wrapper/notification/5", shadowOf(webView(activity)).lastLoadedUrl)

        val client = open(AccountActions.MSS_REDIRECT)
        // open with the client action leads to the client site's menu, on the host derived from
        // the stub's.
        assertEquals(stub.replace("/ee/", "/cl/") + "web.php/mobile/menu", shadowOf(webView(client)).lastLoadedUrl)
    }

    @Test
    fun aWholeRedirectUrlOnAnotherHostIsRefusedAndTheSitesHomePageLoads() {
        val intent = Intent(AccountActions.ESS_REDIRECT).setPackage(app.packageName).putExtra("redirect", "https://elsewhere.example/v4/ee/web.php/app/payslip")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // The redirect names a different host, so it is not loaded and the home page is loaded
        // instead.
        assertEquals(stub + "web.php/app", shadowOf(webView(activity)).lastLoadedUrl)
    }

    /** The page's receipt scanner from its call to the page's answer; [turnWhileReading]: the device turns during the OCR. */
    private fun scanReceipt(turnWhileReading: Boolean = false) {
        // With the camera granted, the scanner does not stop to ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // FileProvider keeps each authority's roots for the process; each test has its own files folder
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The camera stub's picture shows this text; the final asserts expect "12.34" and "CORNER
        // CAFE" read from it.
        Scene.setText("CORNER CAFE\nCoffee 3.50\nTOTAL 12.34")
        val activity = open()
        page(activity, "openReceiptScanner")
        // The request WebActivity started for the scanner; its intent later carries the scanner's
        // result back.
        val scan = shadowOf(activity).nextStartedActivityForResult
        // var, because a turn replaces the scanner with a new instance.
        var controller = Robolectric.buildActivity(ScanReceiptActivity::class.java, scan.intent).setup()
        // the host's part: the camera app and the cropper the scanner starts, each handing back its result
        waitFor {
            val scanner = controller.get()
            // Each round hands one activity the scanner started for a result, such as the camera
            // app or the cropper, its turn.
            shadowOf(scanner).nextStartedActivityForResult?.let { started ->
                val cls = started.intent.component?.className ?: app.packageManager.resolveActivity(started.intent, 0)!!.activityInfo.name
                // The result code and intent are read right after setup, so these screens set
                // their result while being set up.
                val screen = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity::class.java), Intent(started.intent)).setup().get()
                shadowOf(scanner).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
                if (cls.endsWith("CropImageActivity") && turnWhileReading) {
                    // up to the OCR's start, then the turn before its reading comes back
                    val route = ViewModelProvider(scanner)[ScanReceiptViewModel::class.java].routeState
                    val looper = shadowOf(Looper.getMainLooper())
                    // Runs main-looper tasks one at a time until the route becomes RouteToOcr,
                    // sleeping 5 ms when idle; later rounds do nothing, and after 2000 rounds the
                    // loop ends either way.
                    repeat(2000) { if (route.value !is RouteToOcr) if (looper.isIdle) Thread.sleep(5) else looper.runOneTask() }
                    // recreate destroys the scanner and builds a new one as a configuration change
                    // would; later rounds use the new instance.
                    controller = controller.recreate()
                }
            }
            // The loop ends once the scanner finishes, that is, once its result is set.
            controller.get().isFinishing
        }
        val scanner = controller.get()
        // The scanner's result reaches WebActivity under the request it answers.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        val answer = shadowOf(webView(activity)).lastLoadedUrl
        // The message argument prints the whole answer if the check fails; the value is a JSON
        // array holding the image's file URI, amount and description.
        assertTrue(answer, answer.startsWith("javascript:SelredexCrossPlatform.methodResult(\"7\", [{\"imageUri\":\"file:"))
        assertTrue(answer, answer.endsWith("\"amount\":\"12.34\",\"description\":\"CORNER CAFE\"}]);"))
    }

    @Test
    fun thePagesReceiptScannerTakesAPictureCropsAndReadsItAndAnswersThePage() {
        scanReceipt()
    }

    @Test
    fun aScannerTurnedWhileReadingTheReceiptStillAnswersThePage() {
        scanReceipt(turnWhileReading = true)
    }

    @Test
    fun aDownloadReachesTheDownloadManagerWithThePagesCookies() {
        // Granted up front so the download proceeds without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = open()
        CookieManager.getInstance().setCookie(stub, "PHPSESSID=s-42")
        // Calls the listener the activity installed on the WebView, with the arguments a page's
        // download link would bring.
        shadowOf(webView(activity)).downloadListener.onDownloadStart(stub + "web.php/app/payslip.pdf", "Mozilla/5.0",
            "attachment; filename=payslip.pdf", "application/pdf", 1024)

        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(stub + "web.php/app/payslip.pdf", request.uri.toString())
        // The request must carry the page's session cookie under a "cookie" header, so the
        // download is made within the session.
        assertTrue(request.requestHeaders.any { it.first == "cookie" && it.second.contains("PHPSESSID=s-42") })
    }

    @Test
    fun theAccountSheetsClientSwitchOpensTheClientSite() {
        // A second employee login before the portal opens; the account sheet then offers a switch
        // to the client site.
        AppLogin.employee("bob", "secret2", "4321")
        val activity = open()
        page(activity, "handleCompletedLogin")
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = 4
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if no sheet or more than one is shown.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<AccountsBottomSheetFragment>().single()
        sheet.requireView().findViewById<View>(R.id.clientLoginButton)!!.performClick()

        // peek leaves the intent in place for the next line to take; waitFor allows for work
        // between the tap and the start.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AccountActions.MSS_REDIRECT, next.action)
        assertEquals("web.php/mobile/menu", next.getStringExtra("redirect"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thePagesFileInputGetsThePickedFileOrTheCamerasPicture() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val activity = open()
        // One entry per callback; a null answer is kept as null.
        val answers = mutableListOf<List<Uri>?>()
        // A page's file input: single file, images only, no direct capture; createIntent supplies
        // the picker intent the chooser wraps.
        val input = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // Opens the chooser as the WebView would and returns the intent it started for a result.
        fun choose(): Intent {
            shadowOf(webView(activity)).webChromeClient.onShowFileChooser(webView(activity), ValueCallback { answers.add(it?.toList()) }, input)
            return shadowOf(activity).nextStartedActivityForResult.intent
        }

        // the user picks a file in the chooser's file picker
        val chooser = choose()
        // The picker's intent travels in the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val picked = Uri.parse("content://media/external/images/media/31")
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(picked), answers.last())

        // the user takes a picture with the camera app the chooser offers
        val again = choose()
        // The camera is offered among the chooser's initial intents.
        val capture = again.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }.first { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val camera = Robolectric.buildActivity(Class.forName(capture.component!!.className).asSubclass(Activity::class.java), capture).setup().get()
        shadowOf(activity).receiveResult(again, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        // The camera wrote its picture to the URI given it as EXTRA_OUTPUT, so that URI is what
        // the page gets.
        val picture = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.selredex.mobile.esslib.fileprovider", picture.authority)
        assertEquals(listOf(picture), answers.last())
        // A non-empty file shows the camera actually wrote through the provider.
        assertTrue(app.contentResolver.openInputStream(picture)!!.use { it.readBytes().isNotEmpty() })
    }

    @Test
    fun thePagesLocationCallIsAnsweredWithTheDevicesFixOnceAllowed() {
        val activity = open()
        page(activity, "getLocation", bridgeName = "androidNativeLocation")
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // A zero-filled IntArray reports every permission as PERMISSION_GRANTED, which is 0.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // Delivers a fix to the location listeners; time and elapsedRealtimeNanos are set from the
        // current clocks.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.7484; longitude = -73.9857; accuracy = 4.5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idle()
        // The answer carries latitude, longitude and accuracy as JSON numbers.
        assertEquals("javascript:SelredexCrossPlatform.methodResult(\"7\", {\"latitude\":40.7484,\"longitude\":-73.9857,\"accuracy\":4.5});",
            shadowOf(webView(activity)).lastLoadedUrl)
    }

    @Test
    fun aRefusedLocationPermissionAnswersThePagesCallWithAnError() {
        val activity = open()
        page(activity, "getLocation", bridgeName = "androidNativeLocation")
        val asked = shadowOf(activity).lastRequestedPermission
        // Every requested permission is denied, and none is granted to the app.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
        // A refusal answers through methodError with the same call id and a message.
        assertEquals("javascript:SelredexCrossPlatform.methodError(\"7\", \"location permission denied\");",
            shadowOf(webView(activity)).lastLoadedUrl)
    }
}
