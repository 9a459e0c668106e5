/*
 * Holds the image view of one banner page, kept in that page's view tag.
 */
package com.quamelia.zbb.adapter;

import com.android.volley.toolbox.NetworkImageView;

final class BannerViewHolder {

    NetworkImageView image;

    BannerViewHolder() {
    }
}
