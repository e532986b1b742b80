package br.com.lorvevan.lorvevan.models.event;

import java.io.Serializable;
import java.util.Date;

/**
 * One day (or span) of an event, with its own description. Serializable because it is passed in
 * a Bundle as the current date of a task.
 */
public class EventDate implements Serializable {

    private Date StartDate;
    public Date getStartDate() { return this.StartDate; }

    private Date EndDate;
    public Date getEndDate() { return this.EndDate; }

    private String Description;
    public String getDescription() { return this.Description; }

}
