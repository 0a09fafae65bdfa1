package com.quavelio.android.api;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 接口返回给 ApiReturnResultListener 的结果：resultCode 为 1 表示成功，
 * 失败时带 failCode 和 failMessage；数据放在 jsonEntity 或 entities 中。
 */
public class ApiResult<T> {

	private int resultCode;
	private int failCode;
	private String failMessage;
	private JSONObject jsonEntity;
	private ArrayList<T> entities;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setFailCode(int failCode) {
		this.failCode = failCode;
	}

	public String getFailMessage() {
		return failMessage;
	}

	public void setFailMessage(String failMessage) {
		this.failMessage = failMessage;
	}

	public JSONObject getJsonEntity() {
		return jsonEntity;
	}

	public void setJsonEntity(JSONObject jsonEntity) {
		this.jsonEntity = jsonEntity;
	}

	public ArrayList<T> getEntities() {
		return entities;
	}

	public void setEntities(ArrayList<T> entities) {
		this.entities = entities;
	}
}
