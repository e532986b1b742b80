/*
 * Holds one space of a venue: its name, description, text dimensions, a total capacity and four
 * per-layout capacities, an image, blueprint and technical rider files with their display names,
 * and its inspection items. VenueSpaceListAdapter shows these by name and image and passes the
 * whole object in a Bundle under "space" to the details screen, which is why it is Serializable;
 * its inspection items travel with it. VenueSpaceDetailsAdapter reads the capacities and
 * inspection items to decide how many rows it has and what each shows.
 */
package br.com.lorvevan.lorvevan.models.venue;

import java.io.Serializable;
import java.util.ArrayList;

public class VenueSpace implements Serializable {

    private String BlueprintFile;
    private String BlueprintFileName;
    /**
     * Always shown as the first details row via toString, so the details adapter needs it
     * non-null.
     */
    private Integer Capacity;
    /**
     * The details adapter unboxes all four layout capacities in its constructor, so a null one
     * throws NullPointerException there; a value of zero or less gets no row.
     */
    private Integer CapacityAuditorium;
    private Integer CapacityDinner;
    private Integer CapacityHalfMoon;
    private Integer CapacityScholar;
    /**
     * Depth, Height and Width are free text, so no unit or number format is enforced here.
     */
    private String Depth;
    private String Description;
    private String Height;
    private String ImageDescriptions;
    /**
     * A file name only; VenueSpaceListAdapter joins it to the server address and /Pictures/Venue/
     * to load the row picture.
     */
    private String ImageFile;
    /**
     * The details adapter calls size and get on this list, so it must be non-null, though it may
     * be empty, before that adapter is built.
     */
    private ArrayList<VenueInspectionItem> InspectionItems;
    private String Name;
    private String TechnicalRiderFile;
    private String TechnicalRiderFileName;
    /**
     * Kept as a String to match the venue's id type, unlike VenueSpaceId which is an Integer.
     */
    private String VenueId;
    private Integer VenueSpaceId;
    private String Width;

    public String getBlueprintFile() {
        return BlueprintFile;
    }

    public void setBlueprintFile(String blueprintFile) {
        BlueprintFile = blueprintFile;
    }

    public String getBlueprintFileName() {
        return BlueprintFileName;
    }

    public void setBlueprintFileName(String blueprintFileName) {
        BlueprintFileName = blueprintFileName;
    }

    public Integer getCapacity() {
        return Capacity;
    }

    public void setCapacity(Integer capacity) {
        Capacity = capacity;
    }

    public Integer getCapacityAuditorium() {
        return CapacityAuditorium;
    }

    public void setCapacityAuditorium(Integer capacityAuditorium) {
        CapacityAuditorium = capacityAuditorium;
    }

    public Integer getCapacityDinner() {
        return CapacityDinner;
    }

    public void setCapacityDinner(Integer capacityDinner) {
        CapacityDinner = capacityDinner;
    }

    public Integer getCapacityHalfMoon() {
        return CapacityHalfMoon;
    }

    public void setCapacityHalfMoon(Integer capacityHalfMoon) {
        CapacityHalfMoon = capacityHalfMoon;
    }

    public Integer getCapacityScholar() {
        return CapacityScholar;
    }

    public void setCapacityScholar(Integer capacityScholar) {
        CapacityScholar = capacityScholar;
    }

    public String getDepth() {
        return Depth;
    }

    public void setDepth(String depth) {
        Depth = depth;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getImageDescriptions() {
        return ImageDescriptions;
    }

    public void setImageDescriptions(String imageDescriptions) {
        ImageDescriptions = imageDescriptions;
    }

    public String getImageFile() {
        return ImageFile;
    }

    public void setImageFile(String imageFile) {
        ImageFile = imageFile;
    }

    public ArrayList<VenueInspectionItem> getInspectionItems() {
        return InspectionItems;
    }

    public void setInspectionItems(ArrayList<VenueInspectionItem> inspectionItems) {
        InspectionItems = inspectionItems;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTechnicalRiderFile() {
        return TechnicalRiderFile;
    }

    public void setTechnicalRiderFile(String technicalRiderFile) {
        TechnicalRiderFile = technicalRiderFile;
    }

    public String getTechnicalRiderFileName() {
        return TechnicalRiderFileName;
    }

    public void setTechnicalRiderFileName(String technicalRiderFileName) {
        TechnicalRiderFileName = technicalRiderFileName;
    }

    public Integer getVenueSpaceId() {
        return VenueSpaceId;
    }

    public void setVenueSpaceId(Integer venueSpaceId) {
        VenueSpaceId = venueSpaceId;
    }

    public String getVenueId() {
        return VenueId;
    }

    public void setVenueId(String venueId) {
        VenueId = venueId;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }
}
