package com.quavelio.android.bean;

/**
 * One bill type (key "billTypeList" of the bill type reply). name is the label the type grid shows.
 */
public class BillTypeList {
	private String id;
	private String name;	// 类型名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
