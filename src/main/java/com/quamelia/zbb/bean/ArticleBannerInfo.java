/*
 * Banner entry that converts into an ArticleInfo by copying id, title, image and URL; small,
 * describe, ding and view_num stay null.
 */
package com.quamelia.zbb.bean;

import java.io.Serializable;

/**
 * 文章横幅对象
 */
public class ArticleBannerInfo implements Serializable {

    public int post_id;
    public String post_title;
    public String img;
    public String url;

    public ArticleInfo toArticleInfo() {
        ArticleInfo article = new ArticleInfo();
        article.id = post_id;
        article.title = post_title;
        article.img = img;
        article.url = url;
        return article;
    }

}
