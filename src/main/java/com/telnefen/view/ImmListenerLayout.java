/*
 * A RelativeLayout that reports every size change to one optional listener after the normal resize
 * handling. A screen can use it to react when its height shrinks or grows, as when the soft
 * keyboard opens or closes. Setting a listener replaces the previous one, and null stops the
 * reports.
 */
package com.telnefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听尺寸变化的布局（软键盘弹出/收起时高度改变）
 */
public class ImmListenerLayout extends RelativeLayout {
	private OnResizeListener mListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public ImmListenerLayout(Context context) {
		super(context);
	}

	public ImmListenerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
