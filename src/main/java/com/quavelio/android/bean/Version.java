/*
 * Holds an app update record and decides whether the installed version is below a required
 * minimum. isForceUpdata passes minVersion and the installed version string from
 * Utils.getVersionInfo to compareTokenNumber, which splits both on dots and compares them segment
 * by segment as integers. The other members are plain accessors, and getBulidNumber and
 * setBulidNumber read and write buildNumber.
 */
package com.quavelio.android.bean;

import com.quavelio.android.util.Utils;

public class Version {

	String id;
	String platform;
	String majorVersion;
	String minVersion;
	String minorVersion;
	String revisionVersion;
	String buildNumber;
	String updateTime;
	String state;
	String url;
	String summary;

	/**
	 * 判断已安装版本是否要升级
	 */
	public boolean isForceUpdata(){
		  // This is true only when minVersion is strictly greater than the installed version, so
		  // equal versions give false; minVersion must be set first because split is called on it.
		  return compareTokenNumber(minVersion,Utils.getVersionInfo());
	}
	public static boolean compareTokenNumber(String v1, String v2){
	       // The separator is the regex \\. because split takes a regular expression, in which a
	       // bare dot would match every character.
	       return compareTokenNumber(v1,v2,"\\.");
	    }
	/**
	 * V1是否大于V2，主要用跟升级策略比较
	 */
	public static boolean compareTokenNumber(String v1, String v2,String split){
		boolean aflag = false; // 逐段比较，直到某一段不一样然后比较该段各自大小
		String zero = "0";
		String[] aTemp = v1.split(split);
		String[] bTemp = v2.split(split);
		// Both arrays take the longer length so the shorter version is padded with "0" segments;
		// for example, "1.2" against "1.2.0" compares 1=1, 2=2 and 0=0, then returns false.
		String[] aNumber = new String[Math.max(aTemp.length, bTemp.length)];
		String[] bNumber = new String[Math.max(aTemp.length, bTemp.length)];
		for (int k = 0; k < Math.max(aTemp.length, bTemp.length); k++) {
			if (k < aTemp.length)
				aNumber[k] = aTemp[k];
			else
				aNumber[k] = zero;
			if (k < bTemp.length)
				bNumber[k] = bTemp[k];
			else
				bNumber[k] = zero;

			if (bNumber[k] == null)
				bNumber[k] = zero;
			if (aNumber[k] == null)
				aNumber[k] = zero;

			// Segments are parsed as decimal ints, so "1.10" beats "1.9" because 10 > 9; an empty
			// or non-numeric segment, as in "1..2", throws NumberFormatException.
			if (Integer.parseInt(aNumber[k]) > Integer.parseInt(bNumber[k])) {
				aflag = true; // 只要发现某一段a> b， 则a>b
				break;
			} else if (Integer.parseInt(aNumber[k]) < Integer.parseInt(bNumber[k])) {
				// The first smaller segment ends the loop with false, so later segments cannot
				// override it; for example, "1.9.9" against "2.0" stops at 1 < 2.
				break;
			}
		}
		return aflag;
	}
	public String getMinVersion() {
		return minVersion;
	}
	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summar) {
		this.summary = summar;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(String majorVersion) {
		this.majorVersion = majorVersion;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getBulidNumber() {
		return buildNumber;
	}

	public void setBulidNumber(String bulidNumber) {
		this.buildNumber = bulidNumber;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRevisionVersion() {
		return revisionVersion;
	}

	public void setRevisionVersion(String revisionVersion) {
		this.revisionVersion = revisionVersion;
	}

	public String getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(String minorVersion) {
		this.minorVersion = minorVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
