package br.com.lorvevan.lorvevan.models.supplier;

import java.io.Serializable;

/**
 * One row of the supplier search: a state, a city, a segment or a user, depending on the call
 * that answered it; fields that do not apply stay null. Id is a user id; Type is the
 * UserType ordinal.
 */
public class SupplierSearch implements Serializable {

    private String Id;
    public String getId() { return this.Id; }

    private String Name;
    public String getName() { return this.Name; }

    private String Email;
    public String getEmail() { return this.Email; }

    private String ImageFile;
    public String getImageFile() { return this.ImageFile; }

    private Integer Type;
    public Integer getType() { return this.Type; }

    private Integer StateId;
    public Integer getStateId() { return this.StateId; }

    private String StateName;
    public String getStateName() { return this.StateName; }

    private String StateCode;
    public String getStateCode() { return this.StateCode; }

    private Integer CityId;
    public Integer getCityId() { return this.CityId; }

    private String CityName;
    public String getCityName() { return this.CityName; }

    private Integer SegmentId;
    public Integer getSegmentId() { return this.SegmentId; }

    private String SegmentName;
    public String getSegmentName() { return this.SegmentName; }

}
