/*
 * Swaps a WebView's fullscreen custom view into a container and back. onShowCustomView stores the
 * view and WebView's callback; onHideCustomView undoes the swap and reports through that callback.
 * The stored view doubles as the fullscreen flag. The optional listener hears each change only
 * after the views are switched.
 */
package com.selredex.mobile.esslib.video;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Web chrome client that shows a page's fullscreen video in the screen's video layout, in place of
 * the non-video view, and reports each switch to the callback set with setOnToggledFullscreen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /** Told when the video enters (true) or leaves (false) fullscreen. */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE rather than GONE, so the normal layout keeps its size while it is hidden.
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide without a show before it, or a second hide, changes nothing and calls no
        // listener.
        if (videoView == null) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        // Tells WebView the custom view is gone. The fields are cleared before the listener is
        // told, so isVideoFullscreen already reads false when it hears false.
        videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }
}
