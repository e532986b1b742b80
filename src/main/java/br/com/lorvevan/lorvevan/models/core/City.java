package br.com.lorvevan.lorvevan.models.core;

import java.io.Serializable;

/**
 * A city, held by users and events and answered by searchCities. CityId and StateId are what
 * subscribe sends for the chosen city.
 */
public class City implements Serializable {

    private Integer CityId;
    public Integer getCityId() { return this.CityId; }

    private Integer StateId;
    public Integer getStateId() { return this.StateId; }

    private String Name;
    public String getName() { return this.Name; }

    private String StateCode;
    public String getStateCode() { return this.StateCode; }

}
