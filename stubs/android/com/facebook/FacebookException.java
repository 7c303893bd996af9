package com.facebook;

/** Stand-in for the Facebook SDK 3 error type; Facebook can't be had here. */
public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
