/*
 * Carries a list of HCIJourney entries and an HCICommon block as a plain data holder. jnyL begins
 * as an empty ArrayList, while common begins null, which matches the @Nullable on its getter.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;
import d.a.x.c0.WireName;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyStructGraphPos extends HCIServiceResult {

    @Exposed @WireName("SMARTVMS.1")
    public List<HCIJourney               > jnyL        = new ArrayList<HCIJourney                >();
    @Exposed @WireName("SMARTVMS.1")
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCIJourney                > getJnyL(                                            ) { return jnyL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    /**
     * Stores the given list directly, so passing null makes getJnyL return null instead of an
     * empty list.
     */
    public void                             setJnyL           (List<HCIJourney                > parameter ) { jnyL             = parameter; }


}
