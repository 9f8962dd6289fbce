/*
 * Holds a list of HCIJourney entries together with three String values, fpB, fpE and planrtTS, and
 * an HCICommon block. Each field is public and has a getter and setter that only read or assign
 * it, so nothing checks how the strings relate to each other or to the journeys.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_MatchMe extends HCIServiceResult {

    /**
     * The only field with an initializer: it starts as an empty ArrayList, so getJnyL is non-null
     * until a setter stores null.
     */
    @Exposed 
    public List<HCIJourney               > jnyL     = new ArrayList<HCIJourney                >();
    @Exposed 
    public String                          fpB;
    @Exposed 
    public String                          fpE;
    @Exposed 
    public String                          planrtTS;
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public @Nullable String                 getFpB(                                             ) { return fpB; }

    public @Nullable String                 getFpE(                                             ) { return fpE; }

    public List<HCIJourney                > getJnyL(                                            ) { return jnyL; }

    public @Nullable String                 getPlanrtTS(                                        ) { return planrtTS; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    public void                             setFpB            (                  String parameter ) { fpB              = parameter; }

    public void                             setFpE            (                  String parameter ) { fpE              = parameter; }

    /**
     * Stores the caller's list directly; later changes to it or a null argument are seen through
     * getJnyL.
     */
    public void                             setJnyL           (List<HCIJourney                > parameter ) { jnyL             = parameter; }

    public void                             setPlanrtTS       (                  String parameter ) { planrtTS         = parameter; }


}
