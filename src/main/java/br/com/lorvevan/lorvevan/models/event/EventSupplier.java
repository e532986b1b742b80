/*
 * Holds one supplier's link to an event: the selection flag, date range, supplier key and object,
 * estimates and segment, with one getter and setter per field and no checks. The adapters read
 * IsSelected to filter rows, SupplierId to remove duplicates, Supplier for the name and picture,
 * and Segment for the second line. Since it is Serializable it can travel in a Bundle, but Java
 * serialization then also writes Supplier, the estimates and Segment, so those must be
 * serializable too.
 */
package br.com.lorvevan.lorvevan.models.event;

import br.com.lorvevan.lorvevan.models.supplier.Supplier;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSegment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class EventSupplier implements Serializable {

    private Integer EventSupplierId;
    private Integer EventId;
    /**
     * A Boolean that can be null, and code that unboxes it, such as the adapters' filters, then
     * throws.
     */
    private Boolean IsSelected;
    private Date StartDate;
    private Date EndDate;
    /**
     * A String key, unlike the Integer ids beside it.
     */
    private String SupplierId;
    private Supplier Supplier;
    private ArrayList<EventSupplierEstimate> Estimates;
    private SupplierSegment Segment;

    public Date getEndDate() {
        return EndDate;
    }
    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public ArrayList<EventSupplierEstimate> getEstimates() {
        return Estimates;
    }
    public void setEstimates(ArrayList<EventSupplierEstimate> estimates) {
        Estimates = estimates;
    }

    public Integer getEventId() {
        return EventId;
    }
    public void setEventId(Integer eventId) {
        EventId = eventId;
    }

    public Integer getEventSupplierId() {
        return EventSupplierId;
    }
    public void setEventSupplierId(Integer eventSupplierId) {
        EventSupplierId = eventSupplierId;
    }

    public Boolean getIsSelected() {
        return IsSelected;
    }
    public void setIsSelected(Boolean isSelected) {
        IsSelected = isSelected;
    }

    public SupplierSegment getSegment() {
        return Segment;
    }
    public void setSegment(SupplierSegment value) {
        Segment = value;
    }

    public Date getStartDate() {
        return StartDate;
    }
    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public Supplier getSupplier() {
        return Supplier;
    }
    public void setSupplier(Supplier value) {
        Supplier = value;
    }

    public String getSupplierId() {
        return SupplierId;
    }
    public void setSupplierId(String supplierId) {
        SupplierId = supplierId;
    }

}
