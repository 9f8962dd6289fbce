/*
 * Carries a track-match request: a list of HCIJourneyTrackPoint entries, a list of section data,
 * the algorithm to use and a match-quality flag. Both lists start empty. The constructor sets
 * algorithm to AUTO and calcMatchQuality to false, the values their @DefaultValue text gives.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyTrackMatch extends HCIServiceRequest {

    @Field
    public List<HCIJourneyTrackPoint> jnyTrkPtL = new ArrayList<>();

    @Field
    public List<HCIJourneyTrackSectionData> secDataL = new ArrayList<>();

    @DefaultValue("AUTO")
    @Field
    public HCIJourneyTrackMatchAlgorithm algorithm;

    @DefaultValue("false")
    @Field
    public Boolean calcMatchQuality;

    public HCIServiceRequest_JourneyTrackMatch() {
        this.algorithm = HCIJourneyTrackMatchAlgorithm.AUTO;
        this.calcMatchQuality = false;
    }

    public HCIJourneyTrackMatchAlgorithm getAlgorithm() {
        return this.algorithm;
    }

    public Boolean getCalcMatchQuality() {
        return this.calcMatchQuality;
    }

    public List<HCIJourneyTrackPoint> getJnyTrkPtL() {
        return this.jnyTrkPtL;
    }

    public List<HCIJourneyTrackSectionData> getSecDataL() {
        return this.secDataL;
    }

    public void setAlgorithm(HCIJourneyTrackMatchAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public void setCalcMatchQuality(Boolean calcMatchQuality) {
        this.calcMatchQuality = calcMatchQuality;
    }

    public void setJnyTrkPtL(@NonNull List<HCIJourneyTrackPoint> jnyTrkPtL) {
        this.jnyTrkPtL = jnyTrkPtL;
    }

    public void setSecDataL(List<HCIJourneyTrackSectionData> secDataL) {
        this.secDataL = secDataL;
    }
}
