/*
 * Wraps a page layout with a title bar. It inflates a container whose first child is the bar, then
 * inflates the given content layout and adds it to the same container. It also exposes setters for
 * the bar's title, text color, gravity, background and icons. getContentView returns the
 * container, which the caller uses in place of the bare content layout. TitleColor maps a name to
 * a color resource id and serves both as text color and as background.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ys.zjjx.R;

/**
 * 自定义标题栏
 */
public final class TitleBarHelper {

    public enum TitleColor {
        WHITE(R.color.white);

        /**
         * Returns a resource id, not a resolved color; setTitleColor resolves it.
         */
        public final int getColor() {
            return colorRes;
        }

        private int colorRes;

        TitleColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    private ViewGroup rootView;

    private View titleBarView;

    private TextView titleTextView;

    private ImageView rightIconView;

    private ImageView backIconView;

    public TitleBarHelper(Context context, int resId) {
        this(LayoutInflater.from(context), null, resId);
    }

    public TitleBarHelper(LayoutInflater inflater, ViewGroup parentView, int resId) {
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_has_titlebar, parentView, false);
        // The layout must put the bar at index 0, because the content is appended after it.
        titleBarView = rootView.getChildAt(0);
        // Inflated against rootView for layout params, then added explicitly so it comes after the
        // bar.
        View contentView = inflater.inflate(resId, rootView, false);
        rootView.addView(contentView);

        titleTextView = (TextView) titleBarView.findViewById(R.id.titleTv);
        rightIconView = (ImageView) titleBarView.findViewById(R.id.titleRightIv);
        backIconView = (ImageView) titleBarView.findViewById(R.id.titleBackIv);
    }

    public final View getContentView() {
        return rootView;
    }

    public final void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public final void setTitleColor(TitleColor titleColor) {
        int color = rootView.getContext().getResources().getColor(titleColor.getColor());
        titleTextView.setTextColor(color);
    }

    public final void setBackground(int resId) {
        titleBarView.setBackgroundResource(resId);
    }

    public final void setBackground(TitleColor titleColor) {
        // A color resource id works here because setBackgroundResource also accepts color
        // resources.
        titleBarView.setBackgroundResource(titleColor.getColor());
    }

    public final void setTitleCenter() {
        titleTextView.setGravity(Gravity.CENTER);
    }

    public final void setTitleLeft() {
        // CENTER_VERTICAL alone leaves the text at the horizontal start of the view.
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
    }

    public final void showBackAction() {
        backIconView.setVisibility(View.VISIBLE);
    }

    public final void showRightAction(int iconRes) {
        rightIconView.setImageResource(iconRes);
        rightIconView.setVisibility(View.VISIBLE);
    }
}
