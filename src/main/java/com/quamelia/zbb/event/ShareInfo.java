package com.quamelia.zbb.event;

/**
 * Description: 分享内容
 */
public final class ShareInfo {
    public final String title;
    public final String subtitle;
    public final String url;
    public final String imageUrl;
    /**
     * Share kind as an int; the code here does not limit its values.
     */
    public final int type;

    /**
     * Immutable; all fields are stored as given, nulls included.
     */
    public ShareInfo(String title, String subtitle, String url, String imageUrl, int type) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.imageUrl = imageUrl;
        this.type = type;
    }

}
