/*
 * Serializable holder for one feed item: id, type, file and thumbnail URLs and locations, text and
 * timestamp.
 */
package com.norvobex.hawkwrl.DAO;

import java.io.Serializable;

public class HawkFeed implements Serializable {
	private static final long serialVersionUID = 1L;
	public int feedId;
	public int feedType;
	public String fileUrl;
	public String thumbUrl;
	public String fileLocation;
	public String thumbLocation;
	public String text;
	public String timeStamp;
}
