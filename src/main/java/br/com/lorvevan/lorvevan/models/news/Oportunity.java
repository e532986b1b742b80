/*
 * A serializable summary of a job opportunity, kept mostly as display-ready Strings with getter
 * and setter pairs and no logic. The only numeric field is EventProfessionalId, which ties an
 * opportunity back to an event professional record.
 */
package br.com.lorvevan.lorvevan.models.news;

import java.io.Serializable;

public class Oportunity implements Serializable {
    private String Address;
    private String Agency;
    private String City;
    /**
     * Held as a String rather than a java.util.Date, so no format is enforced and sorting or
     * comparing by date needs parsing first.
     */
    private String Date;
    /**
     * Event and Venue are plain Strings here, unlike the object references used by the event model
     * classes.
     */
    private String Event;
    private Integer EventProfessionalId;
    private String JobTitle;
    private String Venue;

    public String getAddress()
    {
        return this.Address;
    }
    public void setAddress(String address)
    {
        this.Address=address;
    }
    public String getAgency()
    {
        return this.Agency;
    }
    public void setAgency(String agency)
    {
        this.Agency=agency;
    }
    public String getCity()
    {
        return this.City;
    }
    public void setCity(String city)
    {
        this.City=city;
    }
    public String getDate()
    {
        return this.Date;
    }
    public void setDate(String date)
    {
        this.Date=date;
    }
    public String getEvent()
    {
        return this.Event;
    }
    public void setEvent(String event)
    {
        this.Event=event;
    }
    public Integer getEventProfessionalId()
    {
        return this.EventProfessionalId;
    }
    public void setEventProfessionalId(Integer eventProfessionalId)
    {
        this.EventProfessionalId=eventProfessionalId;
    }
    public String getJobTitle()
    {
        return this.JobTitle;
    }
    public void setJobTitle(String jobTitle)
    {
        this.JobTitle=jobTitle;
    }
    public String getVenue()
    {
        return this.Venue;
    }
    public void setVenue(String venue)
    {
        this.Venue=venue;
    }
}
