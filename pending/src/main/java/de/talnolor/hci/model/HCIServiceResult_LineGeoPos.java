/*
 * Holds a list of HCILine entries plus an HCICommon block. lineL starts as an empty ArrayList and
 * common starts null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LineGeoPos extends HCIServiceResult {

    @Exposed 
    public List<HCILine                  > lineL   = new ArrayList<HCILine                   >();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCILine                   > getLineL(                                           ) { return lineL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    /**
     * Stores the reference given, with no copy or null check, so a later getLineL returns that
     * same list or null.
     */
    public void                             setLineL  (List<HCILine                   > parameter ) { lineL    = parameter; }


}
