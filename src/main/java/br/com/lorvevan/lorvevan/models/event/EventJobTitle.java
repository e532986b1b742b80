/*
 * Serializable model pairing a JobTitle with a count of jobs under its own id, with plain getters
 * and setters.
 */
package br.com.lorvevan.lorvevan.models.event;

import br.com.lorvevan.lorvevan.models.professional.JobTitle;

import java.io.Serializable;

public class EventJobTitle implements Serializable {
    private Integer EventJobTitleId;
    private JobTitle JobTitle;
    /**
     * Boxed Integer, so it stays null until set.
     */
    private Integer JobCount;

    public Integer getEventJobTitleId() { return EventJobTitleId; }

    public void setEventJobTitleId(Integer eventJobTitleId) { this.EventJobTitleId = eventJobTitleId; }

    public Integer getJobCount() { return JobCount; }

    public void setJobCount(Integer jobCount) { this.JobCount = jobCount; }

    public JobTitle getJobTitle() { return JobTitle; }

    public void setJobTitle(JobTitle jobTitle) { this.JobTitle = jobTitle; }
}
