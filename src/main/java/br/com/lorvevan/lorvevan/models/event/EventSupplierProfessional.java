/*
 * Ties a professional to an event supplier with a job title, holding each related record both as
 * an object and as its Integer id. The setters assign each field on its own, so nothing keeps
 * EventSupplier in step with EventSupplierId, JobTitle with JobTitleId, or Professional with
 * ProfessionalId. Serializing it also writes the linked EventSupplier, along with that supplier's
 * Supplier, estimates and segment.
 */
package br.com.lorvevan.lorvevan.models.event;

import br.com.lorvevan.lorvevan.models.professional.JobTitle;
import br.com.lorvevan.lorvevan.models.professional.Professional;

import java.io.Serializable;

public class EventSupplierProfessional implements Serializable{

    private EventSupplier EventSupplier;
    private Integer EventSupplierId;
    private Integer EventSupplierProfessionalId;
    /**
     * JobTitle and Professional are serialized with this object, so they must be serializable as
     * well.
     */
    private JobTitle JobTitle;
    private Integer JobTitleId;
    private Professional Professional;
    private Integer ProfessionalId;

    public EventSupplier getEventSupplier() {
        return EventSupplier;
    }
    public void setEventSupplier(EventSupplier eventSupplier) {
        EventSupplier = eventSupplier;
    }

    public Integer getEventSupplierId() {
        return EventSupplierId;
    }
    public void setEventSupplierId(Integer eventSupplierId) {
        EventSupplierId = eventSupplierId;
    }

    public Integer getEventSupplierProfessionalId() {
        return EventSupplierProfessionalId;
    }
    public void setEventSupplierProfessionalId(Integer eventSupplierProfessionalId) {
        EventSupplierProfessionalId = eventSupplierProfessionalId;
    }

    public JobTitle getJobTitle() {
        return JobTitle;
    }
    public void setJobTitle(JobTitle value) {
        JobTitle = value;
    }

    public Integer getJobTitleId() {
        return JobTitleId;
    }
    public void setJobTitleId(Integer jobTitleId) {
        JobTitleId = jobTitleId;
    }

    public Professional getProfessional() {
        return Professional;
    }
    public void setProfessional(Professional value) {
        Professional = value;
    }

    public Integer getProfessionalId() {
        return ProfessionalId;
    }
    public void setProfessionalId(Integer professionalId) {
        ProfessionalId = professionalId;
    }
}
