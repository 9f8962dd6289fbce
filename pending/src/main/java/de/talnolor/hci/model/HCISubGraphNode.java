package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * HCISubGraphNode
 *         A node of a sub graph
 *         
 * 
 */
public class HCISubGraphNode {

    /**
     * Null until set; the non-null mark on setSubGraphX does not check at runtime.
     */
    @Field()
    public Integer subGraphX;
    /**
     * Starts as an empty list, so a node without view nodes reads as empty.
     */
    @Field()
    public List<HCIViewNode> viewNodes = new ArrayList<>();

    /**
     * 
     *         Reference to the sub graph.
     *         
     * 
     */
    public Integer getSubGraphX() {
        return subGraphX;
    }

    /**
     * 
     *         List of HCIViewNodes
     *         
     * 
     */
    public List<HCIViewNode> getViewNodes() {
        return viewNodes;
    }

    /**
     * 
     *         Reference to the sub graph.
     *         
     * 
     */
    public void setSubGraphX(@NonNull Integer subGraphX) {
        this.subGraphX = subGraphX;
    }

    /**
     * 
     *         List of HCIViewNodes
     *         
     * 
     */
    public void setViewNodes(@NonNull List<HCIViewNode> viewNodes) {
        this.viewNodes = viewNodes;
    }

}
