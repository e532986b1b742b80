/*
 * Serializable link holding one SupplierSegment and its own link id; Supplier keeps a list of
 * these as its segment links.
 */
package br.com.lorvevan.lorvevan.models.supplier;

import java.io.Serializable;

public class SupplierSegmentLink implements Serializable {

    private SupplierSegment Segment;
    public SupplierSegment getSegment() { return this.Segment; }
    public void setSegment(SupplierSegment Segment) { this.Segment = Segment; }

    private Integer SupplierSegmentLinkId;
    public Integer getSupplierSegmentLinkId() { return this.SupplierSegmentLinkId; }
    public void setSupplierSegmentLinkId(Integer SupplierSegmentLinkId) { this.SupplierSegmentLinkId = SupplierSegmentLinkId; }

}
