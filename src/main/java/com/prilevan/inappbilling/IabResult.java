/*
 * Holds the outcome of a billing call: a success flag, plus an error code and message that stay 0
 * and empty until a setResult overload sets them.
 */
package com.prilevan.inappbilling;

public class IabResult {

	private int errorCode = 0;
	private String errorMessage = "";
	private boolean success;
	
	public IabResult () {
		
		
	}

	public int getErrorCode() {
		return errorCode;
	}


	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Leaves the code and message untouched, so a reused instance can keep an earlier error.
	 */
	public void setResult(boolean success){
		
		this.success = success;
	}
	
	public void setResult(boolean success, int errorCode){
		this.success = success;
		this.errorCode = errorCode;
	}
	
	public void setResult(boolean success, int errorCode, String errorMessage) {		
		this.success = success;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		
	}
}
