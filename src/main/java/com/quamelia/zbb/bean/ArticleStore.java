/*
 * Eagerly created single holder for the current article list.
 */
package com.quamelia.zbb.bean;

import java.util.ArrayList;
import java.util.List;

public final class ArticleStore {

    private static ArticleStore instance = new ArticleStore();
    private List<ArticleInfo> articles = new ArrayList<>();

    private ArticleStore() {
    }

    public static ArticleStore getInstance() {
        return instance;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it are visible to every
     * caller.
     */
    public final List<ArticleInfo> getData() {
        return articles;
    }

    /**
     * Clears the list first, so passing null leaves the store empty.
     */
    public final void replaceAll(List<ArticleInfo> list) {
        articles.clear();
        if (list != null) {
            articles.addAll(list);
        }
    }

}
