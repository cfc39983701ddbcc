/*
 * Shows the main menu screen: it reads the saved photo address from the "LOGIN" preferences and
 * displays it with rounded corners in the head image. The hetiList button opens QhtMainActivity,
 * and the newHeti button opens the camera screen. When a result comes back with code 444 or 111,
 * isHead is set.
 */
package com.telnefen.qiuheti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selrelio.newversion.QhtMainActivity;

public class MainMenuActivity extends BaseActivity {

	
	ImageView hetiList, newHeti, myButton;
	
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_activity);
		// Opens the same "LOGIN" preferences file that is read again for the photo address below.
		settings = getBaseContext().getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		
		// The rounded displayer uses a corner radius of 400 px. RGB_565 stores 2 bytes per pixel
		// instead of 4. Images are cached in memory and on disk, so reopening the menu need not
		// download the photo again.
		options = new DisplayImageOptions.Builder().showImageOnLoading(null)
				.showImageForEmptyUri(null)
				.showImageOnFail(null)
				.displayer(new RoundedBitmapDisplayer(400))
				// 设置成圆角图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
		// Key "photo" holds the image address; when nothing has been saved, an empty string is
		// passed on.
		userPhoto = getBaseContext().getSharedPreferences("LOGIN", Context.MODE_PRIVATE)
				.getString("photo", "");
		
		userHead = (ImageView)findViewById(R.id.userHead);
		ImageLoader.getInstance().displayImage(userPhoto, userHead, options);
		
		hetiList = (ImageView)findViewById(R.id.hetiList);
		newHeti = (ImageView)findViewById(R.id.newHeti);
		myButton = (ImageView)findViewById(R.id.myButton);
		
		userHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		hetiList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(MainMenuActivity.this, QhtMainActivity.class);
				startActivity(in);
			}
		});
		
		newHeti.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(MainMenuActivity.this, LiveCameraNewActivity.class);
				// Starts LiveCameraNewActivity with the boolean extra isCrazy set to true.
				in.putExtra("isCrazy", true);
				startActivity(in);
			}
		});
		
		myButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 444 and 111 set isHead; any other code leaves it unchanged.
		if (resultCode == 444 || resultCode == 111) {
			isHead = true;
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

			}
		}

	}
	
	ImageView userHead;


    /**
     * Of these fields, only isHead is written in this class, and only in onActivityResult.
     */
    boolean isConn, isHead, isYanZheng;
    String Imei;
    int offY;
    SharedPreferences settings;
	private String userPhoto;
    String sUserName = "";
}
