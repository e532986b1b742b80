/*
 * Serializable record of a signed-in user: auth token, contact details, location kept both as ids
 * and as City and State objects, two ratings and a user type. Field names match the JSON keys,
 * which Gson reads by field name. The type decides which subclass the login deserializer builds.
 */
package br.com.lorvevan.lorvevan.models.core;

import java.io.Serializable;

/**
 * Being Serializable lets instances, and subclasses such as the agency opened from the agenda,
 * travel in an Intent Bundle.
 */
public class ApplicationUser implements Serializable {
    private String AuthToken;
    private City City;
    private Integer CityId;
    private String Email;
    private String Id;
    private String ImageFile;
    private String Mobile;
    private String Name;
    private String Phone;
    /**
     * Primitive floats, so a missing rating reads as 0 rather than null, unlike the Integer ids.
     */
    private float ProfessionalRating;
    private float RelationshipRating;
    private State State;
    private Integer StateId;
    /**
     * Read by the login deserializer to pick Agency, Venue, Professional or Supplier; other values
     * keep a plain ApplicationUser.
     */
    private UserType Type;

    public String getAuthToken() {
        return AuthToken;
    }

    public void setAuthToken(String authToken) {
        AuthToken = authToken;
    }

    public City getCity() {
        return City;
    }

    public void setCity(City city) {
        City = city;
    }

    public Integer getCityId() {
        return CityId;
    }

    public void setCityId(Integer cityId) {
        CityId = cityId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImageFile() {
        return ImageFile;
    }

    public void setImageFile(String imageFile) {
        ImageFile = imageFile;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public State getState() {
        return State;
    }

    public void setState(State state) {
        State = state;
    }

    public Integer getStateId() {
        return StateId;
    }

    public void setStateId(Integer stateId) {
        StateId = stateId;
    }

    public UserType getType() {
        return Type;
    }

    public void setType(UserType type) {
        Type = type;
    }

    public float getProfessionalRating() {
        return ProfessionalRating;
    }

    public void setProfessionalRating(float professionalRating) {
        ProfessionalRating = professionalRating;
    }

    public float getRelationshipRating() {
        return RelationshipRating;
    }

    public void setRelationshipRating(float relationshipRating) {
        RelationshipRating = relationshipRating;
    }
}
