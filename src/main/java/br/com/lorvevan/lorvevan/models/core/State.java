package br.com.lorvevan.lorvevan.models.core;

import java.io.Serializable;

/**
 * A state, held by users and events. Code is the short form shown after the city name.
 */
public class State implements Serializable {

    private String Code;
    public String getCode() { return this.Code; }

}
