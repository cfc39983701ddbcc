/*
 * A full-screen, untitled dialog that pages through four images in a ViewPager, optionally with
 * dot indicators. The constructors set the islogin and ismain flags, which onCreate and the pager
 * adapter read. With ismain, four dots are added and the focused dot follows the selected page.
 * With islogin, each page shows its image and the last page becomes a tap target that writes
 * "isin" to the "LOGIN" preferences and closes the dialog; without it, the pages are inflated but
 * left blank.
 */
package com.telnefen.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telnefen.qiuheti.R;

import java.util.concurrent.atomic.AtomicInteger;

public class MyProductHeadViewDialog extends Dialog {

	private ViewPager pager;
	private Context mContext;
	private LayoutInflater inflater;
	private MyDialogAdapter adapter;

	/**
	 * The page count comes from this array's length, 4. The dot array in onCreate is also sized 4,
	 * and onPageSelected indexes it by page, so the two sizes must match.
	 */
	private int[] loginImage = new int[] { R.drawable.login_1,
			R.drawable.login_2, R.drawable.login_3, R.drawable.login_4 };

	private LinearLayout group;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(null).showImageOnFail(null)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * Set only by the constructors; the three-argument constructor leaves ismain false, so that
	 * dialog shows no dots.
	 */
	boolean islogin = false;
	boolean ismain = false;
	
	private ImageView image;
	
	private int p;
	private int position = 0;

	private ImageView imageView = null;

	private AtomicInteger what = new AtomicInteger(0);
	private ImageView[] imageViews = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_productheadview_dialog);

		// Stretches the dialog window to fill the screen in both directions after the content is
		// set.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pager = (ViewPager) findViewById(R.id.my_productheadview_viewpager);
		group = (LinearLayout) findViewById(R.id.my_productheadview_viewGroup);
		if(ismain){
			imageViews = new ImageView[4];
			for (int i = 0; i < imageViews.length; i++) {
				image = new ImageView(mContext);
				// The dot size and padding are raw pixel values, not density-independent units.
				image.setLayoutParams(new RelativeLayout.LayoutParams(40, 40));
				image.setPadding(10, 5, 10, 5);
				imageViews[i] = image;
				// The first dot starts focused to match the pager's initial page, 0.
				if (i==0) {
					imageViews[i].setImageResource(R.drawable.detail_dot_focus);
				} else {
				    	imageViews[i].setImageResource(R.drawable.detail_dot_normal);
				}
				group.addView(imageViews[i]);
			}
		}
		
		
		adapter = new MyDialogAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int arg0) {
				if(ismain){
			    // Each pass marks the selected dot focused and resets every other dot; selecting
			    // page 2 leaves dot 2 focused and dots 0, 1 and 3 normal.
			    for (int i = 0; i < imageViews.length; i++) {
					    	imageViews[arg0].setImageResource(R.drawable.detail_dot_focus);
				   		if (arg0 != i) {
					              imageViews[i].setImageResource(R.drawable.detail_dot_normal);
			             	}
		            }
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public MyProductHeadViewDialog(Context context, int theme,boolean islogin) {
		super(context, theme);
		this.islogin = islogin;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	public MyProductHeadViewDialog(Context context, int theme,boolean islogin,boolean ismain) {
		super(context, theme);
		this.islogin = islogin;
		mContext = context;
		this.ismain=ismain;
		inflater = LayoutInflater.from(mContext);
	}
	private final class MyDialogAdapter extends PagerAdapter {
		/**
		 * Removes the page view that instantiateItem returned as the key for this position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return loginImage.length;
		}

		@Override
		public Object instantiateItem(final ViewGroup view, int position) {
			// The layout is inflated with attachToRoot false so the explicit addView below is its
			// only attachment.
			View imageLayout = inflater.inflate(R.layout.item_pager_list,
					view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			if(islogin){
			imageView.setBackgroundResource(loginImage[position]);
			// Only the last page, index 3, gets a click listener.
			if (position == loginImage.length - 1) {
				imageView
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								SharedPreferences settings = mContext
										.getSharedPreferences(
												"LOGIN",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings
										.edit();
								// commit writes synchronously before the dialog is dismissed.
								editor.putBoolean("isin", true);
								editor.commit();
								MyProductHeadViewDialog.this.dismiss();
							}
						});
	        	    }
			}
			((ViewPager) view).addView(imageLayout, 0);

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores its input, so pages are rebuilt
			// from position alone.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}
}
