/*
 * Holds two lists, HCIEventLocation and HCILocation entries, next to an HCICommon block. Getters
 * and setters only read and replace the public fields.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocDetails extends HCIServiceResult {

    /**
     * Both list fields start as empty ArrayLists, so their getters never return null unless a
     * setter stored null.
     */
    @Exposed 
    public List<HCIEventLocation         > evtLocL = new ArrayList<HCIEventLocation          >();
    @Exposed 
    public List<HCILocation              > locL    = new ArrayList<HCILocation               >();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCIEventLocation          > getEvtLocL(                                         ) { return evtLocL; }

    public List<HCILocation               > getLocL(                                            ) { return locL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    public void                             setEvtLocL(List<HCIEventLocation          > parameter ) { evtLocL    = parameter; }

    /**
     * Replaces locL with the given list itself; evtLocL is untouched, so the two lists are set
     * independently and need not match in length.
     */
    public void                             setLocL   (List<HCILocation               > parameter ) { locL     = parameter; }


}
