package com.quavelio.android.bean;

/**
 * One city of a province (key "cityList" of the city reply).
 */
public class CityList {
	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
