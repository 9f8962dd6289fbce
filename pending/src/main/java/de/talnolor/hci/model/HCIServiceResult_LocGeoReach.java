/*
 * Holds a list of HCIReachPos entries, an optional Integer mapLayX and an HCICommon block. Each is
 * exposed through a public field and a getter and setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocGeoReach extends HCIServiceResult {

    /**
     * Boxed Integer with no initializer, so it is null until set, and unboxing getMapLayX into an
     * int while it is null throws NullPointerException.
     */
    @Exposed 
    public Integer                         mapLayX;
    @Exposed 
    public List<HCIReachPos              > posL    = new ArrayList<HCIReachPos               >();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public @Nullable Integer                getMapLayX(                                         ) { return mapLayX; }

    public List<HCIReachPos               > getPosL(                                            ) { return posL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    public void                             setMapLayX(               Integer parameter ) { mapLayX = parameter; }

    /**
     * Keeps the caller's list itself, not a copy, so posL shares any later changes to it.
     */
    public void                             setPosL   (List<HCIReachPos               > parameter ) { posL     = parameter; }


}
