/*
 * Turns login JSON into the ApplicationUser subclass named by its type field. The JSON is read
 * once as a plain ApplicationUser to learn the type, then read again in full as Agency, Venue,
 * Professional or Supplier. Any other or missing type returns the plain object.
 */
package br.com.lorvevan.lorvevan.models.core;

import br.com.lorvevan.lorvevan.models.agency.Agency;
import br.com.lorvevan.lorvevan.models.professional.Professional;
import br.com.lorvevan.lorvevan.models.supplier.Supplier;
import br.com.lorvevan.lorvevan.models.venue.Venue;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LoginDeserializer implements JsonDeserializer<ApplicationUser> {

    @Override
    public ApplicationUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A fresh Gson has no custom deserializers, so reading ApplicationUser here does not call
        // back into this method.
        Gson gson = new Gson();

        ApplicationUser user = gson.fromJson(json, ApplicationUser.class);
        if (user.getType() == UserType.AGENCY)
            user = gson.fromJson(json, Agency.class);
        else if (user.getType() == UserType.VENUE)
            user = gson.fromJson(json, Venue.class);
        else if (user.getType() == UserType.PROFESSIONAL)
            user = gson.fromJson(json, Professional.class);
        else if (user.getType() == UserType.SUPPLIER)
            user = gson.fromJson(json, Supplier.class);

        return user;
    }
}
