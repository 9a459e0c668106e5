/*
 * Checks how the promotion and article banner adapters behave in infinite-loop mode when their
 * list is null or shrinks after the adapter is built. A null list gives zero pages. Three-item
 * lists are built, each adapter is created over its list, and one item is then removed from each
 * list before notifyDataSetChanged. Asking for page 2 of the two items that remain must wrap
 * around rather than reach past the end; the test passes as long as neither getView call throws.
 */
package com.quamelia.zbb.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.bean.ArticleInfo;
import com.quamelia.zbb.bean.PromotionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerPagerAdaptersTest {

    @Test
    public void aLoopOverNoItemsHasNoPagesAndALoopFollowsItsShrunkenList() {
        TestSupport.start();
        assertEquals(0, new BannerPagerAdapter(null).setInfiniteLoop(true).getCount());
        assertEquals(0, new ArticleBannerPagerAdapter(null).setInfiniteLoop(true).getCount());

        List<PromotionInfo> promotions = new ArrayList<>();
        List<ArticleInfo> articles = new ArrayList<>();
        // Promotion i and article i share the same image URL, so both adapters load the same
        // images.
        for (int i = 0; i < 3; i++) {
            PromotionInfo promotion = new PromotionInfo();
            promotion.image_url = "http://app.backend.example/img/promo_" + i + ".png";
            promotions.add(promotion);
            ArticleInfo article = new ArticleInfo();
            article.img = promotion.image_url;
            articles.add(article);
        }
        BannerPagerAdapter promotionPages = new BannerPagerAdapter(promotions).setInfiniteLoop(true);
        ArticleBannerPagerAdapter articlePages = new ArticleBannerPagerAdapter(articles).setInfiniteLoop(true);
        // Removing an item after the adapters are built makes the page count they compute on the
        // next call one lower.
        promotions.remove(2);
        articles.remove(2);
        promotionPages.notifyDataSetChanged();
        articlePages.notifyDataSetChanged();
        // Page 2 of a loop over two items is the first item again.
        FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
        promotionPages.getView(2, null, pager);
        articlePages.getView(2, null, pager);
    }
}
