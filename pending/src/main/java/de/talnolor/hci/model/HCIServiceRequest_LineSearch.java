/*
 * Carries the parameters of a LineSearch request: a date, two filter lists, a pair of date strings
 * and four Boolean switches. Every field is public and tagged @b. The accessors only read and
 * overwrite, and neither side checks or copies, so list contents and nulls pass through unchanged.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.a;
import d.a.x.c0.b;

import java.util.ArrayList;
import java.util.List;

/**
* LineSearch-Request.
*/
public class HCIServiceRequest_LineSearch extends HCIServiceRequest
{

	@b
	public String date;

	/**
	* Liste von Störungsmeldungen-Filtern.
	*/
	@b
	public List<HCIHimFilter> himFltrL = new ArrayList<HCIHimFilter>();

	/**
	* Liste von Journey-Filtern.
	*/
	@b
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

	@a("false")
	@b
	public Boolean getStatus = false;

	/**
	 * himPubDateB and himPubDateE are independent strings; no code here parses them or checks
	 * their order.
	 */
	@b
	public String himPubDateB;

	@b
	public String himPubDateE;

	@a("false")
	@b
	public Boolean himValidToday = false;

	@a("false")
	@b
	public Boolean reqHimMsgs = false;

	/**
	 * Boxed Boolean: a null stored through setReslvHimMsgs comes back from the getter and throws
	 * NullPointerException if unboxed.
	 */
	@a("false")
	@b
	public Boolean reslvHimMsgs = false;


	public HCIServiceRequest_LineSearch()
	{
	}

	@Nullable
	public String getDate()
	{
		return date;
	}

	public Boolean getGetStatus()
	{
		return getStatus;
	}

	/**
	* Liste von Störungsmeldungen-Filtern.
	*/
	public List<HCIHimFilter> getHimFltrL()
	{
		// Returns the stored list, not a copy, so edits made through the result reach this
		// request.
		return himFltrL;
	}

	@Nullable
	public String getHimPubDateB()
	{
		return himPubDateB;
	}

	@Nullable
	public String getHimPubDateE()
	{
		return himPubDateE;
	}

	public Boolean getHimValidToday()
	{
		return himValidToday;
	}

	/**
	* Liste von Journey-Filtern.
	*/
	public List<HCIJourneyFilter> getJnyFltrL()
	{
		return jnyFltrL;
	}

	public Boolean getReqHimMsgs()
	{
		return reqHimMsgs;
	}

	public Boolean getReslvHimMsgs()
	{
		return reslvHimMsgs;
	}

	public void setDate(String v)
	{
		this.date = v;
	}

	public void setGetStatus(Boolean v)
	{
		this.getStatus = v;
	}

	/**
	* Liste von Störungsmeldungen-Filtern.
	*/
	public void setHimFltrL(List<HCIHimFilter> v)
	{
		// Replaces the list reference with the caller's own object; null is stored as given.
		this.himFltrL = v;
	}

	public void setHimPubDateB(String v)
	{
		this.himPubDateB = v;
	}

	public void setHimPubDateE(String v)
	{
		this.himPubDateE = v;
	}

	public void setHimValidToday(Boolean v)
	{
		this.himValidToday = v;
	}

	/**
	* Liste von Journey-Filtern.
	*/
	public void setJnyFltrL(List<HCIJourneyFilter> v)
	{
		this.jnyFltrL = v;
	}

	public void setReqHimMsgs(Boolean v)
	{
		this.reqHimMsgs = v;
	}

	public void setReslvHimMsgs(Boolean v)
	{
		this.reslvHimMsgs = v;
	}

}
