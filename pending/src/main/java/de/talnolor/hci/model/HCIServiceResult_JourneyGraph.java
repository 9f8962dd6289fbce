/*
 * Holds a journey graph response as a plain data holder. It has two Integer lists, a list of
 * HCIProductGraph entries and an HCICommon block, each reachable as a public field and through
 * getters and setters that only store and return references.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyGraph extends HCIServiceResult {

    /**
     * Each list field starts as an empty ArrayList, so its getter returns a non-null list unless a
     * setter has stored null.
     */
    @Exposed 
    public List<Integer                  > locStartEndRefL = new ArrayList<Integer                   >();
    @Exposed 
    public List<Integer                  > locStopRefL = new ArrayList<Integer                   >();
    @Exposed 
    public List<HCIProductGraph          > prodGraphL = new ArrayList<HCIProductGraph            >();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<Integer                   > getLocStartEndRefL(                                 ) { return locStartEndRefL; }

    public List<Integer                   > getLocStopRefL(                                     ) { return locStopRefL; }

    public List<HCIProductGraph           > getProdGraphL(                                      ) { return prodGraphL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    /**
     * List setters keep the caller's list itself, not a copy, so later changes through either
     * reference show in both places.
     */
    public void                             setLocStartEndRefL (List<Integer                   > parameter ) { locStartEndRefL  = parameter; }

    public void                             setLocStopRefL     (List<Integer                   > parameter ) { locStopRefL      = parameter; }

    public void                             setProdGraphL      (List<HCIProductGraph           > parameter ) { prodGraphL       = parameter; }


}
