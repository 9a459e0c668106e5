/*
 * Receives page title changes and load progress, each with the page URL.
 */
package com.quamelia.zbb.helper;

public interface WebChromeListener {
    void onTitleChanged(String url, String title);

    void onProgressChanged(String url, int progress);
}
