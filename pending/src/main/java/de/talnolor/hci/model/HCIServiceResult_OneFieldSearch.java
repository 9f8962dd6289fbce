/*
 * Holds the data of a one-field search: outbound and return date, time and HCILocationDataType
 * mode, a list of HCIOneFieldSearchRequest entries, optional HCIOneFieldSearchFilters, a posReq
 * flag and an HCICommon block. Three fields get values at construction: posReq false, outMode DEP
 * and reqL an empty list. Every other field starts null, and its getter is marked @Nullable to
 * match. The accessors only read and assign fields, so nothing checks that a return date comes
 * with a return time or mode.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_OneFieldSearch extends HCIServiceResult {

    @Exposed   @DefaultValue(    "false"         )
    public Boolean                         posReq = false;
    @Exposed 
    public HCICommon                       common;
    @Exposed 
    public HCIOneFieldSearchFilters        filters;
    @Exposed 
    public String                          outDate;
    @Exposed   @DefaultValue(    "DEP"           )
    public HCILocationDataType             outMode = HCILocationDataType.DEP;
    @Exposed 
    public String                          outTime;
    @Exposed 
    public List<HCIOneFieldSearchRequest > reqL    = new ArrayList<HCIOneFieldSearchRequest  >();
    /**
     * retDate, retMode and retTime have no initializers, so a search without a return leg leaves
     * all three null.
     */
    @Exposed 
    public String                          retDate;
    @Exposed 
    public HCILocationDataType             retMode;
    @Exposed 
    public String                          retTime;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public @Nullable HCIOneFieldSearchFilters getFilters(                                       ) { return filters; }

    public @Nullable String                 getOutDate(                                         ) { return outDate; }

    public HCILocationDataType              getOutMode(                                         ) { return outMode; }

    public @Nullable String                 getOutTime(                                         ) { return outTime; }

    /**
     * Returns the boxed Boolean, which is false on a new instance but can be null after
     * setPosReq(null); unboxing it to boolean would then throw NullPointerException.
     */
    public Boolean                          getPosReq(                                          ) { return posReq; }

    public List<HCIOneFieldSearchRequest  > getReqL(                                            ) { return reqL; }

    public @Nullable String                 getRetDate(                                         ) { return retDate; }

    public @Nullable HCILocationDataType    getRetMode(                                         ) { return retMode; }

    public @Nullable String                 getRetTime(                                         ) { return retTime; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    public void                             setFilters        (HCIOneFieldSearchFilters parameter ) { filters          = parameter; }

    public void                             setOutDate        (                  String parameter ) { outDate           = parameter; }

    public void                             setOutMode        (   HCILocationDataType parameter ) { outMode            = parameter; }

    public void                             setOutTime        (                  String parameter ) { outTime           = parameter; }

    public void                             setPosReq         (                 Boolean parameter ) { posReq            = parameter; }

    public void                             setReqL           (@NonNull List<HCIOneFieldSearchRequest > parameter ) { reqL             = parameter; }

    public void                             setRetDate        (                  String parameter ) { retDate           = parameter; }

    public void                             setRetMode        ( HCILocationDataType   parameter ) { retMode            = parameter; }

    public void                             setRetTime        (                  String parameter ) { retTime           = parameter; }


}
