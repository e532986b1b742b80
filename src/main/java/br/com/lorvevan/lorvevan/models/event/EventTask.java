/*
 * A serializable data holder for one event task, with plain fields exposed through getter and
 * setter pairs and no logic of its own. Each related entity sits next to its Integer id, and the
 * two are stored independently, so setting one never updates the other. Java serialization of a
 * task also writes every non-null referenced object, so each of those types must itself be
 * Serializable or writing fails.
 */
package br.com.lorvevan.lorvevan.models.event;

import br.com.lorvevan.lorvevan.models.core.ApplicationUser;
import br.com.lorvevan.lorvevan.models.professional.Professional;

import java.io.Serializable;
import java.util.Date;

public class EventTask implements Serializable {
    /**
     * Stored as a String, separate from the Professional reference below; nothing here keeps them
     * consistent.
     */
    private String AssignedTo;
    /**
     * Getters hand back the stored Date instance itself, so mutating a returned Date changes this
     * task's value too.
     */
    private Date CompletedAt;
    /**
     * CompletedBy (a String) and CompletedUser (an object) are set separately and may disagree or
     * be null independently.
     */
    private String CompletedBy;
    private ApplicationUser CompletedUser;
    private Date CreatedAt;
    private ApplicationUser CreatedByUser;
    private String Description;
    private Date EndDate;
    private Integer EventId;
    /**
     * The EventProfessional, EventSupplier and EventSupplierProfessional objects each pair with an
     * Integer id field; either half of a pair may be null while the other is set.
     */
    private EventProfessional EventProfessional;
    private Integer EventProfessionalId;
    private EventSupplier EventSupplier;
    private Integer EventSupplierId;
    private EventSupplierProfessional EventSupplierProfessional;
    private Integer EventSupplierProfessionalId;
    private Integer EventTaskId;
    private String Instructions;
    /**
     * Nullable Boolean: unboxing it straight into a boolean condition throws NullPointerException
     * when it was never set.
     */
    private Boolean IsBlocked;
    private Professional Professional;
    private Date StartDate;
    /**
     * Status and Type are raw Integers with no range check; any value, including null, is
     * accepted.
     */
    private Integer Status;
    private Integer Type;
    private Date UpdatedAt;
    private ApplicationUser UpdatedByUser;

    public String getAssignedTo(){
        return this.AssignedTo;
    }
    public void setAssignedTo(String assignedTo){
        this.AssignedTo = assignedTo;
    }
    public Date getCompletedAt(){
        return this.CompletedAt;
    }
    public void setCompletedAt(Date completedAt){
        this.CompletedAt = completedAt;
    }
    public String getCompletedBy(){
        return this.CompletedBy;
    }
    public void setCompletedBy(String completedBy){
        this.CompletedBy = completedBy;
    }
    public ApplicationUser getCompletedUser(){
        return this.CompletedUser;
    }
    public void setCompletedUser(ApplicationUser completedUser){
        this.CompletedUser = completedUser;
    }
    public String getDescription(){
        return this.Description;
    }
    public void setDescription(String description){
        this.Description = description;
    }
    public Date getEndDate(){
        return this.EndDate;
    }
    public void setEndDate(Date endDate){
        this.EndDate = endDate;
    }
    public Integer getEventId(){
        return this.EventId;
    }
    public void setEventId(Integer eventId){
        this.EventId = eventId;
    }
    public EventProfessional getEventProfessional(){
        return this.EventProfessional;
    }
    public void setEventProfessional(EventProfessional eventProfessional){
        this.EventProfessional = eventProfessional;
    }
    public Integer getEventProfessionalId(){
        return this.EventProfessionalId;
    }
    public void setEventProfessionalId(Integer eventProfessionalId){
        this.EventProfessionalId = eventProfessionalId;
    }
    public EventSupplier getEventSupplier(){
        return this.EventSupplier;
    }
    public void setEventSupplier(EventSupplier eventSupplier){
        this.EventSupplier = eventSupplier;
    }
    public Integer getEventSupplierId(){
        return this.EventSupplierId;
    }
    public void setEventSupplierId(Integer eventSupplierId){
        this.EventSupplierId = eventSupplierId;
    }
    public EventSupplierProfessional getEventSupplierProfessional(){
        return this.EventSupplierProfessional;
    }
    public void setEventSupplierProfessional(EventSupplierProfessional eventSupplierProfessional){
        this.EventSupplierProfessional = eventSupplierProfessional;
    }
    public Integer getEventSupplierProfessionalId(){
        return this.EventSupplierProfessionalId;
    }
    public void setEventSupplierProfessionalId(Integer eventSupplierProfessionalId){
        this.EventSupplierProfessionalId = eventSupplierProfessionalId;
    }
    public Integer getEventTaskId(){
        return this.EventTaskId;
    }
    public void setEventTaskId(Integer eventTaskId){
        this.EventTaskId = eventTaskId;
    }
    public String getInstructions(){
        return this.Instructions;
    }
    public void setInstructions(String instructions){
        this.Instructions = instructions;
    }
    /**
     * Reads the same IsBlocked field as getBlocked, so both accessor pairs always see and change
     * one shared value.
     */
    public Boolean getIsBlocked(){
        return this.IsBlocked;
    }
    public void setIsBlocked(Boolean isBlocked){
        this.IsBlocked = isBlocked;
    }
    public Professional getProfessional(){
        return this.Professional;
    }
    public void setProfessional(Professional professional){
        this.Professional = professional;
    }
    public Date getStartDate(){
        return this.StartDate;
    }
    public void setStartDate(Date startDate){
        this.StartDate = startDate;
    }
    public Integer getStatus(){
        return this.Status;
    }
    public void setStatus(Integer status){
        this.Status = status;
    }
    public Integer getType(){
        return this.Type;
    }
    public void setType(Integer type){
        this.Type = type;
    }
    public Date getCreatedAt(){
        return this.CreatedAt;
    }
    public void setCreatedAt(Date createdAt){
        this.CreatedAt = createdAt;
    }
    public ApplicationUser getCreatedByUser(){
        return this.CreatedByUser;
    }
    public void setCreatedByUser(ApplicationUser createdByUser){
        this.CreatedByUser = createdByUser;
    }
    /**
     * Alias of getIsBlocked: a value stored through setIsBlocked is returned here, and setBlocked
     * overwrites what getIsBlocked returns.
     */
    public Boolean getBlocked(){
        return this.IsBlocked;
    }
    public void setBlocked(Boolean blocked){
        this.IsBlocked = blocked;
    }
    public Date getUpdatedAt(){
        return this.UpdatedAt;
    }
    public void setUpdatedAt(Date updatedAt){
        this.UpdatedAt = updatedAt;
    }
    public ApplicationUser getUpdatedByUser(){
        return this.UpdatedByUser;
    }
    public void setUpdatedByUser(ApplicationUser updatedByUser){
        this.UpdatedByUser = updatedByUser;
    }

}
