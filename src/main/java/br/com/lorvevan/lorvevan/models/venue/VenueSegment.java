/*
 * Pairs a segment name with its Integer id; VenueSegmentLink wraps one of these, and Venue holds a
 * list of such links.
 */
package br.com.lorvevan.lorvevan.models.venue;

import java.io.Serializable;

public class VenueSegment implements Serializable {

    private String Name;
    private Integer VenueSegmentId;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getVenueSegmentId() {
        return VenueSegmentId;
    }

    public void setVenueSegmentId(Integer venueSegmentId) {
        VenueSegmentId = venueSegmentId;
    }
}
