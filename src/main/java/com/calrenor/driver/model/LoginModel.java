/*
 * Data holder for the driver part of the login response: driver and operator ids and names plus
 * the token, all kept as strings with plain getters and setters.
 */
package com.calrenor.driver.model;

/**
 * 登录接口返回的司机信息
 */
public class LoginModel {

	private String driver_id;
	private String driver_name;
	private String token;
	private String operator_name;
	private String operator_id;

	public String getDriver_id() {
		return driver_id;
	}

	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOperator_name() {
		return operator_name;
	}

	public void setOperator_name(String operator_name) {
		this.operator_name = operator_name;
	}

	public String getOperator_id() {
		return operator_id;
	}

	public void setOperator_id(String operator_id) {
		this.operator_id = operator_id;
	}
}
