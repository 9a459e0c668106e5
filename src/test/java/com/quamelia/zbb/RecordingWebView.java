package com.quamelia.zbb;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView keeps only the last URL loaded, null ones too; this one keeps every
 * non-null URL, as a real WebView would load them, and its page is the last one that is not a
 * script run in the page.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    public final List<String> loaded = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Null URLs are not recorded but still reach the default shadow.
        if (url != null) {
            loaded.add(url);
        }
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected String getUrl() {
        for (int i = loaded.size() - 1; i >= 0; i--) {
            // javascript: URLs run a script in the current page, so they do not change which page
            // it is.
            if (!loaded.get(i).startsWith("javascript:")) {
                return loaded.get(i);
            }
        }
        // No page has been loaded yet.
        return null;
    }
}
