/*
 * Shows a Volley network image clipped to a circle centred in the view, whose diameter is the
 * view's shorter side. onDraw rebuilds the path on every draw, so size changes take effect, and
 * restores the canvas so the clip does not affect later drawing.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形网络图片（头像）
 */
public class NetworkRoundImageView extends NetworkImageView {

    private final Path clipPath = new Path();

    public NetworkRoundImageView(Context context) {
        super(context);
    }

    public NetworkRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
