package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.telnefen.bean.PageCommentBean;
import com.telnefen.qiuheti.R;
import com.telnefen.util.TimeUtil;

import java.util.ArrayList;

/**
 * 评论列表：一行一条评论（圆形头像、名字、内容、时间）
 */
public class PageCommentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PageCommentBean> list = new ArrayList<PageCommentBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.headimage_icon)
			.showImageForEmptyUri(R.drawable.headimage_icon)
			.showImageOnFail(R.drawable.headimage_icon).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();

	public PageCommentAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<PageCommentBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pagecomment_item, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.comm_head);
			holder.name = (TextView) convertView.findViewById(R.id.comm_name);
			holder.info = (TextView) convertView.findViewById(R.id.comm_info);
			holder.date = (TextView) convertView.findViewById(R.id.comm_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PageCommentBean bean = list.get(position);
		imageLoader.displayImage(bean.getCommUserHeadPhoto(), holder.head, options);
		String about = bean.getCommAboutUserName();
		// 回复某人的评论：名字后面带上被回复的人
		if (about != null && about.length() > 0) {
			holder.name.setText(bean.getCommUserName() + " 回复 " + about);
		} else {
			holder.name.setText(bean.getCommUserName());
		}
		holder.info.setText(bean.getCommContext());
		holder.date.setText(TimeUtil.getTimes(bean.getCommCreateTime()));
		return convertView;
	}

	static class ViewHolder {
		ImageView head;
		TextView name, info, date;
	}
}
