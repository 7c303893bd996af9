package com.facebook;

/** Stand-in for the Facebook SDK 3 reply of a Graph request; it carries nothing here. */
public class Response {
}
