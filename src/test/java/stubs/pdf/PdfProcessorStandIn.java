// STAND-IN for the device's PDF engine (PDFium, native, absent under Robolectric): android.graphics.pdf.PdfProcessor,
// behind PdfRenderer, reads the page count and the first page's /MediaBox from the file's text and renders a blank page.
package stubs.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class PdfProcessorStandIn {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b(?!s)");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*\\S+\\s+\\S+\\s+(\\d+)\\s+(\\d+)\\s*]");
    private int pages;
    private int width;
    private int height;

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // the stream shares the descriptor the renderer closes: it is not closed here
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher box = MEDIA_BOX.matcher(pdf);
        if (!pdf.startsWith("%PDF-") || !box.find()) throw new IOException("not a PDF");
        width = Integer.parseInt(box.group(1));
        height = Integer.parseInt(box.group(2));
        for (Matcher page = PAGE.matcher(pdf); page.find(); ) pages++;
    }

    @Implementation
    protected int getNumPages() { return pages; }

    /**
     * Every page reports the size from the first /MediaBox found, not its own size.
     */
    @Implementation
    protected int getPageWidth(int page) { return width; }

    @Implementation
    protected int getPageHeight(int page) { return height; }

    @Implementation
    protected void retainPage(int page) {}

    @Implementation
    protected void releasePage(int page) {}

    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean print) {
        // The whole bitmap is filled white, ignoring the clip, the transform and the page, whereas
        // PdfRenderer draws the page's content into the clip.
        bitmap.eraseColor(Color.WHITE);
    }

    @Implementation
    protected boolean scaleForPrinting() { return false; }

    @Implementation
    protected void ensurePdfDestroyed() {}
}
