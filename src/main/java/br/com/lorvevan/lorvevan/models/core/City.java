package br.com.lorvevan.lorvevan.models.core;

import java.io.Serializable;

/**
 * A city, held by users and events and answered by searchCities; CityId is what subscribe sends
 * for the chosen city.
 */
public class City implements Serializable {

    private Integer CityId;
    public Integer getCityId() { return this.CityId; }

    private String Name;
    public String getName() { return this.Name; }

    private String StateCode;
    public String getStateCode() { return this.StateCode; }

}
