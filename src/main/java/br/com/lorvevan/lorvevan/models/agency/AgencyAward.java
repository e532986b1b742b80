package br.com.lorvevan.lorvevan.models.agency;

import java.io.Serializable;

/**
 * An award picture of an agency. Serializable because it travels inside the Agency and in the
 * gallery's image list. ImageFile is a file name under /Pictures/Agency/.
 */
public class AgencyAward implements Serializable {

    private Integer AgencyAwardId;
    public Integer getAgencyAwardId() { return this.AgencyAwardId; }

    private String ImageFile;
    public String getImageFile() { return this.ImageFile; }

}
