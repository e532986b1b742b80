/*
 * Serializable link from a professional to one JobTitle, identified by its own link id.
 * Professional keeps a list of these, each wrapping exactly one title.
 */
package br.com.lorvevan.lorvevan.models.professional;

import java.io.Serializable;

public class ProfessionalJobTitleLink implements Serializable {

    private JobTitle JobTitle;
    public JobTitle getJobTitle() { return this.JobTitle; }
    public void setJobTitle(JobTitle JobTitle) { this.JobTitle = JobTitle; }

    private Integer ProfessionalJobTitleLinkId;
    public Integer getProfessionalJobTitleLinkId() { return this.ProfessionalJobTitleLinkId; }
    public void setProfessionalJobTitleLinkId(Integer ProfessionalJobTitleLinkId) { this.ProfessionalJobTitleLinkId = ProfessionalJobTitleLinkId; }

}
