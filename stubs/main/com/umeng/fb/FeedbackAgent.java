/*
 * A stand-in for Umeng's feedback service (com.umeng.fb.FeedbackAgent), which is not served:
 * only the members the app calls, doing nothing but logging.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		Log.d("FeedbackAgent", "sync (stand-in, no feedback service)");
	}

	public void startFeedbackActivity() {
		Log.d("FeedbackAgent", "startFeedbackActivity (stand-in, no feedback service) from " + context);
	}
}
