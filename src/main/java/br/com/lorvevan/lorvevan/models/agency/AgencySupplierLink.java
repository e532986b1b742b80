/*
 * Serializable entry in an Agency's supplier link list, pairing its own Integer link id with a
 * Supplier. The Supplier is stored and returned by reference without copying, and serializing the
 * link also writes that Supplier.
 */
package br.com.lorvevan.lorvevan.models.agency;

import br.com.lorvevan.lorvevan.models.supplier.Supplier;

import java.io.Serializable;

public class AgencySupplierLink implements Serializable
{
    private Integer AgencySupplierLinkId;
    private Supplier Supplier;

    public Integer getAgencySupplierLinkId() {
        return AgencySupplierLinkId;
    }

    public void setAgencySupplierLinkId(Integer agencySupplierLinkId) {
        AgencySupplierLinkId = agencySupplierLinkId;
    }

    public Supplier getSupplier() {
        return Supplier;
    }

    public void setSupplier(Supplier supplier) {
        Supplier = supplier;
    }
}
