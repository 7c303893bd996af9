/*
 * Plain bean for one area record: its id, name and four numeric codes (ps, division, zone, unit),
 * each read and written through a getter and setter whose names differ from the field names, such
 * as getId and setId for area_id.
 */
package com.norvobex.hawkwrl.DAO;

public class Comment {
	
	
	private long area_id;
	private String area_name;
	private long ps_code;
	private long divison_code;
	private long zone_code;
	private long unit_code;

	  
	  public long getId() {
	    return area_id;
	  }

	  public void setId(long id) {
	    this.area_id = id;
	  }

	  public String getArea() {
	    return area_name;
	  }

	  public void setArea(String area_name) {
	    this.area_name = area_name;
	  }

	  public long getPs() {
	    return ps_code;
	  }

	  public void setPs(long ps_code) {
	    this.ps_code = ps_code;
	  }

	  public long getDivision() {
		    return divison_code;
		  }
	  public void setDivison(long divison_code) {
		    this.divison_code = divison_code;
	  }
	  
	  public long getZone() {
		    return zone_code;
		  }
	  public void setZone(long zone_code) {
		    this.zone_code = zone_code;
		  }
	  
	  public long getUnit() {
		    return unit_code;
		  }
	  public void setUnit(long unit_code) {
		    this.unit_code = unit_code;
		  }

	 
	  /**
	   * Returns only the area name, so anything that renders this object through toString shows
	   * just the name; it is null until setArea is called.
	   */
	  @Override
	  public String toString() {
	    return area_name;
	  }
	  

}
