/*
 * Holds the parameters of a LocGeoPos request: a center coordinate, an optional rect and ring,
 * date and time strings, a location filter list, three Boolean switches and the numbers maxLoc,
 * period and zoom. Every field is public and tagged @b. The getters and setters read and overwrite
 * these fields directly, so the object carries no rules of its own beyond its initial values.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.a;
import d.a.x.c0.b;

import java.util.ArrayList;
import java.util.List;

/**
* LocGeoPos-Request.
*/
public class HCIServiceRequest_LocGeoPos extends HCIServiceRequest
{

	/**
	* Zentrum des Suchgebietes (Koordinaten).
	*/
	@b
	public HCICoord centerCrd;

	@b
	public String date;

	@a("false")
	@b
	public Boolean getEvents = false;

	@a("true")
	@b
	public Boolean getPOIs = true;

	@a("true")
	@b
	public Boolean getStops = true;

	@a("1000")
	@b
	public Integer maxLoc = 1000;

	@a("-1")
	@b
	public Integer period = -1;

	/**
	* Liste von Location-Filtern.
	*/
	@b
	public List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

	/**
	 * centerCrd, rect and ring all start null, and nothing here chooses between them or requires
	 * any of them.
	 */
	@b
	public HCIGeoRect rect;

	@b
	public HCIGeoRing ring;

	@b
	public String time;

	@a("-1")
	@b
	public Integer zoom = -1;


	public HCIServiceRequest_LocGeoPos()
	{
	}

	/**
	* Zentrum des Suchgebietes (Koordinaten).
	*/
	@Nullable
	public HCICoord getCenterCrd()
	{
		return centerCrd;
	}

	@Nullable
	public String getDate()
	{
		return date;
	}

	public Boolean getGetEvents()
	{
		return getEvents;
	}

	public Boolean getGetPOIs()
	{
		return getPOIs;
	}

	public Boolean getGetStops()
	{
		return getStops;
	}

	/**
	* Liste von Location-Filtern.
	*/
	public List<HCILocationFilter> getLocFltrL()
	{
		// Returns the live list, so mutations through it affect this request.
		return locFltrL;
	}

	public Integer getMaxLoc()
	{
		return maxLoc;
	}

	public Integer getPeriod()
	{
		return period;
	}

	@Nullable
	public HCIGeoRect getRect()
	{
		return rect;
	}

	@Nullable
	public HCIGeoRing getRing()
	{
		return ring;
	}

	@Nullable
	public String getTime()
	{
		return time;
	}

	public Integer getZoom()
	{
		return zoom;
	}

	/**
	* Zentrum des Suchgebietes (Koordinaten).
	*/
	public void setCenterCrd(HCICoord v)
	{
		this.centerCrd = v;
	}

	public void setDate(String v)
	{
		this.date = v;
	}

	public void setGetEvents(Boolean v)
	{
		this.getEvents = v;
	}

	public void setGetPOIs(Boolean v)
	{
		this.getPOIs = v;
	}

	public void setGetStops(Boolean v)
	{
		this.getStops = v;
	}

	/**
	* Liste von Location-Filtern.
	*/
	public void setLocFltrL(List<HCILocationFilter> v)
	{
		// Keeps the caller's list reference; a null argument replaces the empty initial list.
		this.locFltrL = v;
	}

	public void setMaxLoc(Integer v)
	{
		this.maxLoc = v;
	}

	public void setPeriod(Integer v)
	{
		this.period = v;
	}

	public void setRect(HCIGeoRect v)
	{
		this.rect = v;
	}

	public void setRing(HCIGeoRing v)
	{
		this.ring = v;
	}

	public void setTime(String v)
	{
		this.time = v;
	}

	public void setZoom(Integer v)
	{
		this.zoom = v;
	}

}
