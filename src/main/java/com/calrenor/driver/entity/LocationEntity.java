/*
 * Data holder for one place. BaseApplication fills a new one from each location fix, and until its
 * setters run an instance keeps null strings and 0.0 coordinates, which the app uses to mean no
 * fix yet.
 */
package com.calrenor.driver.entity;

/**
 * 一个地点：定位结果、POI搜索结果或历史地址
 */
public class LocationEntity {

	/**
	 * province, district and region_name have setters only, so this class lets them be written but
	 * not read.
	 */
	private String province;
	private String city;
	private String city_id;
	private String district;
	private String address;
	private String building;
	private String region_name;
	private double latitude;
	private double longitude;

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
