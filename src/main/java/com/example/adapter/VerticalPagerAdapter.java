package com.example.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selrelio.newversion.BaseFragmentActivity;
import com.selrelio.newversion.TestFragment;
import com.telnefen.bean.PatListBean;

import java.util.ArrayList;

/**
 * 竖直翻页的适配器：每页一个 TestFragment。用调用者的列表本身，调用者追加后 notifyDataSetChanged。
 */
public class VerticalPagerAdapter extends FragmentStatePagerAdapter {
	private final ArrayList<PatListBean> list;
	private final BaseFragmentActivity activity;

	public VerticalPagerAdapter(FragmentManager fm, ArrayList<PatListBean> list,
			BaseFragmentActivity activity) {
		super(fm);
		this.list = list;
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return TestFragment.newInstance(position, list.get(position),
				position == list.size() - 1, activity);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
}
