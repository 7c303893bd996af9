/*
 * Plain holder for two public strings, psName and fbLink, with no behavior.
 */
package com.norvobex.hawkwrl;

public class PoliceFbObject {
	public String psName;
	public String fbLink;
}
