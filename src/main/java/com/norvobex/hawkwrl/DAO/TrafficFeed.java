/*
 * Holder for one traffic feed entry: id, text and timestamp as public fields.
 */
package com.norvobex.hawkwrl.DAO;

public class TrafficFeed {
	public int feedId;
	public String text;
	public String timeStamp;
}
