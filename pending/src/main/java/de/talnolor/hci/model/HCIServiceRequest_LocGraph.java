/*
 * Holds the parameters of a LocGraph request: a date, a journey filter list, a location list, four
 * Boolean switches and a graph type. Every field is public and tagged @b. The getters return the
 * stored references and the setters replace them, with no copying or checks, so list edits through
 * either path are shared.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.a;
import d.a.x.c0.b;

import java.util.ArrayList;
import java.util.List;

/**
* LocGraph-Request.
*/
public class HCIServiceRequest_LocGraph extends HCIServiceRequest
{

	@b
	public String date;

	/**
	* Liste von Journey-Filtern.
	*/
	@b
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

	/**
	* Liste der Orte.
	*/
	@b
	public List<HCILocation> locL = new ArrayList<HCILocation>();

	@a("false")
	@b
	public Boolean findAequivalent = false;

	@a("true")
	@b
	public Boolean getInAndOut = true;

	@a("false")
	@b
	public Boolean getPasslist = false;

	@a("true")
	@b
	public Boolean getProductStartEndInfo = true;

	@a("RT_GRAPH")
	@b
	public HCILocGraphType type = HCILocGraphType.RT_GRAPH;


	public HCIServiceRequest_LocGraph()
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
	* Liste der Orte.
	*/
	public List<HCILocation> getLocL()
	{
		// Returns the live list; adding locations to the result adds them to the request.
		return locL;
	}

	public Boolean getFindAequivalent()
	{
		return findAequivalent;
	}

	public Boolean getGetInAndOut()
	{
		return getInAndOut;
	}

	public Boolean getGetPasslist()
	{
		return getPasslist;
	}

	public Boolean getGetProductStartEndInfo()
	{
		return getProductStartEndInfo;
	}

	public HCILocGraphType getType()
	{
		return type;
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
	* Liste der Orte.
	*/
	public void setLocL(@NonNull List<HCILocation> v)
	{
		// @NonNull only guides tools; any value, null included, is stored as passed, without
		// copying.
		this.locL = v;
	}

	public void setFindAequivalent(Boolean v)
	{
		this.findAequivalent = v;
	}

	public void setGetInAndOut(Boolean v)
	{
		this.getInAndOut = v;
	}

	public void setGetPasslist(Boolean v)
	{
		this.getPasslist = v;
	}

	public void setGetProductStartEndInfo(Boolean v)
	{
		this.getProductStartEndInfo = v;
	}

	public void setType(HCILocGraphType v)
	{
		this.type = v;
	}

}
