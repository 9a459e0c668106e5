/*
 * Promotion made of an image URL and a link, compared by value.
 */
package com.quamelia.zbb.bean;

import java.io.Serializable;

public class PromotionInfo implements Serializable {

    public String image_url;
    public String link;

    /**
     * image_url must be non-null, since it is dereferenced directly; link may be null, and two
     * null links count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PromotionInfo that = (PromotionInfo) o;

        if (!image_url.equals(that.image_url)) return false;
        return !(link != null ? !link.equals(that.link) : that.link != null);

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals: 31 × hash(image_url) + hash(link), with a null link
        // counting as 0.
        int result = image_url.hashCode();
        result = 31 * result + (link != null ? link.hashCode() : 0);
        return result;
    }
}
