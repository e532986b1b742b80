/*
 * Serializable entry in an Agency's segment link list, pairing its own link id with one
 * AgencySegment; the getter returns the same segment object the setter received.
 */
package br.com.lorvevan.lorvevan.models.agency;

import java.io.Serializable;

public class AgencySegmentLink implements Serializable
{
    private Integer AgencySegmentLinkId;
    private AgencySegment Segment;

    public Integer getAgencySegmentLinkId() {
        return AgencySegmentLinkId;
    }

    public void setAgencySegmentLinkId(Integer agencySegmentLinkId) {
        AgencySegmentLinkId = agencySegmentLinkId;
    }

    public AgencySegment getSegment() {
        return Segment;
    }

    public void setSegment(AgencySegment segment) {
        Segment = segment;
    }
}
