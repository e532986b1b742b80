package br.com.lorvevan.lorvevan.models.agency;

import java.io.Serializable;

/**
 * A picture of an agency. Serializable because it travels inside the Agency and in the gallery's
 * image list. ImageFile is a file name under /Pictures/Agency/.
 */
public class AgencyPicture implements Serializable {

    private Integer AgencyPictureId;
    public Integer getAgencyPictureId() { return this.AgencyPictureId; }

    private String ImageFile;
    public String getImageFile() { return this.ImageFile; }

}
