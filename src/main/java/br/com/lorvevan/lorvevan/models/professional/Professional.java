/*
 * Profile data for a professional user, adding address, contact links, travel and availability
 * flags, and lists of certification and job-title links to the ApplicationUser base. It implements
 * Serializable so ProfessionalListAdapter can put an instance into a Bundle as the "user" extra
 * when opening ProfileActivity. Serialization then walks every field, so each field value,
 * including list elements, must be serializable too.
 */
package br.com.lorvevan.lorvevan.models.professional;

import br.com.lorvevan.lorvevan.models.core.ApplicationUser;

import java.io.Serializable;
import java.util.ArrayList;

public class Professional extends ApplicationUser implements Serializable {

    private String Address1;
    public String getAddress1() { return this.Address1; }
    public void setAddress1(String Address1) { this.Address1 = Address1; }

    private String Address2;
    public String getAddress2() { return this.Address2; }
    public void setAddress2(String Address2) { this.Address2 = Address2; }

    /**
     * Boxed Boolean, so it is null until set; unboxing a null here into a boolean condition throws
     * NullPointerException. The same holds for the other Boolean fields.
     */
    private Boolean CanAcceptJobOffers;
    public Boolean getCanAcceptJobOffers() { return this.CanAcceptJobOffers; }
    public void setCanAcceptJobOffers(Boolean CanAcceptJobOffers) { this.CanAcceptJobOffers = CanAcceptJobOffers; }

    private Boolean CanTravelAbroad;
    public Boolean getCanTravelAbroad() { return this.CanTravelAbroad; }
    public void setCanTravelAbroad(Boolean CanTravelAbroad) { this.CanTravelAbroad = CanTravelAbroad; }

    /**
     * The getter hands back the stored list itself, not a copy, so adding or removing through it
     * changes this professional's links directly.
     */
    private ArrayList<ProfessionalCertificationLink> CertificationLinks;
    public ArrayList<ProfessionalCertificationLink> getCertificationLinks() { return this.CertificationLinks; }
    public void setCertificationLinks(ArrayList<ProfessionalCertificationLink> CertificationLinks) { this.CertificationLinks = CertificationLinks; }

    private String Experience;
    public String getExperience() { return this.Experience; }
    public void setExperience(String Experience) { this.Experience = Experience; }

    private String Facebook;
    public String getFacebook() { return this.Facebook; }
    public void setFacebook(String Facebook) { this.Facebook = Facebook; }

    private Boolean HasUsaVisa;
    public Boolean getHasUsaVisa() { return this.HasUsaVisa; }
    public void setHasUsaVisa(Boolean HasUsaVisa) { this.HasUsaVisa = HasUsaVisa; }

    /**
     * Like CertificationLinks, it starts null because it has no initializer, so callers iterating
     * it must check for null first.
     */
    private ArrayList<ProfessionalJobTitleLink> JobTitleLinks;
    public ArrayList<ProfessionalJobTitleLink> getJobTitleLinks() { return this.JobTitleLinks; }
    public void setJobTitleLinks(ArrayList<ProfessionalJobTitleLink> JobTitleLinks) { this.JobTitleLinks = JobTitleLinks; }

    private String PostalCode;
    public String getPostalCode() { return this.PostalCode; }
    public void setPostalCode(String PostalCode) { this.PostalCode = PostalCode; }

    private String Website;
    public String getWebsite() { return this.Website; }
    public void setWebsite(String Website) { this.Website = Website; }

}
