/*
 * Serializable model of a named agency segment with its Integer id, both null until set through
 * the plain setters.
 */
package br.com.lorvevan.lorvevan.models.agency;

import java.io.Serializable;

public class AgencySegment implements Serializable
{
    private Integer AgencySegmentId;
    private String Name;

    public Integer getAgencySegmentId() {
        return AgencySegmentId;
    }

    public void setAgencySegmentId(Integer agencySegmentId) {
        AgencySegmentId = agencySegmentId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
