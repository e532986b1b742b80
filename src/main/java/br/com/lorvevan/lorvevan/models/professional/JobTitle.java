/*
 * Serializable job title record pairing a numeric id with a display name, read and written only
 * through plain getters and setters.
 */
package br.com.lorvevan.lorvevan.models.professional;

import java.io.Serializable;

public class JobTitle implements Serializable {

    private Integer JobTitleId;
    public Integer getJobTitleId() { return this.JobTitleId; }
    public void setJobTitleId(Integer JobTitleId) { this.JobTitleId = JobTitleId; }

    private String Name;
    public String getName() { return this.Name; }
    public void setName(String Name) { this.Name = Name; }

}
