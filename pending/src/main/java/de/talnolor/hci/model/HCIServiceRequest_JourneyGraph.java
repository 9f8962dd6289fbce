package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Defaults here come from field initializers and there is no constructor. getPasslist starts false
 * and getProductStartEndInfo starts true, matching their tags.
 */
public class HCIServiceRequest_JourneyGraph extends HCIServiceRequest {

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    @Field
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Field
    public String date;

    @DefaultValue("false")
    @Field
    public Boolean getPasslist = false;

    @DefaultValue("true")
    @Field
    public Boolean getProductStartEndInfo = true;

    @Nullable
    public String getDate() {
        return this.date;
    }

    public Boolean getGetPasslist() {
        return this.getPasslist;
    }

    public Boolean getGetProductStartEndInfo() {
        return this.getProductStartEndInfo;
    }

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return this.jnyFltrL;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public void setGetProductStartEndInfo(Boolean getProductStartEndInfo) {
        this.getProductStartEndInfo = getProductStartEndInfo;
    }

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    public void setJnyFltrL(@NonNull List<HCIJourneyFilter> jnyFltrL) {
        // @NonNull is only a lint hint. Nothing here rejects null, and after a null is stored
        // getJnyFltrL returns null.
        this.jnyFltrL = jnyFltrL;
    }
}
