/*
 * Holds a list of HCILocation entries and an HCICommon block. The list starts empty and common
 * starts null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocSearch extends HCIServiceResult {

    @Exposed 
    public List<HCILocation              > locL    = new ArrayList<HCILocation               >();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCILocation               > getLocL(                                            ) { return locL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    /**
     * Keeps the given list by reference; a null argument makes getLocL return null.
     */
    public void                             setLocL   (List<HCILocation               > parameter ) { locL     = parameter; }


}
