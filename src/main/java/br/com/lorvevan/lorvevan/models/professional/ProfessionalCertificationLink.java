/*
 * Serializable pairing of one Certification with the date tied to it and its own link id;
 * Professional keeps a list of these as its certification links.
 */
package br.com.lorvevan.lorvevan.models.professional;

import java.io.Serializable;

public class ProfessionalCertificationLink implements Serializable {

    private Certification Certification;
    public Certification getCertification() { return this.Certification; }
    public void setCertification(Certification Certification) { this.Certification = Certification; }

    /**
     * The date is kept as a plain String, so no format is checked or parsed here.
     */
    private String Date;
    public String getDate() { return this.Date; }
    public void setDate(String Date) { this.Date = Date; }

    private Integer ProfessionalCertificationLinkId;
    public Integer getProfessionalCertificationLinkId() { return this.ProfessionalCertificationLinkId; }
    public void setProfessionalCertificationLinkId(Integer ProfessionalCertificationLinkId) { this.ProfessionalCertificationLinkId = ProfessionalCertificationLinkId; }

}
