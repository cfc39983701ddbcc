/*
 * A pop-up search menu dialog that inflates its layout when first created and binds its rows,
 * icons and name label to fields, which callers reach directly to attach listeners or set text. It
 * also reads a login flag from shared preferences, and tapping the share area closes it.
 */
package com.telnefen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnefen.qiuheti.R;

public class PopSearchDialog extends AlertDialog {
	Context context;
	/**
	 * These fields stay null until onCreate runs, which happens on the first show(), so callers
	 * must touch them only after showing the dialog.
	 */
	public LinearLayout feedback,my,hot,near,newest;
	private RelativeLayout share;
	public ImageView back;
	public ImageView iv_my,iv_near,iv_hot,iv_newest;
	public TextView name;
	private String userStates = "";
	public PopSearchDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Same as above, but the given theme resource styles the window.
	 */
	public PopSearchDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popsearch_dialog);
		share = (RelativeLayout) findViewById(R.id.share);
		my = (LinearLayout) findViewById(R.id.my);
		near = (LinearLayout) findViewById(R.id.near);
		hot = (LinearLayout) findViewById(R.id.hot);
		newest = (LinearLayout) findViewById(R.id.newest);
		name = (TextView) findViewById(R.id.username);
		back = (ImageView) findViewById(R.id.share_back);
		feedback = (LinearLayout) findViewById(R.id.ll_feedback);
		iv_my = (ImageView) findViewById(R.id.iv_search_username);
		iv_near = (ImageView) findViewById(R.id.iv_search_near);
		iv_hot = (ImageView) findViewById(R.id.iv_search_hot);
		iv_newest = (ImageView) findViewById(R.id.iv_search_newest);
        // The "istourists" entry of the private "LOGIN" preferences file falls back to "1" when
        // the key is absent.
        userStates = context.getSharedPreferences("LOGIN", context.MODE_PRIVATE).getString("istourists", "1");
        
		// The share area serves as the close control.
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopSearchDialog.this.dismiss();
				
			}
		});
		
	}
}
