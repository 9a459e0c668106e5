/*
 * Immutable value object that groups a share's title, icon URL, description, page URL and an int
 * type; every field is final and set once in the constructor.
 */
package com.quamelia.zbb.event;

/**
 * Description: 分享内容
 */
public final class ShareInfo {
    public final String title;
    public final String iconUrl;
    public final String description;
    public final String pageUrl;
    public final int type;

    public ShareInfo(String title, String iconUrl, String description, String pageUrl, int type) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.description = description;
        this.pageUrl = pageUrl;
        this.type = type;
    }

}
