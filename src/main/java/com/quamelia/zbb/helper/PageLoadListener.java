/*
 * Callbacks for a page's load start, finish and failure, each given the URL.
 */
package com.quamelia.zbb.helper;

public interface PageLoadListener {
    void onPageStartLoad(String url);

    void onPageFinished(String url);

    void onPageLoadFail(String url);
}
