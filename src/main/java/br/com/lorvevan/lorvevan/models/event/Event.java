/*
 * Holds one event as a Serializable record. It keeps its name, code and client, its dates and
 * place, its producer and agency, and lists of comments, dates, files, job titles, professionals,
 * ratings, segments, suppliers, tasks, venue spaces and inspection items, with status and access
 * flags. Each getter returns the field itself, so changing a returned list or Date changes this
 * Event. EventAdapter and EventFileAdapter read the Dates and Files lists through these getters on
 * every call. Nothing here sets a default, so any field can be null.
 */
package br.com.lorvevan.lorvevan.models.event;

import br.com.lorvevan.lorvevan.models.agency.Agency;
import br.com.lorvevan.lorvevan.models.core.City;
import br.com.lorvevan.lorvevan.models.core.State;
import br.com.lorvevan.lorvevan.models.venue.Venue;
import br.com.lorvevan.lorvevan.models.venue.VenueInspectionItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Java serialization writes every non-null object reachable from here, so City, State, Venue,
 * Agency and each list element type must also be Serializable, or writeObject throws
 * NotSerializableException.
 */
public class Event implements Serializable
{
    /**
     * Some fields share their type's name, so inside this class a bare City, State, Venue or
     * Agency in an expression means the field, not the class, and static members of those types
     * need a fully qualified name.
     */
    private City City;
    /**
     * The id and the nested City are stored separately and nothing here keeps them in step;
     * setting one leaves the other as it was.
     */
    private Integer CityId;
    private String ClientName;
    private String Code;
    private ArrayList<EventComment> Comments;
    /**
     * EventAdapter requires this list to be non-null and shows one row per entry, in list order.
     */
    private ArrayList<EventDate> Dates;
    private Date EndDate;
    private Integer EventId;
    /**
     * EventFileAdapter requires this list to be non-null; each entry becomes one row.
     */
    private ArrayList<EventFile> Files;
    private ArrayList<EventJobTitle> JobTitles;
    private String Name;
    private String Obs;
    private EventProfessional Producer;
    private Integer ProducerId;
    private ArrayList<EventProfessional> Professionals;
    private ArrayList<EventRating> Ratings;
    private ArrayList<EventSupplierSegment> Segments;
    private Date StartDate;
    private State State;
    private Integer StateId;
    private ArrayList<EventSupplier> Suppliers;
    private ArrayList<EventTask> Tasks;
    private Venue Venue;
    /**
     * Unlike the other ids, this one is a String.
     */
    private String VenueId;
    private Agency Agency;
    private ArrayList<EventVenueSpace> VenueSpaces;
    private ArrayList<VenueInspectionItem> InspectionItems;
    /**
     * These flags are boxed and may be null; using a getter's result directly in a condition
     * unboxes it and throws NullPointerException when it is null.
     */
    private Boolean IsAdmin;
    private Boolean IsOwner;
    /**
     * Kept as a plain Integer code, unlike UserType, which has named constants.
     */
    private Integer Status;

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

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public ArrayList<EventComment> getComments() {
        return Comments;
    }

    public void setComments(ArrayList<EventComment> comments) {
        Comments = comments;
    }

    public ArrayList<EventDate> getDates() {
        return Dates;
    }

    public void setDates(ArrayList<EventDate> dates) {
        Dates = dates;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public Integer getEventId() {
        return EventId;
    }

    public void setEventId(Integer eventId) {
        EventId = eventId;
    }

    public ArrayList<EventFile> getFiles() {
        return Files;
    }

    public void setFiles(ArrayList<EventFile> files) {
        Files = files;
    }

    public ArrayList<EventJobTitle> getJobTitles() {
        return JobTitles;
    }

    public void setJobTitles(ArrayList<EventJobTitle> jobTitles) {
        JobTitles = jobTitles;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getObs() {
        return Obs;
    }

    public void setObs(String obs) {
        Obs = obs;
    }

    public EventProfessional getProducer() {
        return Producer;
    }

    public void setProducer(EventProfessional producer) {
        Producer = producer;
    }

    public Integer getProducerId() {
        return ProducerId;
    }

    public void setProducerId(Integer producerId) {
        ProducerId = producerId;
    }

    public ArrayList<EventProfessional> getProfessionals() {
        return Professionals;
    }

    public void setProfessionals(ArrayList<EventProfessional> professionals) {
        Professionals = professionals;
    }

    public ArrayList<EventRating> getRatings() {
        return Ratings;
    }

    public void setRatings(ArrayList<EventRating> ratings) {
        Ratings = ratings;
    }

    public ArrayList<EventSupplierSegment> getSegments() {
        return Segments;
    }

    public void setSegments(ArrayList<EventSupplierSegment> segments) {
        Segments = segments;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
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

    public ArrayList<EventSupplier> getSuppliers() {
        return Suppliers;
    }

    public void setSuppliers(ArrayList<EventSupplier> suppliers) {
        Suppliers = suppliers;
    }

    public ArrayList<EventTask> getTasks() {
        return Tasks;
    }

    public void setTasks(ArrayList<EventTask> tasks) {
        Tasks = tasks;
    }

    public Venue getVenue() {
        return Venue;
    }

    public void setVenue(Venue venue) {
        Venue = venue;
    }

    public String getVenueId() {
        return VenueId;
    }

    public void setVenueId(String venueId) {
        VenueId = venueId;
    }

    public Agency getAgency() {
        return Agency;
    }

    public void setAgency(Agency agency) {
        Agency = agency;
    }

    public ArrayList<EventVenueSpace> getVenueSpaces() {
        return VenueSpaces;
    }

    public void setVenueSpaces(ArrayList<EventVenueSpace> venueSpaces) {
        VenueSpaces = venueSpaces;
    }

    public ArrayList<VenueInspectionItem> getInspectionItems() {
        return InspectionItems;
    }

    public void setInspectionItems(ArrayList<VenueInspectionItem> inspectionItems) {
        InspectionItems = inspectionItems;
    }

    public Boolean getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(Boolean admin) {
        IsAdmin = admin;
    }

    public Boolean getIsOwner() {
        return IsOwner;
    }

    public void setIsOwner(Boolean owner) {
        IsOwner = owner;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }
}
