package br.com.lorvevan.lorvevan.models.core;

import java.io.Serializable;

/**
 * A single value answered by the server, such as whether an e-mail is still free.
 */
public class ValueObject implements Serializable {
    private Boolean Value;

    public Boolean getValue() {
        return Value;
    }
}
