/*
 * Serializable supplier segment with a display name and a numeric id; SupplierSegmentLink wraps
 * one to attach it to a supplier.
 */
package br.com.lorvevan.lorvevan.models.supplier;

import java.io.Serializable;

public class SupplierSegment implements Serializable {

    private String Name;
    public String getName() { return this.Name; }
    public void setName(String Name) { this.Name = Name; }

    private Integer SupplierSegmentId;
    public Integer getSupplierSegmentId() { return this.SupplierSegmentId; }
    public void setSupplierSegmentId(Integer SupplierSegmentId) { this.SupplierSegmentId = SupplierSegmentId; }

}
