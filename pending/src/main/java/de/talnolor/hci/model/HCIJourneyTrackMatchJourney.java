/*
 * Pairs one HCIJourney with two time-span strings and an onlyGuessed flag, all public fields with
 * plain getters and setters.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.b;

/**
 * The journey.
 */
public class HCIJourneyTrackMatchJourney {

    @b
    public HCIJourney jny;
    @b
    public String matchTimeSpanBegin;
    @b
    public String matchTimeSpanEnd;
    /**
     * Boxed and without a default, so it stays null unless set.
     */
    @b
    public Boolean onlyGuessed;

    public HCIJourney getJny() {
        return jny;
    }

    public void setJny(@NonNull HCIJourney jny) {
        this.jny = jny;
    }

    @Nullable
    public String getMatchTimeSpanBegin() {
        return matchTimeSpanBegin;
    }

    public void setMatchTimeSpanBegin(String matchTimeSpanBegin) {
        this.matchTimeSpanBegin = matchTimeSpanBegin;
    }

    @Nullable
    public String getMatchTimeSpanEnd() {
        return matchTimeSpanEnd;
    }

    public void setMatchTimeSpanEnd(String matchTimeSpanEnd) {
        this.matchTimeSpanEnd = matchTimeSpanEnd;
    }

    @Nullable
    public Boolean getOnlyGuessed() {
        return onlyGuessed;
    }

    public void setOnlyGuessed(Boolean onlyGuessed) {
        this.onlyGuessed = onlyGuessed;
    }

}
