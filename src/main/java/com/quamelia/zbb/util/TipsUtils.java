/*
 * Small view helpers for list screens: a transparent RecyclerView divider used as spacing, the
 * text for a refresh result, and fade in/out animations on a tips view.
 */
package com.quamelia.zbb.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;

public final class TipsUtils {
    public static int refreshCount = 0;

    public static RecyclerView.ItemDecoration getDefaultItemDecoration(Context ctx) {
        // A transparent divider of recycler_divider_size pixels only adds gaps between items.
        return new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(ctx).colorResId(android.R.color.transparent)
                .size(ctx.getResources().getDimensionPixelSize(R.dimen.recycler_divider_size)).build();
    }

    public static String getRefreshTips(Context context, int refreshCount) {
        // Zero and negative counts both show the no-update text.
        if(refreshCount>0){
            return context.getString(R.string.tips_format_update_article,refreshCount);
        }else{
            return context.getString(R.string.tips_no_update);
        }

    }

    public static void showTipsInAnim(View tips){
        Animation show = AnimationUtils.loadAnimation(AppContext.getInstance(),R.anim.fade_in);
        // Fill-after keeps the view drawn at the animation's end state; the view's visibility
        // itself is not changed.
        show.setFillAfter(true);
        tips.startAnimation(show);
    }

    public static void showTipsOutAnim(View tips){
        Animation hide = AnimationUtils.loadAnimation(AppContext.getInstance(),R.anim.fade_out);
        hide.setFillAfter(true);
        tips.startAnimation(hide);
    }
}
