/*
 * Holds the parameters of a LocGeoReach request: a reference location, date and time strings, two
 * filter lists, limits such as maxChg, maxDur, step and period, a mode, and several Boolean
 * switches. All fields are public and tagged @b. The accessors only read and overwrite them, with
 * no validation of ranges or combinations. Two fields also carry an @c annotation with the same
 * string argument.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.a;
import d.a.x.c0.b;
import d.a.x.c0.c;

import java.util.ArrayList;
import java.util.List;

/**
* LocGeoReach-Request.
*/
public class HCIServiceRequest_LocGeoReach extends HCIServiceRequest
{

	@b
	public String date;

	/**
	 * Unlike the other lists here it has no doc comment, but it is handled the same way: it starts
	 * empty and its getter and setter pass the reference through without copying.
	 */
	@b
	public List<HCIGisFilter> gisFltrL = new ArrayList<HCIGisFilter>();

	/**
	* Liste von Journey-Filtern.
	*/
	@b
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

	/**
	* Bezugspunkt der Reichweitenberechnung.
	*/
	@b
	public HCILocation loc;

	@a("1")
	@b
	public Integer maxChg = 1;

	@a("60")
	@b
	public Integer maxDur = 60;

	@b
	public Integer step;

	@b
	public String time;

	@a("false")
	@b
	@c("HAPAG.1")
	public Boolean bookingRestriction = false;

	@a("false")
	@b
	public Boolean filterEndWalks = false;

	/**
	* Reichweitenberechnung in Vorwärtsrichtung (true) oder Rückwärtsrichtung.
	*/
	@a("true")
	@b
	public Boolean frwd = true;

	@a("false")
	@b
	public Boolean getMapLayer = false;

	/**
	 * period starts at 0 here, not at -1 as in LineGeoPos, LocDetails and LocGeoPos.
	 */
	@a("0")
	@b
	public Integer period = 0;

	@a("true")
	@b
	public Boolean inInterval = true;

	@a("PT")
	@b
	public HCIReachabilityMode mode = HCIReachabilityMode.PT;

	@c("HAPAG.1")
	@b
	public String officeGeoUnit;


	public HCIServiceRequest_LocGeoReach()
	{
	}

	@Nullable
	public String getDate()
	{
		return date;
	}

	public List<HCIGisFilter> getGisFltrL()
	{
		return gisFltrL;
	}

	/**
	* Liste von Journey-Filtern.
	*/
	public List<HCIJourneyFilter> getJnyFltrL()
	{
		return jnyFltrL;
	}

	/**
	* Bezugspunkt der Reichweitenberechnung.
	*/
	public HCILocation getLoc()
	{
		// loc has no initializer, so this returns null until setLoc or direct assignment sets it.
		return loc;
	}

	public Integer getMaxChg()
	{
		return maxChg;
	}

	public Integer getMaxDur()
	{
		return maxDur;
	}

	@Nullable
	public Integer getStep()
	{
		return step;
	}

	@Nullable
	public String getTime()
	{
		return time;
	}

	public Boolean getBookingRestriction()
	{
		return bookingRestriction;
	}

	public Boolean getFilterEndWalks()
	{
		return filterEndWalks;
	}

	/**
	* Reichweitenberechnung in Vorwärtsrichtung (true) oder Rückwärtsrichtung.
	*/
	public Boolean getFrwd()
	{
		return frwd;
	}

	public Boolean getGetMapLayer()
	{
		return getMapLayer;
	}

	public Integer getPeriod()
	{
		return period;
	}

	public Boolean getInInterval()
	{
		return inInterval;
	}

	public HCIReachabilityMode getMode()
	{
		return mode;
	}

	@Nullable
	public String getOfficeGeoUnit()
	{
		return officeGeoUnit;
	}

	public void setDate(String v)
	{
		this.date = v;
	}

	public void setGisFltrL(List<HCIGisFilter> v)
	{
		this.gisFltrL = v;
	}

	/**
	* Liste von Journey-Filtern.
	*/
	public void setJnyFltrL(List<HCIJourneyFilter> v)
	{
		this.jnyFltrL = v;
	}

	/**
	* Bezugspunkt der Reichweitenberechnung.
	*/
	public void setLoc(@NonNull HCILocation v)
	{
		// @NonNull is only a hint to tools; the assignment stores null if passed.
		this.loc = v;
	}

	public void setMaxChg(Integer v)
	{
		this.maxChg = v;
	}

	public void setMaxDur(Integer v)
	{
		this.maxDur = v;
	}

	public void setStep(Integer v)
	{
		this.step = v;
	}

	public void setTime(String v)
	{
		this.time = v;
	}

	public void setBookingRestriction(Boolean v)
	{
		this.bookingRestriction = v;
	}

	public void setFilterEndWalks(Boolean v)
	{
		this.filterEndWalks = v;
	}

	/**
	* Reichweitenberechnung in Vorwärtsrichtung (true) oder Rückwärtsrichtung.
	*/
	public void setFrwd(Boolean v)
	{
		// Boxed Boolean starting true; a stored null throws NullPointerException when the getter's
		// result is unboxed.
		this.frwd = v;
	}

	public void setGetMapLayer(Boolean v)
	{
		this.getMapLayer = v;
	}

	public void setPeriod(Integer v)
	{
		this.period = v;
	}

	public void setInInterval(Boolean v)
	{
		this.inInterval = v;
	}

	public void setMode(HCIReachabilityMode v)
	{
		this.mode = v;
	}

	public void setOfficeGeoUnit(String v)
	{
		this.officeGeoUnit = v;
	}

}
