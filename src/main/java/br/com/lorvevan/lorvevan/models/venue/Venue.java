/*
 * Holds a venue's profile on top of the inherited ApplicationUser fields: two address lines, a
 * postal code, Facebook and website links, a services file with its display name, and lists of
 * pictures, segment links, spaces and supplier links. Every member is a plain getter or setter
 * with no checks or defaults, so each field, the lists included, stays null until something sets
 * it. Because it is Serializable, a whole Venue can be written into a Bundle, but only if every
 * object held in its lists can be serialized too.
 */
package br.com.lorvevan.lorvevan.models.venue;

import br.com.lorvevan.lorvevan.models.core.ApplicationUser;

import java.io.Serializable;
import java.util.ArrayList;

public class Venue extends ApplicationUser implements Serializable {

    private String Address1;
    private String Address2;
    private String Facebook;
    /**
     * The getter hands back this same list object rather than a copy, so a caller that adds to it
     * changes this Venue.
     */
    private ArrayList<VenuePicture> Pictures;
    private String PostalCode;
    private ArrayList<VenueSegmentLink> SegmentLinks;
    /**
     * Paired with ServicesFileName; the two are set separately, so nothing here keeps them
     * describing the same file.
     */
    private String ServicesFile;
    private String ServicesFileName;
    /**
     * Nothing in this class links these spaces to each VenueSpace's own VenueId string; both are
     * set independently.
     */
    private ArrayList<VenueSpace> Spaces;
    private ArrayList<VenueSupplierLink> SupplierLinks;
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

    public String getFacebook() {
        return Facebook;
    }

    public void setFacebook(String facebook) {
        Facebook = facebook;
    }

    public ArrayList<VenuePicture> getPictures() {
        return Pictures;
    }

    /**
     * Keeps the reference passed in, so later changes to that list by the caller show through
     * getPictures.
     */
    public void setPictures(ArrayList<VenuePicture> pictures) {
        Pictures = pictures;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public ArrayList<VenueSegmentLink> getSegmentLinks() {
        return SegmentLinks;
    }

    public void setSegmentLinks(ArrayList<VenueSegmentLink> segmentLinks) {
        SegmentLinks = segmentLinks;
    }

    public String getServicesFile() {
        return ServicesFile;
    }

    public void setServicesFile(String servicesFile) {
        ServicesFile = servicesFile;
    }

    public String getServicesFileName() {
        return ServicesFileName;
    }

    public void setServicesFileName(String servicesFileName) {
        ServicesFileName = servicesFileName;
    }

    public ArrayList<VenueSpace> getSpaces() {
        return Spaces;
    }

    public void setSpaces(ArrayList<VenueSpace> spaces) {
        Spaces = spaces;
    }

    public ArrayList<VenueSupplierLink> getSupplierLinks() {
        return SupplierLinks;
    }

    public void setSupplierLinks(ArrayList<VenueSupplierLink> supplierLinks) {
        SupplierLinks = supplierLinks;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }
}
