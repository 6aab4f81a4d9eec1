package com.selredex.mobile.esslib.browser.plugins;

import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;

import com.selredex.mobile.esslib.R;

/**
 * A class that handles printing web view pages
 */
public class WebViewPrinter {
    private Context context;

    public WebViewPrinter(Context context) {
        this.context = context;
    }

    /**
     * Prints the contents of the web view through the system print service (Android 4.4 and up).
     * @param webView the web view that will be printed
     */
    public void print(WebView webView) {
        // Before 4.4 printing is not available, so the call does nothing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) context
                    .getSystemService(Context.PRINT_SERVICE);

            // The job name is built from a format string that takes two string arguments, the app
            // name and the document label.
            String jobName = String.format(context.getString(R.string.esslib_print_job_name_format),
                    context.getString(R.string.selredex), context.getString(R.string.esslib_document));

            PrintDocumentAdapter printAdapter;
            // From 5.0 the adapter takes the job name; on 4.4 only the no-argument form exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                printAdapter = webView.createPrintDocumentAdapter(jobName);
            } else {
                printAdapter = webView.createPrintDocumentAdapter();
            }
            // With no print service available, the job is skipped without an error.
            if (printManager != null) {
                printManager.print(jobName, printAdapter,
                        new PrintAttributes.Builder().build());
            }
        }
    }
}
