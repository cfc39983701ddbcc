/*
 * A dialog that searches for places matching a given name and lets the user pick one, reporting
 * the choice through the nc callback. onCreate wires three exits and then fires a POST request:
 * the hide-location button, the close icon and a list row each call the callback and dismiss. The
 * result comes back through the ServiceListener methods, which pass it to mHandler, so the list is
 * filled on the handler's thread. The ListView has no adapter until the success message arrives.
 */
package com.telnefen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnefen.bean.LocationBean;
import com.telnefen.qiuheti.R;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyLocationDialog extends AlertDialog implements ServiceListener{

	private ListView mListView;
	private List<LocationBean> mlist;
	private ImageView mClose;
	private Context mContext;
	/**
	 * Only the four-argument constructor sets this callback and mContext. With the one-argument
	 * constructor both stay null, so the click handlers and getView need the four-argument form.
	 */
	private nc repectlocation=null;
	private Button location_visibility;
	private String mLocation;
	/**
	 * Starts at 0, and only the hide-location button sets it to 1.
	 */
	private int  isvisibility=0;
	/**
	 * Holds the name of the last row the user picked, and is also passed to the callback.
	 */
	public  String Mylocation;
	private MyAdapter mAdapter;
	
	public MyLocationDialog(Context context) {
		super(context);
	}
	public MyLocationDialog(Context context,int theme,String location,nc respectlocation) {
		super(context,theme);
		this.mContext = context;
		this.mLocation=location;
		this.repectlocation=respectlocation;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_label_dialog);
		location_visibility=(Button)findViewById(R.id.location_visibility);
		mListView = (ListView) findViewById(R.id.location_listview);
		mClose = (ImageView) findViewById(R.id.location_close);
		location_visibility.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isvisibility=1;
				// This exit reports only the visibility value; location() is not called.
				repectlocation.visibility(isvisibility);
				MyLocationDialog.this.dismiss();
			}
		});
		mClose.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Closing reports the current visibility and then the original mLocation, so the
				// caller gets back the text it passed in.
				repectlocation.visibility(isvisibility);
				repectlocation.location(mLocation);
				MyLocationDialog.this.dismiss();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// The position indexes mlist, which is assigned together with the adapter; rows
				// exist only after a successful response.
				LocationBean lb=mlist.get(position);
				Mylocation=lb.getName();
				repectlocation.location(Mylocation);
				MyLocationDialog.this.dismiss();
			}
		});
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The query is the given location text followed by the suffix "大厦". The same string is
		// sent both as the url argument and as the single "param" form field.
		String url="?query="+mLocation+"大厦"+"&ak=YOUR_BAIDU_AK"+"&output=json"+"&region=全国";
		params.add(new BasicNameValuePair("param", url));
		Tools.getLog(Log.INFO, "aaa", params.toString());
		// The response arrives at getJOSNdataSuccess or getJOSNdataFail of this dialog, whose last
		// argument carries the connection type.
		Service.getService(Contanst.POI_LOCATION, null, url, this).addList(
				params).request("POST");

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// mlist is never null here, because the adapter is created only after mlist is
			// assigned in mHandler.
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the LocationBean; code that needs the bean reads mlist
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Recycled rows reuse the TextView stored in their tag, so only new rows are inflated
			// and looked up.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.location_label_dialog_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.location_label_dialog_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LocationBean bean = mlist.get(position);
			holder.name.setText(bean.getName());
			return convertView;
		}
	}

	class ViewHolder {
		TextView name;
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
	 * ListView updates run there whatever thread the service callbacks use.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				
				// Unchecked cast: a success bean must be a List<LocationBean>. Each success
				// replaces both the list and the adapter.
				mlist = (List<LocationBean>) msg.obj;
				mAdapter = new MyAdapter();
				mListView.setAdapter(mAdapter);
				break;
			// On failure the error is only logged; the errcode in msg.obj is not read and the list
			// stays empty.
			case 1:
				Tools.getLog(Log.INFO, "aaa", "获取附近人失败！！！！！！");
				break;
			}
		}
	};
	@Override
	public void getJOSNdataSuccess(Object bean, String sccmsg, int connType) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = bean;
		mHandler.sendMessage(msg);
	}

	@Override
	public void getJOSNdataFail(String errcode, String errmsg, int connType) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = errcode;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Callback implemented by the dialog's caller; each exit of the dialog calls one or both of
	 * these methods.
	 */
	public interface nc {
		public void visibility(int isvisibility);
		public void location(String Mylocation);
	}
}
