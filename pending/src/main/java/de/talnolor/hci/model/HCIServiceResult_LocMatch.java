/*
 * Pairs an HCILocationMatch with an HCICommon block. Both fields start null because neither has an
 * initializer.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

public class HCIServiceResult_LocMatch extends HCIServiceResult {

    @Exposed 
    public HCILocationMatch                match;
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public HCILocationMatch                 getMatch(                                           ) { return match; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    public void                             setMatch          (@NonNull HCILocationMatch parameter ) { match            = parameter; }


}
