/*
 * Holds a list of HCILine entries and an HCICommon block. Its fields and accessors have the same
 * shape as the line geo position result, and the list starts empty.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LineMatch extends HCIServiceResult {

    @Exposed 
    public List<HCILine                  > lineL   = new ArrayList<HCILine                   >();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCILine                   > getLineL(                                           ) { return lineL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    /**
     * Keeps the argument as it is; changes made to that list later are visible through getLineL.
     */
    public void                             setLineL  (List<HCILine                   > parameter ) { lineL    = parameter; }


}
