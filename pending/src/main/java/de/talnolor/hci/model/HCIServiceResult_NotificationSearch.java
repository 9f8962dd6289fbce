/*
 * Holds a list of HCINotification entries and a list of HCIUser entries. Unlike the other results
 * here, it has no HCICommon field.
 */
package de.talnolor.hci.model;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_NotificationSearch extends HCIServiceResult {

    @Exposed 
    public List<HCINotification          > notificationL = new ArrayList<HCINotification           >();
    @Exposed 
    public List<HCIUser                  > userL          = new ArrayList<HCIUser                   >();

    public List<HCINotification           > getNotificationL(                                   ) { return notificationL; }

    public List<HCIUser                   > getUserL(                                           ) { return userL; }

    /**
     * Both setters keep the passed list by reference, so each list can be replaced, or set to
     * null, independently of the other.
     */
    public void                             setNotificationL  (List<HCINotification           > parameter ) { notificationL    = parameter; }

    public void                             setUserL          (List<HCIUser                   > parameter ) { userL             = parameter; }


}
