package com.telnefen.bottombar;

/**
 * 底部栏点击：which 为被点的项
 */
public interface BottomBarOnClickListener {
	void onClick(int which);
}
