/*
 * Pairs a supplier segment with an event supplier, with plain accessors and no checks.
 */
package br.com.lorvevan.lorvevan.models.event;

import br.com.lorvevan.lorvevan.models.supplier.SupplierSegment;

import java.io.Serializable;

public class EventSupplierSegment implements Serializable {

    private Integer EventSupplierSegmentId;
    private SupplierSegment Segment;
    /**
     * Supplier holds an EventSupplier, not a Supplier, so getSupplier returns the event link.
     */
    private EventSupplier Supplier;

    public Integer getEventSupplierSegmentId() {
        return EventSupplierSegmentId;
    }
    public void setEventSupplierSegmentId(Integer eventSupplierSegmentId) {
        EventSupplierSegmentId = eventSupplierSegmentId;
    }

    public SupplierSegment getSegment() {
        return Segment;
    }
    public void setSegment(SupplierSegment segment) {
        Segment = segment;
    }

    public EventSupplier getSupplier() {
        return Supplier;
    }
    public void setSupplier(EventSupplier supplier) {
        Supplier = supplier;
    }
}
