/*
 * A dialog with WeChat friend and Moments buttons that shares one item through Umeng. share builds
 * the link from contentUrl plus patid, sets up a WeChat handler for the chosen target, and puts
 * text and image on the shared MyUMSDK controller. It then posts the share; when the post
 * completes it shows a result toast and closes the dialog. The title falls back to the app name,
 * and the content falls back to the title.
 */
package com.telnefen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.telnefen.qiuheti.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 分享框：微信好友、朋友圈。链接是拍拍的分享页；没有图片时分享应用图标；分享完成后关闭
 */
public class PopShareDialog extends AlertDialog implements View.OnClickListener {
	private static final String contentUrl = "http://203.0.113.10:92/sharePat?patid=";
	private Context context;
	private String patid, title, content;
	private Bitmap image;

	public PopShareDialog(Context context, int theme, String patid,
			String title, String content, Bitmap image) {
		super(context, theme);
		this.context = context;
		this.patid = patid;
		this.title = title;
		this.content = content;
		this.image = image;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popshare_dialog);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.pengyouquan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixin:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.pengyouquan:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		default:
			break;
		}
	}

	private void share(SHARE_MEDIA platform) {
		// A null patid leaves the link ending at "patid=".
		String url = contentUrl + (patid == null ? "" : patid);
		String shareTitle = title != null ? title : context.getString(R.string.app_name);
		// A new handler is set up for each share so the friends-or-Moments choice matches the
		// button pressed.
		UMWXHandler handler = new UMWXHandler(context, MyUMSDK.WX_APPID,
				MyUMSDK.WX_APPSECRET);
		handler.setToCircle(platform == SHARE_MEDIA.WEIXIN_CIRCLE);
		handler.setTitle(shareTitle);
		handler.setTargetUrl(url);
		handler.addToSocialSDK();
		// These setters change the shared controller, so the values stay until the next share sets
		// them again.
		MyUMSDK.mController.setShareContent(content != null ? content : shareTitle);
		MyUMSDK.mController.setShareMedia(image != null ? new UMImage(context, image)
				: new UMImage(context, R.drawable.ic_launcher));
		Tools.getLog(0, "aaa", "share " + platform + " " + url);
		MyUMSDK.mController.postShare(context, platform, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Only code 200 counts as success; the dialog closes either way.
				Toast.makeText(context, eCode == 200 ? "分享成功" : "分享失败",
						Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
	}
}
