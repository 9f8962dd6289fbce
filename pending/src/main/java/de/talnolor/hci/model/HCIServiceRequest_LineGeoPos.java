/*
 * Carries the parameters of a LineGeoPos request: date and time strings, two filter lists, an
 * optional rect and ring, and the numbers period and zoom. All fields are public and tagged @b.
 * The getters and setters only read and replace them, with no validation, defaulting or copying,
 * so what a caller stores is exactly what the getters return.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.a;
import d.a.x.c0.b;

import java.util.ArrayList;
import java.util.List;

/**
* LineGeoPos-Request.
*/
public class HCIServiceRequest_LineGeoPos extends HCIServiceRequest
{

	@b
	public String date;

	/**
	* Liste von Journey-Filtern.
	*/
	@b
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

	/**
	* Liste von Location-Filtern.
	*/
	@b
	public List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

	@a("-1")
	@b
	public Integer period = -1;

	/**
	 * rect and ring both start as null, and nothing here requires one, forbids both, or picks
	 * between them.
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


	public HCIServiceRequest_LineGeoPos()
	{
	}

	@Nullable
	public String getDate()
	{
		return date;
	}

	/**
	* Liste von Journey-Filtern.
	*/
	public List<HCIJourneyFilter> getJnyFltrL()
	{
		return jnyFltrL;
	}

	/**
	* Liste von Location-Filtern.
	*/
	public List<HCILocationFilter> getLocFltrL()
	{
		// Returns the live list; a caller that mutates it changes this request.
		return locFltrL;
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

	public void setDate(String v)
	{
		this.date = v;
	}

	/**
	* Liste von Journey-Filtern.
	*/
	public void setJnyFltrL(List<HCIJourneyFilter> v)
	{
		this.jnyFltrL = v;
	}

	/**
	* Liste von Location-Filtern.
	*/
	public void setLocFltrL(List<HCILocationFilter> v)
	{
		// Stores the caller's list without copying, so later changes to that list show up here;
		// passing null replaces the initial empty list with null.
		this.locFltrL = v;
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
