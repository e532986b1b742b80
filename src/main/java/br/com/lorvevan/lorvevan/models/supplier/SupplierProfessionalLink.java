/*
 * Serializable link from a supplier to one Professional, carrying the JobTitle held there, an
 * employee flag and a link id. ProfessionalListAdapter reads the professional and job title from
 * it to fill a row.
 */
package br.com.lorvevan.lorvevan.models.supplier;

import br.com.lorvevan.lorvevan.models.professional.JobTitle;
import br.com.lorvevan.lorvevan.models.professional.Professional;

import java.io.Serializable;

public class SupplierProfessionalLink implements Serializable {

    /**
     * Boxed Boolean, so null means unset, and unboxing a null throws NullPointerException.
     */
    private Boolean IsEmployee;
    public Boolean getIsEmployee() { return this.IsEmployee; }
    public void setIsEmployee(Boolean IsEmployee) { this.IsEmployee = IsEmployee; }

    private JobTitle JobTitle;
    public JobTitle getJobTitle() { return this.JobTitle; }
    public void setJobTitle(JobTitle JobTitle) { this.JobTitle = JobTitle; }

    private Professional Professional;
    public Professional getProfessional() { return this.Professional; }
    public void setProfessional(Professional Professional) { this.Professional = Professional; }

    private Integer SupplierProfessionalLinkId;
    public Integer getSupplierProfessionalLinkId() { return this.SupplierProfessionalLinkId; }
    public void setSupplierProfessionalLinkId(Integer SupplierProfessionalLinkId) { this.SupplierProfessionalLinkId = SupplierProfessionalLinkId; }

}
