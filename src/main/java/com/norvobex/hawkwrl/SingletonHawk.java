/*
 * Holds one process-wide instance that carries a list of name-value pairs, so screens can share
 * the list through getInstance.
 */
package com.norvobex.hawkwrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class SingletonHawk {

private String mString="Hello";

/**
 * Starts empty, and every caller of getInstance sees it until setHashMap replaces it.
 */
ArrayList<NameValuePair> hashMap=new ArrayList<NameValuePair>();
public ArrayList<NameValuePair> getHashMap() {
	return hashMap;
}
public void setHashMap(ArrayList<NameValuePair> hashMap) {
	// Replaces the list reference itself, so callers still holding the old list no longer see the
	// shared one.
	this.hashMap = hashMap;
}

private static SingletonHawk mInstance = null;

private SingletonHawk(){
	
}


public static SingletonHawk getInstance(){
	// The instance is created on the first call, and later calls return that same object.
	if(mInstance == null)
	{
	mInstance = new SingletonHawk();
	}
	return mInstance;

}

}
