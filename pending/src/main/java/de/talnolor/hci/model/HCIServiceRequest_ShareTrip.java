/*
 * Holds the five parameters of a ShareTrip service request as public @Serialized fields with plain
 * accessors. There is no constructor and there are no defaults, so every field is null until set.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.Serialized;

public class HCIServiceRequest_ShareTrip extends HCIServiceRequest {

    @Serialized
    public String captchaToken;

    @Serialized
    public String ctxRecon;

    @Serialized
    public HCIShareMail mail;

    @Serialized
    public HCIShareMode mode;

    @Serialized
    public HCIShareSMS sms;

    @Nullable
    public String getCaptchaToken() {
        return captchaToken;
    }

    public String getCtxRecon() {
        return ctxRecon;
    }

    @Nullable
    public HCIShareMail getMail() {
        return mail;
    }

    public HCIShareMode getMode() {
        return mode;
    }

    @Nullable
    public HCIShareSMS getSms() {
        return sms;
    }

    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public void setCtxRecon(@NonNull String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public void setMail(HCIShareMail mail) {
        this.mail = mail;
    }

    public void setMode(@NonNull HCIShareMode mode) {
        this.mode = mode;
    }

    public void setSms(HCIShareSMS sms) {
        this.sms = sms;
    }

}
