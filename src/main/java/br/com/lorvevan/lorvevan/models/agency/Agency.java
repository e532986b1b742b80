/*
 * Serializable data model for an agency. It adds two address lines, a postal code, website and
 * Facebook details, and lists of awards, pictures, and links to professionals, segments and
 * suppliers to the fields inherited from ApplicationUser. Each field is read and written only
 * through plain getters and setters with no checks, so every value stays null until it is set.
 */
package br.com.lorvevan.lorvevan.models.agency;

import br.com.lorvevan.lorvevan.models.core.ApplicationUser;

import java.io.Serializable;
import java.util.ArrayList;

public class Agency extends ApplicationUser implements Serializable
{
    private String Address1;
    private String Address2;
    /**
     * Java serialization of an Agency writes these lists too, so every element type must itself be
     * serializable or writing fails.
     */
    private ArrayList<AgencyAward> Awards;
    private String Facebook;
    private ArrayList<AgencyPicture> Pictures;
    private String PostalCode;
    private ArrayList<AgencyProfessionalLink> ProfessionalLinks;
    private ArrayList<AgencySegmentLink> SegmentLinks;
    private ArrayList<AgencySupplierLink> SupplierLinks;
    private String Website;

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    /**
     * The getters return the stored list itself and the setters keep the reference passed in, so
     * changes made through either side alter this object; a list never set is null, not empty.
     */
    public ArrayList<AgencyAward> getAwards() {
        return Awards;
    }

    public void setAwards(ArrayList<AgencyAward> awards) {
        Awards = awards;
    }

    public String getFacebook() {
        return Facebook;
    }

    public void setFacebook(String facebook) {
        Facebook = facebook;
    }

    public ArrayList<AgencyPicture> getPictures() {
        return Pictures;
    }

    public void setPictures(ArrayList<AgencyPicture> pictures) {
        Pictures = pictures;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public ArrayList<AgencyProfessionalLink> getProfessionalLinks() {
        return ProfessionalLinks;
    }

    public void setProfessionalLinks(ArrayList<AgencyProfessionalLink> professionalLinks) {
        ProfessionalLinks = professionalLinks;
    }

    public ArrayList<AgencySegmentLink> getSegmentLinks() {
        return SegmentLinks;
    }

    public void setSegmentLinks(ArrayList<AgencySegmentLink> segmentLinks) {
        SegmentLinks = segmentLinks;
    }

    public ArrayList<AgencySupplierLink> getSupplierLinks() {
        return SupplierLinks;
    }

    public void setSupplierLinks(ArrayList<AgencySupplierLink> supplierLinks) {
        SupplierLinks = supplierLinks;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }
}
