/*
 * Holds an error code and message, read through two accessors.
 */
package br.com.lorvevan.lorvevan.models.core;

public class ApiError {
    private Integer     code;
    private String      message;

    public Integer code() { return code; }
    public String message() { return message; }
}
