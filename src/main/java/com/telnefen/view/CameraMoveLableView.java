package com.telnefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telnefen.qiuheti.R;

public class CameraMoveLableView extends RelativeLayout {

	CameraMoveLableView cameraMoveLableView;
	
	public CameraMoveLableView(Context context) {
		super(context);
		init(context);
	}

	public CameraMoveLableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The root of label_move_layout comes here: it does not inflate the layout again.
	}

	/***
	 * 
	 * @Desc:初始化
	 *
	 * @param context
	 */
	private void init(Context context){
		// The cast requires label_move_layout's root to be this class. With a null root the
		// inflated view is not attached here.
		cameraMoveLableView=(CameraMoveLableView) inflate(context, R.layout.label_move_layout, null);
	}
	
	public CameraMoveLableView getView(Context context){
		return cameraMoveLableView;
	}
}
