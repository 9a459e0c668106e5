/*
 * A ViewPager that ignores all touch input unless paging has been enabled, so horizontal swipes
 * reach its parent instead. Paging starts disabled and setIsPagingEnabled turns it on or off.
 * Programmatic page changes work either way.
 */
package com.quamelia.zbb.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 侧滑关闭页面冲突之间 ViewPager横向滑动与侧滑关闭界面的冲突
 */
public class SlideCustomViewPager extends ViewPager {
	
	public SlideCustomViewPager(Context context) {
		super(context);
	}
	
	public SlideCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private boolean pagingEnabled = false;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Because of the short-circuit, the superclass never sees the event while paging is off.
		return pagingEnabled && super.onTouchEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}
	
	public void setIsPagingEnabled(boolean isPagingEnabled) {
		pagingEnabled = isPagingEnabled;
	}
}
