package com.selredex.mobile.mileagetracker.file.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.selredex.mobile.lib.appinfo.resourceprovider.ResourceProviderManagerKt;
import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider;
import com.selredex.mobile.lib.extensions.WebViewExtensionsKt;
import com.selredex.mobile.lib.logger.data.ErrorLogger;
import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.file.FileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This fragment has a {@link WebView} that shows PDF pages, and 2 {@link android.widget.Button}s to move between
 * pages. We use a {@link PdfRenderer} to render PDF pages as {@link android.graphics.Bitmap}s.
 */
public class PdfRendererBasicFragment extends Fragment implements View.OnClickListener {

    /** Key string to access the filename passed in bundle. */
    public static final String BUNDLE_PDF_FILENAME = "pdf_filename";

    /**
     * File descriptor of the PDF.
     */
    private ParcelFileDescriptor fileDescriptor;

    /**
     * {@link PdfRenderer} to render the PDF.
     */
    private PdfRenderer pdfRenderer;

    /**
     * {@link WebView} that shows a PDF page as a {@link Bitmap}
     */
    private WebView webView;

    /**
     * {@link Button} to move to the previous page.
     */
    private Button buttonPrevious;

    /**
     * {@link Button} to move to the next page.
     */
    private Button buttonNext;

    /** TextView to display the page number. */
    private TextView pageNumberTextView;

    /**
     * PDF page index
     */
    private int pageIndex;

    /** Height of the current window. */
    private int deviceHeight;

    /** Width of the current window. */
    private int deviceWidth;

    /** Resource provider. */
    private ResourceProvider resourceProvider;

    /** Asset name of the PDF file to be rendered. */
    private String filename;

    /**
     * Only inflates; views are looked up in onViewCreated, once the layout exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pdf_renderer_basic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resourceProvider = ResourceProviderManagerKt.getResourceProvider(this);
        webView = (WebView) view.findViewById(R.id.pdfRendererWebView);
        // Scale 1 lets the wide viewport settings fit the page image to the screen instead of
        // showing it at full size.
        webView.setInitialScale(1);
        pageNumberTextView = (TextView) view.findViewById(R.id.pageNumberTextView);
        buttonPrevious = (Button) view.findViewById(R.id.previous);
        buttonNext = (Button) view.findViewById(R.id.next);
        buttonPrevious.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        pageIndex = 0;
        WindowMetrics windowMetrics =
                WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity());
        // The window bounds captured here cap the size of each rendered page bitmap in showPage.
        deviceHeight = windowMetrics.getBounds().height();
        deviceWidth = windowMetrics.getBounds().width();

        // Throws if the fragment was created without arguments; the filename names an asset and
        // the cache copy.
        filename = getArguments().getString(BUNDLE_PDF_FILENAME);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The renderer is reopened on every start because onStop closes it.
            openRenderer(getActivity());
            showPage(pageIndex);
        } catch (IOException exception) {
            ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR);
            Toast.makeText(
                getActivity(),
                resourceProvider.getString(com.selredex.mobile.lib.resources.R.string.pdf_error_viewing_document_toast_message),
                Toast.LENGTH_SHORT)
                .show();
            // On failure the user gets a toast and the screen is left, since there is nothing to
            // show.
            getActivity().getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onStop() {
        // Close errors are ignored so that super.onStop always runs.
        try {
            closeRenderer();
        } catch (IOException exception) {
        }
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after the view is gone, releasing the WebView kept in a field.
        WebViewExtensionsKt.deallocate(webView);
    }

    /**
     * Sets up a {@link PdfRenderer} and related resources.
     */
    private void openRenderer(Context context) throws IOException {
        // The PDF is read from a copy in the cache directory.
        File file = new File(context.getCacheDir(), filename);

        // The asset is copied only once; later opens reuse the cached file.
        if (!file.exists()) {
            // Copy the file from the assets directory to the cache directory of our app.
            FileHelper.copyFile(context.getAssets().open(filename), new FileOutputStream(file));
        }

        // This is the PdfRenderer we use to render the PDF.
        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        if (fileDescriptor != null) {
            pdfRenderer = new PdfRenderer(fileDescriptor);
        }
    }

    /**
     * Closes the {@link PdfRenderer} and related resources.
     */
    private void closeRenderer() throws IOException {
        // Renderer closes before the descriptor it reads from; both checks cover a start that
        // failed partway.
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        if (fileDescriptor != null) {
            fileDescriptor.close();
        }
    }

    /**
     * Shows the specified page of PDF to the webview.
     *
     * @param index The page index.
     */
    private void showPage(int index) {
        // Indices at or past the page count are ignored, so Next on the last page does nothing. A
        // negative index is not checked here; the Previous button is disabled on page 0.
        if (pdfRenderer.getPageCount() <= index) {
            return;
        }
        // Keep the current page index.
        pageIndex = index;

        // Use `openPage` to open a specific page in PDF.
        PdfRenderer.Page page = pdfRenderer.openPage(index);

        // Important: the destination bitmap must be ARGB (not RGB).
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);

        // Fits the bitmap to the window width and then its height before rendering, keeping memory
        // bounded by the screen size.
        bitmap = BitmapScaler.scaleToFitWidth(bitmap, deviceWidth);
        bitmap = BitmapScaler.scaleToFitHeight(bitmap, deviceHeight);

        // Render the page in print quality.
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);

        // Update the UI elements.
        updateUi();

        // Show the bitmap in the web view.
        setWebView(getBitmapAsString(bitmap));

        // Make sure to close the current page before opening another one.
        page.close();
    }

    /**
     * Helper function to update all the UI elements with proper values.
     */
    private void updateUi() {
        // Reads pageIndex, so showPage must set it before calling this.
        final int index = pageIndex;
        final int pageCount = pdfRenderer.getPageCount();

        final boolean isFirstPage = index == 0;
        buttonPrevious.setEnabled(!isFirstPage);
        // With a one-page PDF both buttons end up disabled: index 0 is first, and 0 + 1 >= 1 is
        // last.
        final boolean isLastPage = index + 1 >= pageCount;
        buttonNext.setEnabled(!isLastPage);

        // Display numbers are 1-based; index 2 of 5 shows as page 3 of 5.
        final int currentPageNumber = index + 1;
        pageNumberTextView.setText(resourceProvider.getString(com.selredex.mobile.lib.resources.R.string.pdf_page_number, currentPageNumber, pageCount));
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.previous) {
            // Move to the previous page.
            showPage(pageIndex - 1);
        } else if (id == R.id.next) {
            // Move to the next page.
            showPage(pageIndex + 1);
        }
    }

    /**
     * Loads the page image into the web view.
     *
     * @param document The bitmap encoded as a data URI.
     */
    private void setWebView(final String document) {
        setWebViewSettings();
        // The asset base URL is the document's base; the image itself comes inline as a data URI.
        webView.loadDataWithBaseURL("file:///android_asset/", getPageContent(document), "text/html", "utf-8", null);
    }

    /** Sets web view configuration. */
    private void setWebViewSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setPadding(0, 0, 0, 0);
    }

    /**
     * Generate valid html document.
     *
     * @param imageAsString Bitmap of the rendered PDF page, encoded as string.
     * @return Valid html view for web view.
     */
    private String getPageContent(final String imageAsString) {
        return "<html " +
                "xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head>" +
                "<meta " +
                "name=\"viewport\" " +
                "content=\"width=device-width, " +
                "initial-scale=1, " +
                "text/html, " +
                "charset=utf-8\">" +
                "</head>" +
                "<body style=\"margin: 0; padding: 0\">" +
                "<img src='" +
                imageAsString +
                "' /></body></html>";
    }

    /**
     * Return bitmap as a string value to use in valid html document.
     *
     * @param bitmap Bitmap to encode.
     * @return Encoded bitmap.
     */
    private String getBitmapAsString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG ignores the quality value; the page is sent lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        // Base64 DEFAULT adds line breaks to the text, which the data URI has to accept.
        return "data:image/png;base64," + encodedImage;
    }
}
