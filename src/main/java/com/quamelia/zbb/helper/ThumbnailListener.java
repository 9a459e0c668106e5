/*
 * Receives the thumbnail image URL that WebJsBridge gets from page script.
 */
package com.quamelia.zbb.helper;

public interface ThumbnailListener {
    void onGetThumbnail(String url);
}
