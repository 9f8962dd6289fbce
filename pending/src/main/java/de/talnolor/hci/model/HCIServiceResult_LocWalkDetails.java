/*
 * Holds a list of HCILocationWalk entries and an HCICommon block. It has the same fields and
 * accessors as the walk search result.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocWalkDetails extends HCIServiceResult {

    @Exposed 
    public List<HCILocationWalk          > locWalkL = new ArrayList<HCILocationWalk           >();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCILocationWalk           > getLocWalkL(                                        ) { return locWalkL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    /**
     * Stores the caller's list itself, so mutations to it after the call change this result too.
     */
    public void                             setLocWalkL       (List<HCILocationWalk           > parameter ) { locWalkL         = parameter; }


}
