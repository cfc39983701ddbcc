package com.telnefen.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一页列表：总数和本页数据
 */
public class MainHomePageBean<T> implements Serializable {
	private int count;
	private ArrayList<T> listData;

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public ArrayList<T> getListData() {
		return listData;
	}
	public void setListData(ArrayList<T> listData) {
		this.listData = listData;
	}
}
