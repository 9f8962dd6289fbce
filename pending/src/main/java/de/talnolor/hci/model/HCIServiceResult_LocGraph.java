/*
 * Holds a location graph response: HCILine entries, two Integer lists, HCIProductGraph entries and
 * an HCICommon block. It shares the three Integer and product graph fields with the journey graph
 * result and adds lineL. Fields are public and the accessors only store and return references, so
 * the class enforces no consistency between the lists.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocGraph extends HCIServiceResult {

    /**
     * All four lists start as empty ArrayLists, so a freshly built instance returns empty,
     * non-null lists from each getter.
     */
    @Exposed 
    public List<HCILine                  > lineL           = new ArrayList<HCILine                   >();
    @Exposed 
    public List<Integer                  > locStartEndRefL = new ArrayList<Integer                   >();
    @Exposed 
    public List<Integer                  > locStopRefL     = new ArrayList<Integer                   >();
    @Exposed 
    public List<HCIProductGraph          > prodGraphL      = new ArrayList<HCIProductGraph            >();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCILine                   > getLineL(                                           ) { return lineL; }

    public List<Integer                   > getLocStartEndRefL(                                 ) { return locStartEndRefL; }

    public List<Integer                   > getLocStopRefL(                                     ) { return locStopRefL; }

    public List<HCIProductGraph           > getProdGraphL(                                      ) { return prodGraphL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    /**
     * Each list setter stores its argument by reference, so a null argument turns the matching
     * getter's result into null.
     */
    public void                             setLineL          (List<HCILine                   > parameter ) { lineL            = parameter; }

    public void                             setLocStartEndRefL (List<Integer                   > parameter ) { locStartEndRefL  = parameter; }

    public void                             setLocStopRefL     (List<Integer                   > parameter ) { locStopRefL      = parameter; }

    public void                             setProdGraphL      (List<HCIProductGraph           > parameter ) { prodGraphL       = parameter; }


}
