package br.com.lorvevan.lorvevan.models.core;

import java.io.Serializable;

/**
 * Wrapper of the session answers (Login, TokenInfo, Subscribe): the payload under "Data".
 */
public class BJMessage<T> implements Serializable {
    private T Data;

    public T getData() {
        return Data;
    }
}
