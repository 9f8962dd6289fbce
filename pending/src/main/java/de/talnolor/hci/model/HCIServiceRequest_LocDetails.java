/*
 * Collects the options of a LocDetails request: a location list, date and time strings, a tariff
 * request, the numbers period and zoom, and ten Boolean get* switches. Each field is public and
 * tagged @b. The accessors only read and replace these fields with no checks. Because the switch
 * fields already start with "get", their accessors double the prefix, e.g. getGetAttributes and
 * setGetAttributes.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.a;
import d.a.x.c0.b;

import java.util.ArrayList;
import java.util.List;

/**
* LocDetails-Request.
*/
public class HCIServiceRequest_LocDetails extends HCIServiceRequest
{

	@b
	public String date;

	@a("true")
	@b
	public Boolean getAttributes = true;

	@a("false")
	@b
	public Boolean getEvents = false;

	@a("true")
	@b
	public Boolean getHIM = true;

	@a("true")
	@b
	public Boolean getIcons = true;

	@a("false")
	@b
	public Boolean getInfoGrids = false;

	@a("false")
	@b
	public Boolean getInfotexts = false;

	@a("true")
	@b
	public Boolean getProducts = true;

	@a("false")
	@b
	public Boolean getRoutes = false;

	/**
	 * getTariff and trfReq are separate fields; setting one never changes the other.
	 */
	@a("false")
	@b
	public Boolean getTariff = false;

	@a("false")
	@b
	public Boolean getWeatherInfo = false;

	/**
	* Liste der Orte.
	*/
	@b
	public List<HCILocation> locL = new ArrayList<HCILocation>();

	@a("-1")
	@b
	public Integer period = -1;

	@b
	public String time;

	@b
	public HCITariffRequest trfReq;

	@a("-1")
	@b
	public Integer zoom = -1;


	public HCIServiceRequest_LocDetails()
	{
	}

	@Nullable
	public String getDate()
	{
		return date;
	}

	/**
	 * Returns the boxed value; a null stored through setGetAttributes throws NullPointerException
	 * when unboxed.
	 */
	public Boolean getGetAttributes()
	{
		return getAttributes;
	}

	public Boolean getGetEvents()
	{
		return getEvents;
	}

	public Boolean getGetHIM()
	{
		return getHIM;
	}

	public Boolean getGetIcons()
	{
		return getIcons;
	}

	public Boolean getGetInfoGrids()
	{
		return getInfoGrids;
	}

	public Boolean getGetInfotexts()
	{
		return getInfotexts;
	}

	public Boolean getGetProducts()
	{
		return getProducts;
	}

	public Boolean getGetRoutes()
	{
		return getRoutes;
	}

	public Boolean getGetTariff()
	{
		return getTariff;
	}

	public Boolean getGetWeatherInfo()
	{
		return getWeatherInfo;
	}

	/**
	* Liste der Orte.
	*/
	public List<HCILocation> getLocL()
	{
		// Returns the live list; appending to it adds locations to this request.
		return locL;
	}

	public Integer getPeriod()
	{
		return period;
	}

	@Nullable
	public String getTime()
	{
		return time;
	}

	@Nullable
	public HCITariffRequest getTrfReq()
	{
		return trfReq;
	}

	public Integer getZoom()
	{
		return zoom;
	}

	public void setDate(String v)
	{
		this.date = v;
	}

	public void setGetAttributes(Boolean v)
	{
		this.getAttributes = v;
	}

	public void setGetEvents(Boolean v)
	{
		this.getEvents = v;
	}

	public void setGetHIM(Boolean v)
	{
		this.getHIM = v;
	}

	public void setGetIcons(Boolean v)
	{
		this.getIcons = v;
	}

	public void setGetInfoGrids(Boolean v)
	{
		this.getInfoGrids = v;
	}

	public void setGetInfotexts(Boolean v)
	{
		this.getInfotexts = v;
	}

	public void setGetProducts(Boolean v)
	{
		this.getProducts = v;
	}

	public void setGetRoutes(Boolean v)
	{
		this.getRoutes = v;
	}

	public void setGetTariff(Boolean v)
	{
		this.getTariff = v;
	}

	public void setGetWeatherInfo(Boolean v)
	{
		this.getWeatherInfo = v;
	}

	/**
	* Liste der Orte.
	*/
	public void setLocL(@NonNull List<HCILocation> v)
	{
		// androidx @NonNull only informs tools and lint; the assignment itself stores whatever is
		// passed, including null, and keeps the caller's list object rather than a copy.
		this.locL = v;
	}

	public void setPeriod(Integer v)
	{
		this.period = v;
	}

	public void setTime(String v)
	{
		this.time = v;
	}

	public void setTrfReq(HCITariffRequest v)
	{
		this.trfReq = v;
	}

	public void setZoom(Integer v)
	{
		this.zoom = v;
	}

}
