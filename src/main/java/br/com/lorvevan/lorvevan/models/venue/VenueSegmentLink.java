/*
 * Joins a Venue to one VenueSegment: Venue keeps a list of these, each with its own link id and
 * the segment object.
 */
package br.com.lorvevan.lorvevan.models.venue;

import java.io.Serializable;

public class VenueSegmentLink implements Serializable {

    /**
     * The whole segment object, not just its id, so serializing a link also serializes the
     * segment.
     */
    private VenueSegment Segment;
    private Integer VenueSegmentLinkId;

    public VenueSegment getSegment() {
        return Segment;
    }

    public void setSegment(VenueSegment segment) {
        Segment = segment;
    }

    public Integer getVenueSegmentLinkId() {
        return VenueSegmentLinkId;
    }

    public void setVenueSegmentLinkId(Integer venueSegmentLinkId) {
        VenueSegmentLinkId = venueSegmentLinkId;
    }

}
