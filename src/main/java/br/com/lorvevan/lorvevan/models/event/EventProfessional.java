/*
 * Holds one professional's assignment to an event. It keeps both the numeric or string ids and the
 * linked objects: EventJobTitle, JobTitle and Professional. It also holds a start and end date, an
 * admin flag, online and staff-rating flags and a status number. Every field is a wrapper or
 * object type, so each one is null until it is set.
 */
package br.com.lorvevan.lorvevan.models.event;

import br.com.lorvevan.lorvevan.models.professional.JobTitle;
import br.com.lorvevan.lorvevan.models.professional.Professional;

import java.io.Serializable;
import java.util.Date;

/**
 * Implementing Serializable lets instances be written with Java serialization, which Android needs
 * to put them in a Bundle with putSerializable.
 */
public class EventProfessional implements Serializable {
    private Date EndDate;
    private Integer EventId;
    private EventJobTitle EventJobTitle;
    private Integer EventJobTitleId;
    /**
     * EventProfessionalId identifies this assignment itself, while EventId and EventJobTitleId
     * point to the event and the job title it belongs to.
     */
    private Integer EventProfessionalId;
    private Boolean IsAdmin;
    private JobTitle JobTitle;
    private Boolean Online;
    private Professional Professional;
    /**
     * ProfessionalId is a String, unlike the Integer ids. EventRatingAdapter compares it with the
     * current user's id, drops entries where it is null and copies it into
     * EventRating.ApplicationUserId.
     */
    private String ProfessionalId;
    private Boolean StaffRatings;
    private Date StartDate;
    private Integer Status;

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public Integer getEventId() {
        return EventId;
    }

    public void setEventId(Integer eventId) {
        EventId = eventId;
    }

    public EventJobTitle getEventJobTitle() {
        return EventJobTitle;
    }

    public void setEventJobTitle(EventJobTitle eventJobTitle) {
        EventJobTitle = eventJobTitle;
    }

    public Integer getEventJobTitleId() {
        return EventJobTitleId;
    }

    public void setEventJobTitleId(Integer eventJobTitleId) {
        EventJobTitleId = eventJobTitleId;
    }

    public Integer getEventProfessionalId() {
        return EventProfessionalId;
    }

    public void setEventProfessionalId(Integer eventProfessionalId) {
        EventProfessionalId = eventProfessionalId;
    }

    public Boolean getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        IsAdmin = isAdmin;
    }

    public JobTitle getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(JobTitle jobTitle) {
        JobTitle = jobTitle;
    }

    public Boolean getOnline() {
        return Online;
    }

    public void setOnline(Boolean online) {
        Online = online;
    }

    public Professional getProfessional() {
        return Professional;
    }

    public void setProfessional(Professional professional) {
        Professional = professional;
    }

    public String getProfessionalId() {
        return ProfessionalId;
    }

    public void setProfessionalId(String professionalId) {
        ProfessionalId = professionalId;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    /**
     * getAdmin and setAdmin are a second accessor pair over the same IsAdmin field as getIsAdmin
     * and setIsAdmin, so a write through either pair is seen by both.
     */
    public Boolean getAdmin() {
        return IsAdmin;
    }

    public void setAdmin(Boolean admin) {
        IsAdmin = admin;
    }

    public Boolean getStaffRatings() {
        return StaffRatings;
    }

    public void setStaffRatings(Boolean staffRatings) {
        StaffRatings = staffRatings;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }
}
