/*
 * Holds a banner page's image view and is stored as that page's tag so the page can be reused.
 */
package com.quamelia.zbb.adapter;

import com.android.volley.toolbox.NetworkImageView;

final class PagerItemHolder {
    NetworkImageView imageView;
}
