package br.com.lorvevan.lorvevan.models.venue;

import java.io.Serializable;

/**
 * A picture of a venue. Serializable because it travels inside the Venue and in the gallery's
 * image list. ImageFile is a file name under /Pictures/Venue/.
 */
public class VenuePicture implements Serializable {

    private Integer VenuePictureId;
    public Integer getVenuePictureId() { return this.VenuePictureId; }

    private String ImageFile;
    public String getImageFile() { return this.ImageFile; }

}
