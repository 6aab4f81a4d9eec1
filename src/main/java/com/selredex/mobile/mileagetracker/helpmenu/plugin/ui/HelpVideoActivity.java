/*
 * Plays a help video by loading the URL from the "url" intent extra into a JavaScript-enabled web
 * view. A VideoEnabledWebChromeClient ties the web view to a layout that hosts the video in
 * fullscreen and reports each fullscreen change through a callback. That callback sets window
 * flags so fullscreen playback hides the status bar and keeps the screen awake, then clears them
 * again on exit.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;

import com.selredex.mobile.lib.networkbanner.interfaces.OfflineCompatible;
import com.selredex.mobile.esslib.video.VideoEnabledWebChromeClient;
import com.selredex.mobile.esslib.video.VideoEnabledWebView;
import com.selredex.mobile.mileagetracker.R;

public class HelpVideoActivity extends AppCompatActivity implements OfflineCompatible {

    VideoEnabledWebView webView;
    VideoEnabledWebChromeClient webChromeClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The content is set after requestWindowFeature because window features must be requested
        // before content is added.
        setContentView(R.layout.help_video_view);

        // Hiding the action bar as well leaves the whole screen to the video layout.
        getSupportActionBar().hide();

        Intent intent = getIntent();
        // The extra is put by HelpMenuRecyclerViewAdapter; without it this value is null.
        String videoUrl = intent.getStringExtra("url");

        webView = (VideoEnabledWebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        ViewGroup videoViewLayout = findViewById(R.id.video_view_layout);

        webChromeClient = new VideoEnabledWebChromeClient(webView, videoViewLayout);
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen ORs in the fullscreen and keep-screen-on bits without
                // touching other window flags, and low-profile mode dims the system bars.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    // Leaving fullscreen clears only those two bits with AND-NOT, then restores
                    // normal system UI visibility.
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }

        });
        // The client is attached before loadUrl, so it is in place for the page's first fullscreen
        // request.
        webView.setWebChromeClient(webChromeClient);

        webView.loadUrl(videoUrl);
    }
}
