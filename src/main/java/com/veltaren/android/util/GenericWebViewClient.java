/*
 * Loads each followed link in the same WebView; returning true stops the system from handling it.
 */
package com.veltaren.android.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens links inside the WebView itself. */
public class GenericWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        view.loadUrl(url);
        return true;
    }
}
