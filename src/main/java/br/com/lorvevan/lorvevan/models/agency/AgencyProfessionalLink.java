/*
 * Serializable entry in an Agency's professional links list. It pairs a Professional with the
 * JobTitle held at the agency and a flag for whether that professional is an employee, all behind
 * plain accessors.
 */
package br.com.lorvevan.lorvevan.models.agency;

import br.com.lorvevan.lorvevan.models.professional.JobTitle;
import br.com.lorvevan.lorvevan.models.professional.Professional;

import java.io.Serializable;

public class AgencyProfessionalLink implements Serializable
{
    /**
     * Compare ids with equals, since == on Integer objects compares references rather than values.
     */
    private Integer AgencyProfessionalLinkId;
    private JobTitle JobTitle;
    /**
     * This Boolean may be null when unset, and using getIsEmployee directly in a condition then
     * unboxes it and throws NullPointerException.
     */
    private Boolean IsEmployee;
    private Professional Professional;

    public Integer getAgencyProfessionalLinkId() {
        return AgencyProfessionalLinkId;
    }

    public void setAgencyProfessionalLinkId(Integer agencyProfessionalLinkId) {
        AgencyProfessionalLinkId = agencyProfessionalLinkId;
    }

    public Boolean getIsEmployee() {
        return IsEmployee;
    }

    public void setIsEmployee(Boolean isEmployee) {
        IsEmployee = isEmployee;
    }

    public JobTitle getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(JobTitle jobTitle) {
        JobTitle = jobTitle;
    }

    public Professional getProfessional() {
        return Professional;
    }

    public void setProfessional(Professional professional) {
        Professional = professional;
    }
}
