/*
 * Collects the outcome of one track match: the quality, the algorithm used, a deviation value,
 * diagnostics as named values and a list of journeys, each wrapped in HCIJourneyTrackMatchJourney.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a journey track match.
 */
public class HCIJourneyTrackMatchResult {

    @b
    public HCIJourneyTrackMatchQuality matchQuality;
    /**
     * Both lists start empty, so a result with no entries still yields an iterable jnyL and
     * diagnostics.
     */
    @b
    public List<HCINamedValue> diagnostics = new ArrayList<HCINamedValue>();
    @b
    public HCIJourneyTrackMatchAlgorithm algorithm;
    @b
    public Integer matchDeviation;
    @b
    public List<HCIJourneyTrackMatchJourney> jnyL = new ArrayList<HCIJourneyTrackMatchJourney>();

    @Nullable
    public HCIJourneyTrackMatchQuality getMatchQuality() {
        return matchQuality;
    }

    public void setMatchQuality(HCIJourneyTrackMatchQuality matchQuality) {
        this.matchQuality = matchQuality;
    }

    public List<HCINamedValue> getDiagnostics() {
        return diagnostics;
    }

    public void setDiagnostics(List<HCINamedValue> diagnostics) {
        this.diagnostics = diagnostics;
    }

    @Nullable
    public HCIJourneyTrackMatchAlgorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(HCIJourneyTrackMatchAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    @Nullable
    public Integer getMatchDeviation() {
        return matchDeviation;
    }

    public void setMatchDeviation(Integer matchDeviation) {
        this.matchDeviation = matchDeviation;
    }

    public List<HCIJourneyTrackMatchJourney> getJnyL() {
        return jnyL;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through getJnyL;
     * passing null makes getJnyL return null.
     */
    public void setJnyL(List<HCIJourneyTrackMatchJourney> jnyL) {
        this.jnyL = jnyL;
    }

}
