/*
 * A dialog that inflates a search layout and exposes its three buttons as public fields, so the
 * caller can attach the button actions itself; tapping the item layout closes the dialog.
 */
package com.telnefen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telnefen.qiuheti.R;

public class CamearSearchDialog extends AlertDialog {

	/**
	 * These three fields are assigned only in onCreate, so they stay null until the dialog has
	 * been created or shown, and listeners must be set after that.
	 */
	public Button create;
	public Button up;
	public Button down;
	private RelativeLayout layout;
	
	protected CamearSearchDialog(Context context) {
		super(context);
	}

	public CamearSearchDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camearsearch_dialog);
		layout = (RelativeLayout)findViewById(R.id.CamearSearchDialog_item);
		up = (Button)findViewById(R.id.CamearSearchDialog_up);
		down = (Button)findViewById(R.id.CamearSearchDialog_down);
		create = (Button)findViewById(R.id.CamearSearchDialog_new);
		
		// Only the item layout gets a listener here, and tapping it dismisses the dialog.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CamearSearchDialog.this.dismiss();
			}
		});
	}
	
	
}
