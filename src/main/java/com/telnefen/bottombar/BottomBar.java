package com.telnefen.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnefen.qiuheti.R;

/**
 * 标签栏：一排等宽的项（R.layout.bottombar_group_text），选中的项 selected
 */
public class BottomBar extends LinearLayout {
	private BottomBarOnClickListener listener;

	public BottomBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setBottomBarOnClickListener(BottomBarOnClickListener listener) {
		this.listener = listener;
	}

	/** titles 每项的文字，focus 选中的项，backgrounds 每项的背景（按 selected 状态变化） */
	public void addItems(String[] titles, int focus, int[] backgrounds) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < titles.length; i++) {
			final int which = i;
			View item = inflater.inflate(R.layout.bottombar_group_text, this, false);
			((TextView) item.findViewById(R.id.bottombar_text)).setText(titles[i]);
			if (backgrounds != null && i < backgrounds.length) {
				item.setBackgroundResource(backgrounds[i]);
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setFocusPosition(which);
					if (listener != null) {
						listener.onClick(which);
					}
				}
			});
			addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setFocusPosition(focus);
	}

	public void setFocusPosition(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}
}
