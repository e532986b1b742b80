/*
 * A serializable record that links one event to one venue space and carries that space's capacity
 * figures for the event. It holds both the Event, Venue and VenueSpace objects and their ids,
 * stored independently, with no logic or validation.
 */
package br.com.lorvevan.lorvevan.models.event;

import br.com.lorvevan.lorvevan.models.venue.Venue;
import br.com.lorvevan.lorvevan.models.venue.VenueSpace;

import java.io.Serializable;

public class EventVenueSpace implements Serializable {
    /**
     * The general Capacity and the three layout-specific counts are independent Integers; no
     * relation between them is enforced, and any may be null.
     */
    private Integer Capacity;
    private Integer CapacityAuditorium;
    private Integer CapacityHalfMoon;
    private Integer CapacityScholar;
    /**
     * Serializing this record also writes the referenced Event, so that object graph must be
     * Serializable too.
     */
    private Event Event;
    private Integer EventId;
    private Integer EventVenueSpaceId;
    private Venue Venue;
    /**
     * VenueId is a String while EventId and VenueSpaceId are Integers, so code matching venues
     * must compare by String equality, not by number.
     */
    private String VenueId;
    /**
     * The VenueSpace object and VenueSpaceId are set separately; replacing one does not refresh
     * the other.
     */
    private VenueSpace VenueSpace;
    private Integer VenueSpaceId;

    public Integer getCapacity(){
        return this.Capacity;
    }
    public void setCapacity(Integer capacity){
        this.Capacity = capacity;
    }
    public Integer getCapacityAuditorium(){
        return this.CapacityAuditorium;
    }
    public void setCapacityAuditorium(Integer capacityAuditorium){
        this.CapacityAuditorium = capacityAuditorium;
    }
    public Integer getCapacityHalfMoon(){
        return this.CapacityHalfMoon;
    }
    public void setCapacityHalfMoon(Integer capacityHalfMoon){
        this.CapacityHalfMoon = capacityHalfMoon;
    }
    public Integer getCapacityScholar(){
        return this.CapacityScholar;
    }
    public void setCapacityScholar(Integer capacityScholar){
        this.CapacityScholar = capacityScholar;
    }
    public Event getEvent(){
        return this.Event;
    }
    public void setEvent(Event event){
        this.Event = event;
    }
    public Integer getEventId(){
        return this.EventId;
    }
    public void setEventId(Integer eventId){
        this.EventId = eventId;
    }
    public Integer getEventVenueSpaceId(){
        return this.EventVenueSpaceId;
    }
    public void setEventVenueSpaceId(Integer eventVenueSpaceId){
        this.EventVenueSpaceId = eventVenueSpaceId;
    }
    public Venue getVenue(){
        return this.Venue;
    }
    public void setVenue(Venue venue){
        this.Venue = venue;
    }
    public String getVenueId(){
        return this.VenueId;
    }
    public void setVenueId(String venueId){
        this.VenueId = venueId;
    }
    public VenueSpace getVenueSpace(){
        return this.VenueSpace;
    }
    public void setVenueSpace(VenueSpace venueSpace){
        this.VenueSpace = venueSpace;
    }
    public Integer getVenueSpaceId(){
        return this.VenueSpaceId;
    }
    public void setVenueSpaceId(Integer venueSpaceId){
        this.VenueSpaceId = venueSpaceId;
    }

}
