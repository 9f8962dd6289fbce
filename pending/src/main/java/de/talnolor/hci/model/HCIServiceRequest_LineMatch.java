/*
 * Holds a LineMatch request: a text input and a list of journey filters, each a public @b field
 * with a plain getter and setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.b;

import java.util.ArrayList;
import java.util.List;

/**
* LineMatch-Request.
*/
public class HCIServiceRequest_LineMatch extends HCIServiceRequest
{

	/**
	* Liste von Journey-Filtern.
	*/
	@b
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

	/**
	 * No initializer, so input is null until setInput or direct assignment sets it.
	 */
	@b
	public String input;


	public HCIServiceRequest_LineMatch()
	{
	}

	/**
	* Liste von Journey-Filtern.
	*/
	public List<HCIJourneyFilter> getJnyFltrL()
	{
		return jnyFltrL;
	}

	@Nullable
	public String getInput()
	{
		return input;
	}

	/**
	* Liste von Journey-Filtern.
	*/
	public void setJnyFltrL(List<HCIJourneyFilter> v)
	{
		// Keeps the caller's list reference rather than a copy.
		this.jnyFltrL = v;
	}

	public void setInput(String v)
	{
		this.input = v;
	}

}
