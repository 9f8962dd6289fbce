/*
 * Holds the inputs of a journey-tree request: HIM and journey filter lists, a pid, an optional
 * rectangle or ring, and four options. The lists start empty. The constructor sets getChilds to
 * -1, getHIM and getStatus to true and getParent to false, the same values their @DefaultValue
 * annotations give.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyTree extends HCIServiceRequest {

    @Field
    public List<HCIHimFilter> himFltrL = new ArrayList<>();

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    @Field
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Field
    public String pid;

    /**
     * An Integer despite the get prefix; its -1 comes from the constructor.
     */
    @DefaultValue("-1")
    @Field
    public Integer getChilds;

    @DefaultValue("true")
    @Field
    public Boolean getHIM;

    @DefaultValue("false")
    @Field
    public Boolean getParent;

    @DefaultValue("true")
    @Field
    public Boolean getStatus;

    /**
     * rect and ring start null and are set independently; nothing here requires either one.
     */
    @Field
    public HCIGeoRect rect;

    @Field
    public HCIGeoRing ring;

    /**
     * Field initializers have already created both empty lists before these four assignments run.
     */
    public HCIServiceRequest_JourneyTree() {
        this.getChilds = -1;
        this.getHIM = true;
        this.getParent = false;
        this.getStatus = true;
    }

    public Integer getGetChilds() {
        return this.getChilds;
    }

    public Boolean getGetHIM() {
        return this.getHIM;
    }

    public Boolean getGetParent() {
        return this.getParent;
    }

    public Boolean getGetStatus() {
        return this.getStatus;
    }

    /**
     * Returns the live list, so additions through the result change this request.
     */
    public List<HCIHimFilter> getHimFltrL() {
        return this.himFltrL;
    }

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return this.jnyFltrL;
    }

    @Nullable
    public String getPid() {
        return this.pid;
    }

    @Nullable
    public HCIGeoRect getRect() {
        return this.rect;
    }

    @Nullable
    public HCIGeoRing getRing() {
        return this.ring;
    }

    public void setGetChilds(Integer getChilds) {
        this.getChilds = getChilds;
    }

    public void setGetHIM(Boolean getHIM) {
        this.getHIM = getHIM;
    }

    public void setGetParent(Boolean getParent) {
        this.getParent = getParent;
    }

    public void setGetStatus(Boolean getStatus) {
        this.getStatus = getStatus;
    }

    /**
     * Replaces the list by reference; null is accepted and then returned by getHimFltrL.
     */
    public void setHimFltrL(List<HCIHimFilter> himFltrL) {
        this.himFltrL = himFltrL;
    }

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }
}
