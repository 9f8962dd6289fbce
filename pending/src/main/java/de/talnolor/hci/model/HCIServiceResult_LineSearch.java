/*
 * Holds the HCILine list and HCICommon block of a line search result. The list begins empty and
 * common begins null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LineSearch extends HCIServiceResult {

    @Exposed 
    public List<HCILine                  > lineL   = new ArrayList<HCILine                   >();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCILine                   > getLineL(                                           ) { return lineL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    /**
     * Takes over the caller's list by reference, so passing null leaves getLineL returning null.
     */
    public void                             setLineL  (List<HCILine                   > parameter ) { lineL    = parameter; }


}
