package com.telnefen.bean;

import java.io.Serializable;

/**
 * 一个地点：名称和地址
 */
public class LocationBean implements Serializable {
	private String name;
	private String address;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	@Override
	public String toString() {
		return name + " " + address;
	}
}
