/*
 * Joins a Venue to one Supplier: Venue keeps a list of these, each with its own link id and the
 * Supplier object, so serializing a Venue also requires Supplier to be serializable.
 */
package br.com.lorvevan.lorvevan.models.venue;

import br.com.lorvevan.lorvevan.models.supplier.Supplier;

import java.io.Serializable;

public class VenueSupplierLink implements Serializable {

    private Supplier Supplier;
    private Integer VenueSupplierLinkId;

    public Supplier getSupplier() {
        return Supplier;
    }

    public void setSupplier(Supplier supplier) {
        Supplier = supplier;
    }

    public Integer getVenueSupplierLinkId() {
        return VenueSupplierLinkId;
    }

    public void setVenueSupplierLinkId(Integer venueSupplierLinkId) {
        VenueSupplierLinkId = venueSupplierLinkId;
    }

}
