/*
 * Holds one journey stop as a plain data object: every field is public, and each getter or setter
 * reads or writes one field with no check or conversion. Most fields form two parallel groups,
 * prefixed a and d, that pair by suffix, such as aCncl with dCncl; the exceptions are aOutS and
 * aOutR, which pair with dInS and dInR. Each field with an @a annotation is initialized to the
 * value written there. Fields with any initializer have getters without @Nullable, while fields
 * without one start null and have @Nullable getters.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.a;
import d.a.x.c0.b;
import d.a.x.c0.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Model object for an HCIJourneyStop.
 */
public class HCIJourneyStop {

    /**
     * Left null until set; when read from a code string, HCIJourneyStopType.fromValue accepts only
     * H, N, S or V.
     */
    @b
    public HCIJourneyStopType type;
    @b
    public String psCtxDepL;
    @b
    public String psCtxArrE;
    @b
    public Integer idx;
    @b
    public Integer locX;
    @b
    public HCILocation mcp;
    @b
    public List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    @a("false")
    @b
    public Boolean aCaS = false;
    @a("false")
    @b
    public Boolean aCncl = false;
    /**
     * Starts at -1, the only negative default here, while aDirGeo and aTZOffset start at 0;
     * dCnclRtSrcX mirrors it in the d group.
     */
    @a("-1")
    @b
    public Integer aCnclRtSrcX = -1;
    @a("0")
    @b
    public Integer aDirGeo = 0;
    @a("false")
    @b
    public Boolean aHide = false;
    /**
     * Together with dInS, one of only two fields that start true; its R partner aOutR has no
     * initializer and stays null until set.
     */
    @a("true")
    @b
    public Boolean aOutS = true;
    @a("false")
    @b
    public Boolean aPlatfCh = false;
    /**
     * Starts at 0, so getATZOffset never returns null on a fresh stop; dTZOffset has the same
     * default.
     */
    @a("0")
    @b
    public Integer aTZOffset = 0;
    @a("false")
    @b
    public Boolean aTimeSCh = false;
    @b
    public Integer aProdX;
    @b
    @c({"ZVV.1", "ZVV.2", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer aIconRX;
    @b
    public HCITrainComposition aTrnCmpSX;
    @b
    public HCIPlatform aPltfS;
    @b
    public String aTimeR;
    @b
    public String aDirFlg;
    @b
    public HCIJourneyStatistics aStat;
    @b
    public HCIJourneyProgType aProgType;
    @b
    public String aTimeS;
    @b
    public String aDirTxt;
    @b
    public Integer aLocX;
    @b
    public HCIPlatform aPltfR;
    @b
    public String aTimeM;
    /**
     * Unlike aOutS, this Boolean has no default, so getAOutR may return null, and unboxing that in
     * an if condition throws NullPointerException.
     */
    @b
    public Boolean aOutR;

    /**
     * Belongs to neither the a nor the d group; like the two is-flags at the end, it starts false.
     */
    @a("false")
    @b
    public Boolean border = false;
    @a("false")
    @b
    public Boolean dCaS = false;
    @a("false")
    @b
    public Boolean dCncl = false;
    @a("-1")
    @b
    public Integer dCnclRtSrcX = -1;
    @a("0")
    @b
    public Integer dDirGeo = 0;
    @a("false")
    @b
    public Boolean dHide = false;
    /**
     * This is the partner of aOutS; there is no field named dOutS. It starts true, while dInR,
     * like aOutR, starts null.
     */
    @a("true")
    @b
    public Boolean dInS = true;
    @a("false")
    @b
    public Boolean dPlatfCh = false;
    @a("0")
    @b
    public Integer dTZOffset = 0;
    @a("false")
    @b
    public Boolean dTimeSCh = false;
    @b
    public Integer dProdX;
    @b
    @c({"ZVV.1", "ZVV.2", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer dIconRX;
    @b
    public HCITrainComposition dTrnCmpSX;
    @b
    public HCIPlatform dPltfS;
    @b
    public String dTimeR;
    @b
    public String dDirFlg;
    @b
    public HCIJourneyStatistics dStat;
    @b
    public HCIJourneyProgType dProgType;
    @b
    public String dTimeS;
    @b
    public String dDirTxt;
    @b
    public Integer dLocX;
    @b
    public HCIPlatform dPltfR;
    @b
    public String dTimeM;
    @b
    public Boolean dInR;

    /**
     * isAdd and isImp close the field list as stop-wide flags that both start false.
     */
    @a("false")
    @b
    public Boolean isAdd = false;
    @a("false")
    @b
    public Boolean isImp = false;

    @Nullable
    public HCIJourneyStopType getType() {
        return type;
    }

    public void setType(HCIJourneyStopType type) {
        this.type = type;
    }

    @Nullable
    public String getPsCtxDepL() {
        return psCtxDepL;
    }

    public void setPsCtxDepL(String psCtxDepL) {
        this.psCtxDepL = psCtxDepL;
    }

    @Nullable
    public String getPsCtxArrE() {
        return psCtxArrE;
    }

    public void setPsCtxArrE(String psCtxArrE) {
        this.psCtxArrE = psCtxArrE;
    }

    @Nullable
    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    @Nullable
    public Integer getLocX() {
        return locX;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    /**
     * Returns the HCILocation instance itself, so changes made through it affect the object this
     * stop holds.
     */
    @Nullable
    public HCILocation getMcp() {
        return mcp;
    }

    public void setMcp(HCILocation mcp) {
        this.mcp = mcp;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this stop's
     * messages directly.
     */
    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public Boolean getACaS() {
        return aCaS;
    }

    public void setACaS(Boolean aCaS) {
        this.aCaS = aCaS;
    }

    public Boolean getACncl() {
        return aCncl;
    }

    public void setACncl(Boolean aCncl) {
        this.aCncl = aCncl;
    }

    /**
     * Returns -1 on a fresh stop. Compare with equals or intValue, because == on Integer objects
     * compares references, which match reliably only for values from -128 to 127.
     */
    public Integer getACnclRtSrcX() {
        return aCnclRtSrcX;
    }

    public void setACnclRtSrcX(Integer aCnclRtSrcX) {
        this.aCnclRtSrcX = aCnclRtSrcX;
    }

    public Integer getADirGeo() {
        return aDirGeo;
    }

    public void setADirGeo(Integer aDirGeo) {
        this.aDirGeo = aDirGeo;
    }

    public Boolean getAHide() {
        return aHide;
    }

    public void setAHide(Boolean aHide) {
        this.aHide = aHide;
    }

    public Boolean getAOutS() {
        return aOutS;
    }

    public void setAOutS(Boolean aOutS) {
        this.aOutS = aOutS;
    }

    public Boolean getAPlatfCh() {
        return aPlatfCh;
    }

    public void setAPlatfCh(Boolean aPlatfCh) {
        this.aPlatfCh = aPlatfCh;
    }

    /**
     * Returns 0 on a fresh stop and otherwise returns the stored value unchanged; no unit
     * conversion happens here.
     */
    public Integer getATZOffset() {
        return aTZOffset;
    }

    public void setATZOffset(Integer aTZOffset) {
        this.aTZOffset = aTZOffset;
    }

    public Boolean getATimeSCh() {
        return aTimeSCh;
    }

    public void setATimeSCh(Boolean aTimeSCh) {
        this.aTimeSCh = aTimeSCh;
    }

    @Nullable
    public Integer getAProdX() {
        return aProdX;
    }

    public void setAProdX(Integer aProdX) {
        this.aProdX = aProdX;
    }

    @Nullable
    public Integer getAIconRX() {
        return aIconRX;
    }

    public void setAIconRX(Integer aIconRX) {
        this.aIconRX = aIconRX;
    }

    @Nullable
    public HCITrainComposition getATrnCmpSX() {
        return aTrnCmpSX;
    }

    public void setATrnCmpSX(HCITrainComposition aTrnCmpSX) {
        this.aTrnCmpSX = aTrnCmpSX;
    }

    @Nullable
    public HCIPlatform getAPltfS() {
        return aPltfS;
    }

    public void setAPltfS(HCIPlatform aPltfS) {
        this.aPltfS = aPltfS;
    }

    @Nullable
    public String getATimeR() {
        return aTimeR;
    }

    public void setATimeR(String aTimeR) {
        this.aTimeR = aTimeR;
    }

    @Nullable
    public String getADirFlg() {
        return aDirFlg;
    }

    public void setADirFlg(String aDirFlg) {
        this.aDirFlg = aDirFlg;
    }

    @Nullable
    public HCIJourneyStatistics getAStat() {
        return aStat;
    }

    public void setAStat(HCIJourneyStatistics aStat) {
        this.aStat = aStat;
    }

    @Nullable
    public HCIJourneyProgType getAProgType() {
        return aProgType;
    }

    public void setAProgType(HCIJourneyProgType aProgType) {
        this.aProgType = aProgType;
    }

    /**
     * aTimeS, aTimeR and aTimeM are all held as raw strings; this class neither parses nor
     * validates them, so a malformed value passes through unchanged.
     */
    @Nullable
    public String getATimeS() {
        return aTimeS;
    }

    public void setATimeS(String aTimeS) {
        this.aTimeS = aTimeS;
    }

    @Nullable
    public String getADirTxt() {
        return aDirTxt;
    }

    public void setADirTxt(String aDirTxt) {
        this.aDirTxt = aDirTxt;
    }

    @Nullable
    public Integer getALocX() {
        return aLocX;
    }

    public void setALocX(Integer aLocX) {
        this.aLocX = aLocX;
    }

    @Nullable
    public HCIPlatform getAPltfR() {
        return aPltfR;
    }

    public void setAPltfR(HCIPlatform aPltfR) {
        this.aPltfR = aPltfR;
    }

    @Nullable
    public String getATimeM() {
        return aTimeM;
    }

    public void setATimeM(String aTimeM) {
        this.aTimeM = aTimeM;
    }

    @Nullable
    public Boolean getAOutR() {
        return aOutR;
    }

    public void setAOutR(Boolean aOutR) {
        this.aOutR = aOutR;
    }

    public Boolean getBorder() {
        return border;
    }

    public void setBorder(Boolean border) {
        this.border = border;
    }

    public Boolean getDCaS() {
        return dCaS;
    }

    public void setDCaS(Boolean dCaS) {
        this.dCaS = dCaS;
    }

    public Boolean getDCncl() {
        return dCncl;
    }

    public void setDCncl(Boolean dCncl) {
        this.dCncl = dCncl;
    }

    public Integer getDCnclRtSrcX() {
        return dCnclRtSrcX;
    }

    public void setDCnclRtSrcX(Integer dCnclRtSrcX) {
        this.dCnclRtSrcX = dCnclRtSrcX;
    }

    public Integer getDDirGeo() {
        return dDirGeo;
    }

    public void setDDirGeo(Integer dDirGeo) {
        this.dDirGeo = dDirGeo;
    }

    public Boolean getDHide() {
        return dHide;
    }

    public void setDHide(Boolean dHide) {
        this.dHide = dHide;
    }

    public Boolean getDInS() {
        return dInS;
    }

    public void setDInS(Boolean dInS) {
        this.dInS = dInS;
    }

    public Boolean getDPlatfCh() {
        return dPlatfCh;
    }

    public void setDPlatfCh(Boolean dPlatfCh) {
        this.dPlatfCh = dPlatfCh;
    }

    public Integer getDTZOffset() {
        return dTZOffset;
    }

    public void setDTZOffset(Integer dTZOffset) {
        this.dTZOffset = dTZOffset;
    }

    public Boolean getDTimeSCh() {
        return dTimeSCh;
    }

    public void setDTimeSCh(Boolean dTimeSCh) {
        this.dTimeSCh = dTimeSCh;
    }

    /**
     * The X-suffixed fields dProdX, dLocX and dIconRX have no initializer, so each of their
     * getters returns null until the matching setter runs.
     */
    @Nullable
    public Integer getDProdX() {
        return dProdX;
    }

    public void setDProdX(Integer dProdX) {
        this.dProdX = dProdX;
    }

    @Nullable
    public Integer getDIconRX() {
        return dIconRX;
    }

    public void setDIconRX(Integer dIconRX) {
        this.dIconRX = dIconRX;
    }

    @Nullable
    public HCITrainComposition getDTrnCmpSX() {
        return dTrnCmpSX;
    }

    public void setDTrnCmpSX(HCITrainComposition dTrnCmpSX) {
        this.dTrnCmpSX = dTrnCmpSX;
    }

    @Nullable
    public HCIPlatform getDPltfS() {
        return dPltfS;
    }

    public void setDPltfS(HCIPlatform dPltfS) {
        this.dPltfS = dPltfS;
    }

    @Nullable
    public String getDTimeR() {
        return dTimeR;
    }

    public void setDTimeR(String dTimeR) {
        this.dTimeR = dTimeR;
    }

    @Nullable
    public String getDDirFlg() {
        return dDirFlg;
    }

    public void setDDirFlg(String dDirFlg) {
        this.dDirFlg = dDirFlg;
    }

    @Nullable
    public HCIJourneyStatistics getDStat() {
        return dStat;
    }

    public void setDStat(HCIJourneyStatistics dStat) {
        this.dStat = dStat;
    }

    @Nullable
    public HCIJourneyProgType getDProgType() {
        return dProgType;
    }

    public void setDProgType(HCIJourneyProgType dProgType) {
        this.dProgType = dProgType;
    }

    @Nullable
    public String getDTimeS() {
        return dTimeS;
    }

    public void setDTimeS(String dTimeS) {
        this.dTimeS = dTimeS;
    }

    @Nullable
    public String getDDirTxt() {
        return dDirTxt;
    }

    public void setDDirTxt(String dDirTxt) {
        this.dDirTxt = dDirTxt;
    }

    @Nullable
    public Integer getDLocX() {
        return dLocX;
    }

    public void setDLocX(Integer dLocX) {
        this.dLocX = dLocX;
    }

    @Nullable
    public HCIPlatform getDPltfR() {
        return dPltfR;
    }

    /**
     * dPltfR and dPltfS are separate HCIPlatform references, and setting one leaves the other as
     * it was; the same holds for aPltfR and aPltfS.
     */
    public void setDPltfR(HCIPlatform dPltfR) {
        this.dPltfR = dPltfR;
    }

    @Nullable
    public String getDTimeM() {
        return dTimeM;
    }

    public void setDTimeM(String dTimeM) {
        this.dTimeM = dTimeM;
    }

    @Nullable
    public Boolean getDInR() {
        return dInR;
    }

    public void setDInR(Boolean dInR) {
        this.dInR = dInR;
    }

    /**
     * Returns false on a fresh stop; as with the other defaulted Booleans, a null stored through
     * setIsAdd is returned as is.
     */
    public Boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    public Boolean getIsImp() {
        return isImp;
    }

    public void setIsImp(Boolean isImp) {
        this.isImp = isImp;
    }

}
