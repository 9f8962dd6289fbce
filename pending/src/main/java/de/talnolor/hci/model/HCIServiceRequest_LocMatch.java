/*
 * Holds the parameters of a LocMatch request: a location input, an optional country string, a data
 * source and a product switch. Each field is public and tagged @b. The accessors only read and
 * overwrite these fields. Two fields also carry an @c annotation with the same list of strings.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.a;
import d.a.x.c0.b;
import d.a.x.c0.c;

/**
* LocMatch-Request.
*/
public class HCIServiceRequest_LocMatch extends HCIServiceRequest
{

	/**
	* Ländercode zum Filtern.
	*/
	@b
	@c(
		{
			"DB.R15.04.a",
			"DB.R15.06.a",
			"DB.R15.12.a",
			"DB.R15.12.b",
			"DB.R16.06.a",
			"DB.R16.08.a",
			"DB.R16.10.a",
			"DB.R16.12.a",
			"DB.R17.08.a",
			"DB.R17.10.a",
			"DB.R18.04.a",
			"DB.R18.04.b",
			"DB.R18.06.a",
			"DB.R18.06.b",
			"DB.R19.04.a",
			"DB.R19.06.a",
			"DB.R19.12.a"
		}
	)
	public String cntry;

	@a("GS")
	@b
	@c(
		{
			"DB.R15.04.a",
			"DB.R15.06.a",
			"DB.R15.12.a",
			"DB.R15.12.b",
			"DB.R16.06.a",
			"DB.R16.08.a",
			"DB.R16.10.a",
			"DB.R16.12.a",
			"DB.R17.08.a",
			"DB.R17.10.a",
			"DB.R18.04.a",
			"DB.R18.04.b",
			"DB.R18.06.a",
			"DB.R18.06.b",
			"DB.R19.04.a",
			"DB.R19.06.a",
			"DB.R19.12.a"
		}
	)
	public HCILocMatchDataSource dts = HCILocMatchDataSource.GS;

	@b
	public HCILocationInput input;

	@a("true")
	@b
	public Boolean getProducts = true;


	public HCIServiceRequest_LocMatch()
	{
	}

	/**
	* Ländercode zum Filtern.
	*/
	@Nullable
	public String getCntry()
	{
		return cntry;
	}

	public HCILocMatchDataSource getDts()
	{
		return dts;
	}

	public Boolean getGetProducts()
	{
		return getProducts;
	}

	/**
	 * Returns input as stored, which is null until setInput or direct assignment sets it.
	 */
	public HCILocationInput getInput()
	{
		return input;
	}

	/**
	* Ländercode zum Filtern.
	*/
	public void setCntry(String v)
	{
		this.cntry = v;
	}

	public void setDts(HCILocMatchDataSource v)
	{
		this.dts = v;
	}

	public void setGetProducts(Boolean v)
	{
		this.getProducts = v;
	}

	public void setInput(@NonNull HCILocationInput v)
	{
		this.input = v;
	}

}
