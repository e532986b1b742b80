/*
 * Profile data for a supplier user, extending ApplicationUser with address, social and website
 * strings plus lists of linked professionals and segments. It implements Serializable so
 * SupplierListAdapter can pass an instance to ProfileActivity as the "user" extra.
 */
package br.com.lorvevan.lorvevan.models.supplier;

import br.com.lorvevan.lorvevan.models.core.ApplicationUser;

import java.io.Serializable;
import java.util.ArrayList;

public class Supplier extends ApplicationUser implements Serializable{

    private String Address1;
    public String getAddress1() { return this.Address1; }
    public void setAddress1(String Address1) { this.Address1 = Address1; }

    private String Address2;
    public String getAddress2() { return this.Address2; }
    public void setAddress2(String Address2) { this.Address2 = Address2; }

    private String Facebook;
    public String getFacebook() { return this.Facebook; }
    public void setFacebook(String Facebook) { this.Facebook = Facebook; }

    private String PostalCode;
    public String getPostalCode() { return this.PostalCode; }
    public void setPostalCode(String PostalCode) { this.PostalCode = PostalCode; }

    /**
     * The getter returns the stored list reference, which is null until a setter fills it. Each
     * element links one Professional with a JobTitle and an employee flag.
     */
    private ArrayList<SupplierProfessionalLink> ProfessionalLinks;
    public ArrayList<SupplierProfessionalLink> getProfessionalLinks() { return this.ProfessionalLinks; }
    public void setProfessionalLinks(ArrayList<SupplierProfessionalLink> ProfessionalLinks) { this.ProfessionalLinks = ProfessionalLinks; }
    
    /**
     * Each element wraps one SupplierSegment and has its own link id.
     */
    private ArrayList<SupplierSegmentLink> SegmentLinks;
    public ArrayList<SupplierSegmentLink> getSegmentLinks() { return this.SegmentLinks; }
    public void setSegmentLinks(ArrayList<SupplierSegmentLink> SegmentLinks) { this.SegmentLinks = SegmentLinks; }
    
    private String Website;
    public String getWebsite() { return this.Website; }
    public void setWebsite(String Website) { this.Website = Website; }

}
