package com.facebook.model;

import java.util.Map;

/** Stand-in for the Facebook SDK 3 Graph user: the stand-in account's id, name and email. */
public interface GraphUser {

	String getId();

	Map<String, Object> asMap();
}
