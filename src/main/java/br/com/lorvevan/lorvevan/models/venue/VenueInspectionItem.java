/*
 * Describes one inspection entry: a description, a value, an image file name and up and down vote
 * counts, tied to a venue, one of its spaces and optionally an event. Each of those three links is
 * stored twice, as an object and as a separate id, and the setters write each one independently,
 * so nothing here keeps EventId matching Event. VenueSpaceDetailsAdapter shows these items after
 * its capacity rows, builds the picture URL from ImageFile and shows the vote counts only when
 * EventId is null. It is Serializable so a one-item list of them can go to the image gallery in a
 * Bundle.
 */
package br.com.lorvevan.lorvevan.models.venue;

import br.com.lorvevan.lorvevan.models.event.Event;

import java.io.Serializable;

public class VenueInspectionItem implements Serializable {

    private String Description;
    private Event Event;
    /**
     * Null here is what makes the details adapter show the vote counts; any non-null id hides
     * them.
     */
    private Integer EventId;
    /**
     * A file name only; the details adapter appends it to the server address plus /Pictures/Venue/
     * to form the image URL.
     */
    private String ImageFile;
    private String Value;
    private Venue Venue;
    /**
     * A String id, unlike the Integer ids beside it, matching the String VenueId kept by
     * VenueSpace.
     */
    private String VenueId;
    private Integer VenueInspectionItemId;
    private VenueSpace VenueSpace;
    private Integer VenueSpaceId;
    /**
     * Boxed Integers, so they are null until set rather than zero.
     */
    private Integer VoteDownCount;
    private Integer VoteUpCount;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Event getEvent() {
        return Event;
    }

    public void setEvent(Event event) {
        Event = event;
    }

    public Integer getEventId() {
        return EventId;
    }

    public void setEventId(Integer eventId) {
        EventId = eventId;
    }

    public String getImageFile() {
        return ImageFile;
    }

    public void setImageFile(String imageFile) {
        ImageFile = imageFile;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public Venue getVenue() {
        return Venue;
    }

    public void setVenue(Venue venue) {
        Venue = venue;
    }

    public String getVenueId() {
        return VenueId;
    }

    public void setVenueId(String venueId) {
        VenueId = venueId;
    }

    public Integer getVenueInspectionItemId() {
        return VenueInspectionItemId;
    }

    public void setVenueInspectionItemId(Integer venueInspectionItemId) {
        VenueInspectionItemId = venueInspectionItemId;
    }

    public VenueSpace getVenueSpace() {
        return VenueSpace;
    }

    public void setVenueSpace(VenueSpace venueSpace) {
        VenueSpace = venueSpace;
    }

    public Integer getVenueSpaceId() {
        return VenueSpaceId;
    }

    public void setVenueSpaceId(Integer venueSpaceId) {
        VenueSpaceId = venueSpaceId;
    }

    public Integer getVoteDownCount() {
        return VoteDownCount;
    }

    public void setVoteDownCount(Integer voteDownCount) {
        VoteDownCount = voteDownCount;
    }

    public Integer getVoteUpCount() {
        return VoteUpCount;
    }

    public void setVoteUpCount(Integer voteUpCount) {
        VoteUpCount = voteUpCount;
    }

}
