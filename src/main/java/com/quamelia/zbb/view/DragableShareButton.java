/*
 * Makes an image button that the user can drag inside its parent and that reports a plain tap as a
 * share click. Each constructor registers the view as its own touch listener. On down it records
 * the start point. On move, once the finger is more than 15 pixels from that point, it shifts the
 * view by the pointer delta. On up it calls the listener only if no drag took place. The moved
 * flag carries the result of the move events through to the up event of the same gesture.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 拖动分享按钮
 *
 */
public class DragableShareButton extends ImageView implements View.OnTouchListener {

    /**
     * Last raw pointer position, used to compute the delta for each move event.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Raw position at the start of the gesture, used only for the 15-pixel drag threshold.
     */
    private int downRawX;
    private int downRawY;

    private OnShareClickListener shareClickListener;

    private boolean moved;

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.shareClickListener = listener;
    }

    public DragableShareButton(Context context) {
        super(context);
        this.setOnTouchListener(this);
    }

    public DragableShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }

    public DragableShareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                // A cancelled drag sends no ACTION_UP, so each gesture starts as a potential click.
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // The threshold is measured from the down point, so once crossed every later move
                // drags. For example, down at x=100 and move to x=116 gives 16 > 15, so the view
                // shifts 16 pixels from lastRawX=100.
                if (Math.abs(downRawX - rawX) > 15 || Math.abs(downRawY - rawY) > 15) {
                    int dx = rawX - lastRawX;
                    int dy = rawY - lastRawY;
                    int l = v.getLeft() + dx;
                    int t = v.getTop() + dy;
                    int r = v.getRight() + dx;
                    int b = v.getBottom() + dy;
                    // The move is applied only if the shifted bounds stay strictly inside the
                    // parent. The last position still advances, so a rejected delta is dropped and
                    // never applied later.
                    if (l > 0 && t > 0                                   // 左上角
                            && r < ((View) getParent()).getWidth()
                            && b < ((View) getParent()).getHeight()) {   // 右下角
                        v.layout(l, t, r, b);
                    }
                    lastRawX = rawX;
                    lastRawY = rawY;
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag ends with no click and clears the flag for the next gesture.
                if (moved) {
                    moved = false;
                } else {
                    // onClick
                    if (shareClickListener != null) {
                        shareClickListener.onShareClicked();
                    }
                }
                break;
        }
        return false; // 此处必须返回false，否则OnClickListener获取不到监听
    }
}
