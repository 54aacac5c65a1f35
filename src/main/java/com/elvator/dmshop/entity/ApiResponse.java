package com.elvator.dmshop.entity;

import com.alibaba.fastjson.JSON;

public class ApiResponse {
	String result;
	int code;
	public ApiResponse() {
	}
	/**
	 * With this constructor, result stays null.
	 */
	public ApiResponse(int code) {
		this.code = code;
	}
	public ApiResponse(int code,String result) {
		this.result = result;
		this.code = code;
	}
	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setResult(String result) {
		this.result = result;
	}
	@Override
	public String toString() {
		return "ApiResponse [result=" + result + ", code=" + code + "]";
	}
	
	/**
	 * Wraps the code and the error in an ApiResponse and returns the string that JSON.toJSONString produces
	 * from it.
	 */
	public static String getErrorPlainText(int code, String error) {
		return JSON.toJSONString(new ApiResponse(code, error));
	}
	
	
}
