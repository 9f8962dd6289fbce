package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import d.a.x.c0.Alias;
import d.a.x.c0.DefaultValue;
import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyStructGraphPos extends HCIServiceRequest {

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    @Field
    @Alias("SMARTVMS.1")
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Field
    @Alias("SMARTVMS.1")
    public HCIStructGraphInputReference input;

    @Field
    @Alias("SMARTVMS.1")
    public Integer intervalSize;

    @Field
    @Alias("SMARTVMS.1")
    public Integer intervalStep;

    /**
     * "CALC_ONLY" must stay the name of the constant the constructor assigns. This default differs
     * from the CALC default in HCIServiceRequest_JourneyGeoPos.
     */
    @DefaultValue("CALC_ONLY")
    @Field
    @Alias("SMARTVMS.1")
    public HCIJourneyTrainPosMode trainPosMode;

    public HCIServiceRequest_JourneyStructGraphPos() {
        this.trainPosMode = HCIJourneyTrainPosMode.CALC_ONLY;
    }

    public HCIStructGraphInputReference getInput() {
        return this.input;
    }

    public Integer getIntervalSize() {
        return this.intervalSize;
    }

    public Integer getIntervalStep() {
        return this.intervalStep;
    }

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return this.jnyFltrL;
    }

    public HCIJourneyTrainPosMode getTrainPosMode() {
        return this.trainPosMode;
    }

    public void setInput(@NonNull HCIStructGraphInputReference input) {
        this.input = input;
    }

    public void setIntervalSize(@NonNull Integer intervalSize) {
        this.intervalSize = intervalSize;
    }

    public void setIntervalStep(@NonNull Integer intervalStep) {
        this.intervalStep = intervalStep;
    }

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode) {
        this.trainPosMode = trainPosMode;
    }
}
