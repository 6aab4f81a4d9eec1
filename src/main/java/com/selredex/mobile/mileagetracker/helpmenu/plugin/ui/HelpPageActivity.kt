/*
 * Shows a help PDF bundled in the app's assets one page at a time on a Compose screen, with
 * previous and next buttons below it. onCreate and onStart open a PdfRenderer over a cached copy
 * of the PDF and report its page count to the view model, and onStop closes it again. The view
 * model holds the current page index, the page total and whether each button is enabled, and the
 * buttons call straight into it. When the screen is recomposed with a new index, that page is
 * drawn to a bitmap sized from the window, encoded as a base64 PNG data URI and loaded into a
 * WebView inside a one-image HTML page, where the user can pinch to zoom.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.window.layout.WindowMetricsCalculator
import com.selredex.mobile.lib.appinfo.domain.locale.SettingsActivity
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail
import com.selredex.mobile.lib.networkbanner.interfaces.OfflineCompatible
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.lib.view.composables.SelredexMileageTrackerSettingsTopAppBar
import com.selredex.mobile.lib.view.theme.SelredexTheme
import com.selredex.mobile.mileagetracker.file.FileHelper
import com.selredex.mobile.mileagetracker.file.pdf.BitmapScaler
import com.selredex.mobile.mileagetracker.helpmenu.plugin.viewmodel.HelpPageViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Activity responsible for navigating through the help pages.
 * It uses PdfRenderer to obtain a bitmap of a pdf page and display it.
 * It also handles navigation of pdf pages through a button group the user can interact with.
 */
@AndroidEntryPoint(BaseActivity::class)
@ResourceProviderContext(module = ResourceProviderModule.SETTINGS)
class HelpPageActivity :
    Hilt_HelpPageActivity(MILEAGE_TRACKER_HELP_LABEL_RES_ID),
    OfflineCompatible,
    SettingsActivity {
    /**
     * Window size in pixels, captured in onCreate and used as the scaling targets in
     * getImageSourceName; both stay 0 until onCreate runs.
     */
    private var deviceHeight: Int = 0
    private var deviceWidth: Int = 0
    /**
     * openRenderer sets these two together and closeRenderer resets both to null, so a non-null
     * pdfRenderer also serves as the "already open" flag.
     */
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var pdfRenderer: PdfRenderer? = null
    private val viewModel: HelpPageViewModel by viewModels()

    companion object {
        // Passed to the base class constructor and also used as the top bar title.
        private val MILEAGE_TRACKER_HELP_LABEL_RES_ID = R.string.settings_mt_help_label
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // check the size of the window
        val displayMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
        // These locals shadow the fields of the same name and are copied into them just below.
        val deviceHeight = displayMetrics.bounds.height()
        val deviceWidth = displayMetrics.bounds.width()
        this.deviceHeight = deviceHeight
        this.deviceWidth = deviceWidth
        // Opening here, before setContent, lets the page count reach the view model before the
        // first composition; onStart then calls openRenderer again, and its null guard makes that
        // second call return at once.
        openRenderer(this)

        hideActionBar()
        setContent {
            SelredexTheme {
                HelpPageScreen(viewModel = viewModel)
            }
        }
    }

    @Composable
    internal fun HelpPageScreen(viewModel: HelpPageViewModel) {
        Scaffold(
            topBar = {
                SelredexMileageTrackerSettingsTopAppBar(
                    title = provideStringResource(id = R.string.settings_mt_help_label),
                    navigateBack = {
                        handleBackPressed()
                    }
                )
            },
            content = { paddingValue ->
                Column(modifier = Modifier.padding(paddingValue).fillMaxSize()) {
                    // The weights 9.3 and 0.7 give the page about 93% of the column height and the
                    // button row about 7%.
                    PdfRendererWebView(
                        modifier = Modifier.weight(9.3f),
                        pageIndex = viewModel.pageIndex,
                        totalPageNum = viewModel.totalPageNum
                    )
                    PagerButtonGroup(
                        modifier = Modifier.weight(0.7f),
                        prevButtonEnabled = viewModel.buttonPreviousEnabled,
                        nextButtonEnabled = viewModel.buttonNextEnabled,
                        onPrevButtonListener = viewModel::prevButtonClicked,
                        onNextButtonListener = viewModel::nextButtonClicked
                    )
                }
            }
        )
    }

    @Composable
    private fun PdfRendererWebView(
        modifier: Modifier,
        pageIndex: Int,
        totalPageNum: Int
    ) {
        Box(modifier = modifier) {
            // The factory builds the WebView only once; the update block runs again whenever this
            // composable is recomposed with a new pageIndex, and that reload is what changes the
            // page shown.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        settings.apply {
                            // A 1% initial scale, together with a wide viewport and overview mode,
                            // opens the page zoomed out to fit the image; pinch zoom stays on
                            // while the on-screen zoom buttons are hidden.
                            setInitialScale(1)
                            useWideViewPort = true
                            loadWithOverviewMode = true
                            builtInZoomControls = true
                            displayZoomControls = false
                        }
                        setPadding(0, 0, 0, 0)
                    }
                },
                modifier = Modifier.align(Alignment.Center),
                update = { webView ->
                    getImageSourceName(pageIndex)?.let { imgSrc ->
                        webView.loadDataWithBaseURL(
                            "file:///android_asset/",
                            getPageContent(imgSrc),
                            "text/html",
                            "utf-8",
                            null
                        )
                    }
                }
            )

            // pageIndex is zero-based, so index 0 of a 12-page file is shown with the values 1 and
            // 12; the 0x55 alpha makes the badge background translucent black.
            Text(
                text = getResourceProvider().getString(
                    R.string.pdf_page_number,
                    *arrayOf(pageIndex + 1, totalPageNum)
                ),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = 10.dp,
                        end = 10.dp
                    )
                    .border(
                        1.dp,
                        Color(0x55000000),
                        RoundedCornerShape(5.dp)
                    )
                    .background(
                        Color(0x55000000),
                        RoundedCornerShape(5.dp)
                    )
                    .padding(7.dp),
                color = colorResource(id = R.color.text_color_white),
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    private fun PagerButtonGroup(
        modifier: Modifier,
        prevButtonEnabled: Boolean,
        nextButtonEnabled: Boolean,
        onPrevButtonListener: () -> Unit,
        onNextButtonListener: () -> Unit
    ) {
        Row(modifier = modifier, verticalAlignment = Alignment.Top) {
            NavBarButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize(),
                text = provideStringResource(id = R.string.settings_help_mt_helps_previous),
                enable = prevButtonEnabled,
                onClickFunction = onPrevButtonListener
            )
            NavBarButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize(),
                text = provideStringResource(id = R.string.next),
                enable = nextButtonEnabled,
                onClickFunction = onNextButtonListener
            )
        }
    }

    @Composable
    private fun NavBarButton(
        modifier: Modifier,
        text: String,
        enable: Boolean,
        onClickFunction: () -> Unit
    ) {
        // Enabled and disabled buttons share one background color, so only the text color shows
        // that a button is disabled.
        val buttonColors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = com.selredex.mobile.mileagetracker.R.color.help_page_nav_button_background_color),
            contentColor = colorResource(id = R.color.colorAccent),
            disabledBackgroundColor = colorResource(
                id = com.selredex.mobile.mileagetracker.R.color.help_page_nav_button_background_color
            ),
            disabledContentColor = colorResource(
                id = com.selredex.mobile.mileagetracker.R.color.help_page_nav_button_disabled_content_color
            )
        )
        // Zero elevation keeps the buttons flat, so the two look like one bar.
        val buttonElevation = ButtonDefaults.elevation(0.dp)

        Button(
            onClick = { onClickFunction() },
            modifier = modifier,
            enabled = enable,
            elevation = buttonElevation,
            shape = RectangleShape,
            colors = buttonColors
        ) {
            Text(
                text = text.uppercase(),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    // Removes title bar from this activity
    private fun hideActionBar() = supportActionBar?.hide()

    /**
     * The renderer and its file descriptor are held only while the activity is visible; while
     * stopped, getImageSourceName returns null.
     */
    override fun onStop() {
        super.onStop()
        closeRenderer()
    }

    override fun onStart() {
        super.onStart()
        // Reopens after onStop and calls the view model's updateTotalPageNum again with the page
        // count.
        openRenderer(this)
    }

    /**
     * Clears the user session so they must log in again, then redirects them to the login
     * activity.
     */
    override fun handleDeviceLocaleChanged() {
        // The session is cleared before the login screen is started, with restartAppFlow set to
        // true.
        viewModel.clearSession()
        startActivity(
            LoginNavigator.Factory.createInstance(this)
                .getLoginIntent(LoginNavigationDetail(restartAppFlow = true))
        )
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home/up item goes through the same back dispatcher as the system back
            // action.
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Initializes the class member variables "fileDescriptor" and "pdfRenderer" and retrieves
     * the page count of the PDF file.
     *
     * @param context The context in which the PDF renderer will be used.
     */
    private fun openRenderer(context: Context) {
        // Makes repeated calls harmless: the onCreate and onStart calls in a row open the file
        // only once.
        if (pdfRenderer != null) {
            return
        }
        try {
            val fileName = getResourceProvider().getString(
                com.selredex.mobile.mileagetracker.R.string.settings_help_mt_help_file_name
            )
            // The PdfRenderer needs a seekable file descriptor, so the asset is copied to the
            // cache directory on first use and that copy is reused afterwards.
            val pdfFile = File(context.cacheDir, fileName)
            if (!pdfFile.exists()) {
                // pdf file is not already present in cache, copy it from the assets directory.
                val asset = context.assets.open(fileName)
                val output = FileOutputStream(pdfFile)
                FileHelper.copyFile(asset, output)
            }
            // Use the pdf from the cache
            fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            // This is the PdfRenderer we'll use to render a single page.
            if (fileDescriptor != null) {
                pdfRenderer = PdfRenderer(fileDescriptor!!)
            }

            // The page count is pushed on every successful open, so the view model hears it again
            // after each restart.
            pdfRenderer?.let { renderer ->
                // Store the total number of pages
                val totalPageNum = renderer.pageCount
                viewModel.updateTotalPageNum(totalPageNum)
            }
        } catch (exception: Exception) {
            // Any failure here is only logged; pdfRenderer can stay null, and then every render
            // request returns null.
            getLogger().error(exception.toString())
        }
    }

    /**
     * Frees up system resources.
     */
    private fun closeRenderer() {
        // The renderer is closed before the descriptor it reads from; the finally block nulls both
        // even if close throws, so the next openRenderer opens fresh.
        try {
            pdfRenderer?.close()
            fileDescriptor?.close()
        } catch (exception: Exception) {
            getLogger().error(exception.toString())
        } finally {
            pdfRenderer = null
            fileDescriptor = null
        }
    }

    /**
     * Renders a PDF page to a bitmap and returns it as a base64 PNG data URI.
     *
     * @param index The index of the PDF page to be rendered.
     */
    private fun getImageSourceName(index: Int): String? {
        // Returns null when no renderer is open, for example between onStop and onStart.
        pdfRenderer?.let { renderer ->
            if (renderer.pageCount <= index) {
                // Exceeds the number of actual pages in the pdf, skip displaying
                return null
            }

            // PdfRenderer allows only one page open at a time, so the page is closed below before
            // the method returns.
            val page: PdfRenderer.Page = renderer.openPage(index)
            // Starts from the page's own width and height; the two BitmapScaler calls then produce
            // the bitmap that is actually drawn into, so its size sets the output resolution.
            val bitmap: Bitmap = Bitmap.createBitmap(
                page.width,
                page.height,
                Bitmap.Config.ARGB_8888
            )

            // Scale the bitmap to fill the screen width.
            val bitmapScaledToWidth = BitmapScaler.scaleToFitWidth(bitmap, deviceWidth!!)
            // Scale the bitmap to fit the screen height.
            val bitmapScaledToFit = BitmapScaler.scaleToFitHeight(bitmapScaledToWidth, deviceHeight!!)

            // A null destination rectangle and a null transform draw the page across the whole
            // bitmap; print mode is chosen rather than the display mode.
            page.render(bitmapScaledToFit, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)

            page.close()

            // The result is a ready-to-use "data:image/png;base64,…" string that goes straight
            // into the img src attribute.
            return getBitmapAsString(bitmapScaledToFit)
        }

        return null
    }

    private fun getPageContent(imageSourceName: String): String {
        // Create the HTML content including viewport meta tag
        val htmlContent = """<html xmlns="http://www.w3.org/1999/xhtml"><head><meta name="viewport" content="width=device-width, initial-scale=1, text/html, charset=utf-8"></head><body style="margin: 0; padding: 0"><img src='$imageSourceName' /></body></html>"""
        return htmlContent
    }

    private fun getBitmapAsString(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output; Base64.DEFAULT
        // also wraps the encoded text with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val byteArray = outputStream.toByteArray()
        return "data:image/png;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * Called from the top bar's back arrow; passing 0, 0 to overridePendingTransition turns off
     * the close animation.
     */
    internal fun handleBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(0, 0)
    }
}
