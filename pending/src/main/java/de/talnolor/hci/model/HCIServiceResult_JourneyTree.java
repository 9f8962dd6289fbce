/*
 * Wraps a list of HCIJourneyTreeNode entries and an HCICommon block. The node list starts empty
 * and common starts null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Exposed;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyTree extends HCIServiceResult {

    @Exposed 
    public List<HCIJourneyTreeNode       > jnyTreeNodeL = new ArrayList<HCIJourneyTreeNode        >();
    @Exposed 
    public HCICommon                       common;

    public @Nullable HCICommon              getCommon(                                          ) { return common; }

    public List<HCIJourneyTreeNode        > getJnyTreeNodeL(                                    ) { return jnyTreeNodeL; }

    public void                             setCommon(                  HCICommon parameter ) { common = parameter; }

    /**
     * Keeps the caller's list itself, so a null argument replaces the empty default with null.
     */
    public void                             setJnyTreeNodeL   (List<HCIJourneyTreeNode        > parameter ) { jnyTreeNodeL     = parameter; }


}
