/*
 * Serializable article record with public fields; ArticleBannerInfo.toArticleInfo also produces
 * it.
 */
package com.quamelia.zbb.bean;

import java.io.Serializable;

/**
 * 文章对象
 */
public class ArticleInfo implements Serializable {

    public int id;
    public String title;
    public String small;
    public String img;
    public String url;

    public String describe;
    public String ding;
    public String view_num;

}
