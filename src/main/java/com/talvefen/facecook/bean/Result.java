/*
 * Generic response envelope with a typed payload, an integer code, an option value and a message,
 * exposed as getResult, getCode, getOption and getMessage over the underscore-named fields.
 */
package com.talvefen.facecook.bean;

public class Result<T> {

	private T result_data;
	private int result_code;
	private int option;
	private String result_message;

	public T getResult() {
		return result_data;
	}

	public void setResult(T result_data) {
		this.result_data = result_data;
	}

	public int getCode() {
		return result_code;
	}

	public void setCode(int result_code) {
		this.result_code = result_code;
	}

	public String getMessage() {
		return result_message;
	}

	public void setMessage(String result_message) {
		this.result_message = result_message;
	}

	public int getOption() {
		return option;
	}

	public void setOption(int option) {
		this.option = option;
	}
}
