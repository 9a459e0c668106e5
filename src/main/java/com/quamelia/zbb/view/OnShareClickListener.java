/*
 * Receives taps on DragableShareButton that did not become drags.
 */
package com.quamelia.zbb.view;

/**
 * 拖动分享按钮事件回调接口
 *
 */
public interface OnShareClickListener {

    void onShareClicked();
}
