/*
 * Extends Volley's NetworkImageView so that each non-null bitmap it receives fades in from 30
 * percent to full opacity over 200 ms. setAnim(false) turns the fade off. The fade animation is
 * created on first use and reused after that.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image view that fades in each newly set bitmap.
 *
 */
public class FadeNetworkImageView extends NetworkImageView {

    /**
     * The fade is on by default.
     */
    private boolean animEnabled = true;

    private AlphaAnimation alphaOutAnimation;

    private AlphaAnimation alphaInAnimation;

    public FadeNetworkImageView(Context context) {
        super(context);
    }

    public FadeNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @NonNull
    private AlphaAnimation getAlphaOut() {
        if (alphaOutAnimation != null) {
            return alphaOutAnimation;
        }
        alphaOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        // fillAfter keeps the final alpha applied after the animation ends.
        alphaOutAnimation.setFillAfter(true);
        alphaOutAnimation.setDuration(100);
        return alphaOutAnimation;
    }

    @NonNull
    private AlphaAnimation getAlphaIn() {
        if (alphaInAnimation != null) {
            return alphaInAnimation;
        }
        // Starting at 0.3 rather than 0 means the new image is never fully invisible during the
        // fade.
        alphaInAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaInAnimation.setFillAfter(true);
        alphaInAnimation.setDuration(200);
        return alphaInAnimation;
    }

    public void setAnim(boolean isAnim) {
        animEnabled = isAnim;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Both branches set the bitmap the same way and differ only in whether the fade runs.
        if (!animEnabled) {
            super.setImageBitmap(bm);
        } else {
            super.setImageBitmap(bm);
            // A null bitmap clears the image without a fade.
            if (bm != null) {
                startAnimation(getAlphaIn());
            }
        }
    }
}
