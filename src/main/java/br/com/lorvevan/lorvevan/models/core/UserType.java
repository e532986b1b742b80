/*
 * Lists the user kinds. Gson reads and writes each constant as its annotated name, "0" to "4",
 * which matches both its value and its declaration position.
 */
package br.com.lorvevan.lorvevan.models.core;

import com.google.gson.annotations.SerializedName;

public enum UserType
{
    @SerializedName("0") UNDEFINED(0),
    @SerializedName("1") AGENCY(1),
    @SerializedName("2") VENUE(2),
    @SerializedName("3") PROFESSIONAL(3),
    @SerializedName("4") SUPPLIER(4);

    private int value;

    private UserType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
