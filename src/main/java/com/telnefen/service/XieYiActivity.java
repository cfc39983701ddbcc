/*
 * Shows the license agreement layout; the back button only closes the screen.
 */
package com.telnefen.service;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.telnefen.qiuheti.BaseActivity;
import com.telnefen.qiuheti.R;

/**
 * 许可协议
 */
public class XieYiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyi_activity);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
