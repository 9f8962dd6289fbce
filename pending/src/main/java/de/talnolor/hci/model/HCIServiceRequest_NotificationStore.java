/*
 * Wraps a single notification for a store request. There is no constructor, so getNotification()
 * returns null until setNotification is called.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import d.a.x.c0.SerializedField;

public class HCIServiceRequest_NotificationStore extends HCIServiceRequest
{
    @SerializedField
    public HCINotification notification;

    public HCINotification getNotification()
    {
        return this.notification;
    }

    public void setNotification(@NonNull HCINotification notification)
    {
        this.notification = notification;
    }
}
