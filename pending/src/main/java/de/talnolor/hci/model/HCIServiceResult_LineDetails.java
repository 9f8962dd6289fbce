/*
 * Holds one HCILine and an HCICommon block, each exposed as a public field with a getter and
 * setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

public class HCIServiceResult_LineDetails extends HCIServiceResult {

    @Exposed 
    public HCILine                         line;
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public @Nullable HCILine                getLine(                                            ) { return line; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    public void                             setLine           (           HCILine parameter ) { line             = parameter; }


}
