/*
 * Callbacks for a web page's title, state, load start and load finish, each keyed by the page URL.
 */
package com.quamelia.zbb.fragment;

public interface WebPageListener {
    void onTitleChanged(String url, String title);

    void onStateChanged(String url, String state);

    void onPageStartLoad(String url);

    void onPageFinished(String url);
}
