/*
 * Holds HCIEventLocation and HCILocation lists with an HCICommon block. Its fields and accessors
 * match the location details result, only declared in a different order.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocGeoPos extends HCIServiceResult {

    /**
     * The one field without an initializer, so getCommon returns null until setCommon is called.
     */
    @Exposed 
    public HCICommon                       common;
    @Exposed 
    public List<HCIEventLocation         > evtLocL = new ArrayList<HCIEventLocation          >();
    @Exposed 
    public List<HCILocation              > locL    = new ArrayList<HCILocation               >();

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCIEventLocation          > getEvtLocL(                                         ) { return evtLocL; }

    public List<HCILocation               > getLocL(                                            ) { return locL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    /**
     * Stores the given list directly; later mutation of that list or a null argument shows up
     * through getEvtLocL.
     */
    public void                             setEvtLocL(List<HCIEventLocation          > parameter ) { evtLocL    = parameter; }

    public void                             setLocL   (List<HCILocation               > parameter ) { locL     = parameter; }


}
