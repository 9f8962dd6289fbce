/*
 * Holds the parameters of a LineDetails request as public fields, each tagged @b. Callers fill it
 * through the setters or by direct assignment, and read it back through the getters. No method
 * checks, converts or copies anything: each getter returns the stored reference and each setter
 * overwrites it, so every holder of the object sees the same mutable state.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.a;
import d.a.x.c0.b;

import java.util.ArrayList;
import java.util.List;

/**
* LineDetails-Request.
*/
public class HCIServiceRequest_LineDetails extends HCIServiceRequest
{

	@b
	public String jnyDate;

	/**
	* Liste von Journey-Filtern.
	*/
	@b
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

	@a("OFF")
	@b
	public HCILineJourneyMode jnyMode = HCILineJourneyMode.OFF;

	@b
	public String lineId;

	@b
	public HCILocation lineLoc;

	@b
	public String pid;

	/**
	 * Boxed Boolean starting at false; setReslvHimMsgs(null) is accepted, and unboxing the
	 * getter's result into a boolean then throws NullPointerException.
	 */
	@a("false")
	@b
	public Boolean reslvHimMsgs = false;


	public HCIServiceRequest_LineDetails()
	{
	}

	@Nullable
	public String getJnyDate()
	{
		return jnyDate;
	}

	/**
	* Liste von Journey-Filtern.
	*/
	public List<HCIJourneyFilter> getJnyFltrL()
	{
		// Returns the stored list itself, so adding to the result changes this request's filters.
		return jnyFltrL;
	}

	public HCILineJourneyMode getJnyMode()
	{
		return jnyMode;
	}

	@Nullable
	public String getLineId()
	{
		return lineId;
	}

	@Nullable
	public HCILocation getLineLoc()
	{
		return lineLoc;
	}

	@Nullable
	public String getPid()
	{
		return pid;
	}

	public Boolean getReslvHimMsgs()
	{
		return reslvHimMsgs;
	}

	public void setJnyDate(String v)
	{
		this.jnyDate = v;
	}

	/**
	* Liste von Journey-Filtern.
	*/
	public void setJnyFltrL(List<HCIJourneyFilter> v)
	{
		this.jnyFltrL = v;
	}

	public void setJnyMode(HCILineJourneyMode v)
	{
		this.jnyMode = v;
	}

	public void setLineId(String v)
	{
		this.lineId = v;
	}

	public void setLineLoc(HCILocation v)
	{
		this.lineLoc = v;
	}

	public void setPid(String v)
	{
		this.pid = v;
	}

	public void setReslvHimMsgs(Boolean v)
	{
		this.reslvHimMsgs = v;
	}

}
