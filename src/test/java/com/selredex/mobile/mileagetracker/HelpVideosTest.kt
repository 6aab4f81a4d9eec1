/*
 * Builds the help video menu and checks that its list shows the titles resource in order. It taps
 * the second row's watch button, then checks that the video activity loads the matching link in a
 * web view with the video-enabled chrome client. It also hosts PdfRendererBasicFragment in a bare
 * FragmentActivity. The bundled manual shows one page with both paging buttons disabled, and a
 * missing file raises the error toast and finishes the host.
 */
package com.selredex.mobile.mileagetracker

import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.esslib.video.VideoEnabledWebChromeClient
import com.selredex.mobile.esslib.video.VideoEnabledWebView
import com.selredex.mobile.mileagetracker.MileageTrackerTestHost.app
import com.selredex.mobile.mileagetracker.file.pdf.PdfRendererBasicFragment
import com.selredex.mobile.mileagetracker.helpmenu.plugin.ui.HelpMenuActivity
import com.selredex.mobile.mileagetracker.helpmenu.plugin.ui.HelpVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The help videos' list and a video (nothing in the code starts them), and the PDF pages fragment (nothing shows it). */
@RunWith(RobolectricTestRunner::class)
class HelpVideosTest {

    @Test
    fun theHelpMenuListsTheVideosAndATapPlaysOne() {
        val titles = app.resources.getStringArray(R.array.help_video_titles)
        val links = app.resources.getStringArray(R.array.help_video_links)
        val menu = Robolectric.buildActivity(HelpMenuActivity::class.java).setup().get()
        val list = menu.requireViewById<RecyclerView>(R.id.helpVideosView)
        // Reads only the rows the RecyclerView has laid out, so equality also requires every title
        // to fit in the test window.
        assertEquals(titles.toList(), (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.videoTitle).text.toString() })

        // Row 1 is the second entry, and the test expects links[1]. Titles and links must line up
        // by position.
        list.getChildAt(1).requireViewById<Button>(R.id.watchVideo).performClick()
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(HelpVideoActivity::class.java.name, opened.component!!.className)
        val video = Robolectric.buildActivity(HelpVideoActivity::class.java, opened).setup().get()
        val webView = video.requireViewById<VideoEnabledWebView>(R.id.webView)
        assertEquals(links[1], shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).webChromeClient is VideoEnabledWebChromeClient)
    }

    private fun showPdf(filename: String): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The file name travels in the fragment's arguments under BUNDLE_PDF_FILENAME.
        val pdf = PdfRendererBasicFragment().apply { arguments = bundleOf(PdfRendererBasicFragment.BUNDLE_PDF_FILENAME to filename) }
        // commitNow runs the transaction synchronously, so the fragment's views exist when the
        // test reads them.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, pdf).commitNow()
        return host
    }

    @Test
    fun thePdfFragmentShowsTheBundledManualsPages() {
        val host = showPdf(app.getString(R.string.settings_help_mt_help_file_name))
        assertEquals("1 / 1", host.requireViewById<TextView>(R.id.pageNumberTextView).text.toString())
        // A one-page document has no earlier or later page, so both buttons stay disabled.
        assertFalse(host.requireViewById<Button>(R.id.previous).isEnabled)
        assertFalse(host.requireViewById<Button>(R.id.next).isEnabled)
    }

    @Test
    fun aDocumentThatCantBeReadIsLeftWithAMessage() {
        val host = showPdf("no-such-manual.pdf")
        // An unreadable name must end in the toast and a finished host rather than in an exception
        // out of the fragment.
        assertEquals(app.getString(R.string.pdf_error_viewing_document_toast_message), ShadowToast.getTextOfLatestToast())
        assertTrue(host.isFinishing)
    }
}
