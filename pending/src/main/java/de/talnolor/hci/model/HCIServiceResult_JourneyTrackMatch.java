/*
 * Holds a journey track match result: HCINamedValue diagnostics, a list of
 * HCIJourneyTrackMatchResult entries and an optional HCICommon block. All of them are read and
 * written through plain accessors with no checks.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyTrackMatch extends HCIServiceResult {

    /**
     * Both lists start empty rather than null, so callers can iterate them at once even when
     * nothing was filled in.
     */
    @Exposed 
    public List<HCINamedValue            > diagnostics = new ArrayList<HCINamedValue             >();
    @Exposed 
    public List<HCIJourneyTrackMatchResult> matchResults = new ArrayList<HCIJourneyTrackMatchResult>();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCINamedValue             > getDiagnostics(                                     ) { return diagnostics; }

    public List<HCIJourneyTrackMatchResult> getMatchResults(                                    ) { return matchResults; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    public void                             setDiagnostics    (List<HCINamedValue             > parameter ) { diagnostics      = parameter; }

    /**
     * Stores the passed list by reference; mutating that list afterwards also changes what
     * getMatchResults returns.
     */
    public void                             setMatchResults   (List<HCIJourneyTrackMatchResult> parameter ) { matchResults     = parameter; }


}
