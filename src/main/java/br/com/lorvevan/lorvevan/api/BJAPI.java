/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method names a path relative to
 * the Retrofit base URL and returns a Call that callers execute or enqueue. Response bodies become
 * the model types through whatever converter that Retrofit instance uses. GET methods send their
 * arguments as query parameters, and methods marked FormUrlEncoded send a POST body of name=value
 * pairs built from their @Field arguments. The three @Body methods send a body the caller builds:
 * a ready RequestBody for the multipart endpoints, or an EventRatingRequest for ratings. Profile
 * lookups such as getVenue take the id as a String, while events, tasks and cities use Integer
 * ids.
 */
package br.com.lorvevan.lorvevan.api;

import br.com.lorvevan.lorvevan.models.agency.Agency;
import br.com.lorvevan.lorvevan.models.agency.AgencySegment;
import br.com.lorvevan.lorvevan.models.core.ApplicationUser;
import br.com.lorvevan.lorvevan.models.core.BJMessage;
import br.com.lorvevan.lorvevan.models.core.City;
import br.com.lorvevan.lorvevan.models.core.ValueObject;
import br.com.lorvevan.lorvevan.models.event.Event;
import br.com.lorvevan.lorvevan.models.event.EventRating;
import br.com.lorvevan.lorvevan.models.event.EventRatingRequest;
import br.com.lorvevan.lorvevan.models.event.EventTask;
import br.com.lorvevan.lorvevan.models.news.News;
import br.com.lorvevan.lorvevan.models.professional.JobTitle;
import br.com.lorvevan.lorvevan.models.professional.Professional;
import br.com.lorvevan.lorvevan.models.professional.ProfessionalJobTitleLink;
import br.com.lorvevan.lorvevan.models.supplier.Supplier;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSearch;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSegment;
import br.com.lorvevan.lorvevan.models.venue.Venue;
import br.com.lorvevan.lorvevan.models.venue.VenueInspectionItem;
import br.com.lorvevan.lorvevan.models.venue.VenueSegment;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BJAPI
{
    @GET("GetNews")
    Call<ArrayList<News>> getNews();

    /**
     * Uses the same path as the list overload, narrowed by the Id query: getNews(7) requests
     * GetNews?Id=7 and expects a single News object back.
     */
    @GET("GetNews")
    Call<News> getNews(
        @Query("Id") int newsId
    );

    /**
     * Posts the stored access token and receives the user it belongs to, wrapped in a BJMessage
     * like login and subscribe.
     */
    @FormUrlEncoded
    @POST("TokenInfo")
    Call<BJMessage<ApplicationUser>> tokenInfo(
        @Field("AccessToken") String accessToken
    );

    /**
     * The ValueObject reply carries the server's answer about the address; nothing here interprets
     * it.
     */
    @FormUrlEncoded
    @POST("EmailAvailable")
    Call<ValueObject> emailAvailable(
        @Field("Email") String email
    );

    /**
     * Type, CityId and StateId are boxed Integers, so a null leaves them out of the form; both
     * password fields are sent exactly as given.
     */
    @FormUrlEncoded
    @POST("Subscribe")
    Call<BJMessage<ApplicationUser>> subscribe(
            @Field("Type") Integer type,
            @Field("UserName") String userName,
            @Field("Name") String name,
            @Field("Email") String email,
            @Field("Phone") String phone,
            @Field("CityId") Integer cityId,
            @Field("StateId") Integer stateId,
            @Field("Password") String password,
            @Field("ConfirmPassword") String confirmPassword);

    /**
     * The type filter goes out as a plain string query value; its accepted values are set by the
     * server.
     */
    @GET("GetEvents")
    Call<ArrayList<Event>> getEvents(
        @Query("type") String type
    );

    @GET("Event")
    Call<Event> getEvent(
        @Query("id") Integer id
    );

    @FormUrlEncoded
    @POST("Login")
    Call<BJMessage<ApplicationUser>> login(
        @Field("UserName") String userName,
        @Field("Password") String password
    );

    /**
     * Each task action posts the task id together with its event id and returns the updated
     * EventTask, so callers can replace their copy with the server's state.
     */
    @FormUrlEncoded
    @POST("EventTaskLock")
    Call<EventTask> eventTaskLock(
            @Field("EventTaskId") Integer eventTaskId,
            @Field("EventId") Integer eventId);

    @FormUrlEncoded
    @POST("EventTaskUnlock")
    Call<EventTask> eventTaskUnlock(
            @Field("EventTaskId") Integer eventTaskId,
            @Field("EventId") Integer eventId);

    @FormUrlEncoded
    @POST("EventTaskReview")
    Call<EventTask> eventTaskReview(
            @Field("EventTaskId") Integer eventTaskId,
            @Field("EventId") Integer eventId);

    @FormUrlEncoded
    @POST("EventTaskCancel")
    Call<EventTask> eventTaskCancel(
            @Field("EventTaskId") Integer eventTaskId,
            @Field("EventId") Integer eventId);

    @FormUrlEncoded
    @POST("EventTaskComplete")
    Call<EventTask> eventTaskComplete(
            @Field("EventTaskId") Integer eventTaskId,
            @Field("EventId") Integer eventId);

    @FormUrlEncoded
    @POST("EventTaskApprove")
    Call<EventTask> eventTaskApprove(
            @Field("EventTaskId") Integer eventTaskId,
            @Field("EventId") Integer eventId);

    @FormUrlEncoded
    @POST("EventTaskReopen")
    Call<EventTask> eventTaskReopen(
            @Field("EventTaskId") Integer eventTaskId,
            @Field("EventId") Integer eventId);

    /**
     * Add and edit share the same fields, with edit adding EventTaskId to name the task. Dates
     * travel as strings in whatever format the caller produced, and a null EventProfessionalId or
     * EventSupplierId is left out of the form.
     */
    @FormUrlEncoded
    @POST("EventTaskAdd")
    Call<EventTask> eventTaskAdd(
            @Field("EventId") Integer eventId,
            @Field("Description") String description,
            @Field("StartDate") String startDate,
            @Field("EndDate") String endDate,
            @Field("IsBlocked") Boolean isBlocked,
            @Field("EventProfessionalId") Integer eventProfessionalId,
            @Field("EventSupplierId") Integer eventSupplierId);

    @FormUrlEncoded
    @POST("EventTaskEdit")
    Call<EventTask> eventTaskEdit(
            @Field("EventTaskId") Integer eventTaskId,
            @Field("EventId") Integer eventId,
            @Field("Description") String description,
            @Field("StartDate") String startDate,
            @Field("EndDate") String endDate,
            @Field("IsBlocked") Boolean isBlocked,
            @Field("EventProfessionalId") Integer eventProfessionalId,
            @Field("EventSupplierId") Integer eventSupplierId);

    @GET("Venue")
    Call<Venue> getVenue(
            @Query("id") String id
    );

    /**
     * The venue, supplier, professional and agency edit forms share the same ten contact and
     * address fields keyed by the String Id, and each returns the updated entity.
     */
    @FormUrlEncoded
    @POST("VenueEdit")
    Call<Venue> venueEdit(
            @Field("Id") String id,
            @Field("Name") String name,
            @Field("Phone") String phone,
            @Field("Website") String website,
            @Field("Facebook") String facebook,
            @Field("CityId") Integer cityId,
            @Field("StateId") Integer stateId,
            @Field("Address1") String address1,
            @Field("Address2") String address2,
            @Field("PostalCode") String postalCode
    );

    @GET("GetVenueSegments")
    Call<ArrayList<VenueSegment>> getVenueSegments();

    @POST("VenueInspectionItemAddMultipart")
    Call<VenueInspectionItem> venueInspectionItemAddMultipart(
        @Body RequestBody requestBody
    );

    /**
     * Votes name the item, its venue and its event, and they return the item as updated by the
     * server.
     */
    @FormUrlEncoded
    @POST("VenueInspectionItemVoteUp")
    Call<VenueInspectionItem> venueInspectionItemVoteUp(
            @Field("VenueInspectionItemId") Integer venueInspectionItemId,
            @Field("VenueId") String venueId,
            @Field("EventId") Integer eventId);

    @FormUrlEncoded
    @POST("VenueInspectionItemVoteDown")
    Call<VenueInspectionItem> venueInspectionItemVoteDown(
            @Field("VenueInspectionItemId") Integer venueInspectionItemId,
            @Field("VenueId") String venueId,
            @Field("EventId") Integer eventId);

    /**
     * Deletion returns an ApiValue rather than the removed item.
     */
    @FormUrlEncoded
    @POST("VenueInspectionItemDel")
    Call<ApiValue> venueInspectionItemDel(
        @Field("VenueInspectionItemId") Integer venueInspectionItemId,
        @Field("VenueId") String venueId,
        @Field("EventId") Integer eventId
    );

    @GET("GetSupplierSegments")
    Call<ArrayList<SupplierSegment>> getSupplierSegments();

    /**
     * The city argument is search text; passing null drops the parameter.
     */
    @GET("SearchCities")
    Call<ArrayList<City>> searchCities(
            @Query("city") String city
    );

    @GET("Supplier")
    Call<Supplier> getSupplier(
        @Query("id") String id
    );

    /**
     * This method, getSupplierStates, getSupplierCities and getSuppliers all return SupplierSearch
     * lists and take their ids as query values.
     */
    @GET("GetSupplierSegmentsByCity")
    Call<ArrayList<SupplierSearch>> getSupplierSegmentsByCity(
            @Query("id") Integer id
    );

    @FormUrlEncoded
    @POST("SupplierEdit")
    Call<Supplier> supplierEdit(
            @Field("Id") String id,
            @Field("Name") String name,
            @Field("Phone") String phone,
            @Field("Website") String website,
            @Field("Facebook") String facebook,
            @Field("CityId") Integer cityId,
            @Field("StateId") Integer stateId,
            @Field("Address1") String address1,
            @Field("Address2") String address2,
            @Field("PostalCode") String postalCode
    );

    @GET("GetSupplierStates")
    Call<ArrayList<SupplierSearch>> getSupplierStates();

    /**
     * Any of type, cityId or segmentId left null is omitted, e.g. getSuppliers(null, 5, null)
     * requests GetSuppliers?cityId=5.
     */
    @GET("GetSuppliers")
    Call<ArrayList<SupplierSearch>> getSuppliers(
            @Query("type") Integer type,
            @Query("cityId") Integer cityId,
            @Query("segmentId") Integer segmentId
    );

    @GET("GetSupplierCities")
    Call<ArrayList<SupplierSearch>> getSupplierCities(
            @Query("id") Integer id
    );

    @GET("GetJobTitles")
    Call<ArrayList<JobTitle>> getJobTitles();

    @FormUrlEncoded
    @POST("ProfessionalJobTitleAdd")
    Call<ArrayList<ProfessionalJobTitleLink>> professionalJobTitleAdd(
            @Field("Id") String id,
            @Field("List") Object[] list
    );

    @GET("Professional")
    Call<Professional> getProfessional(
            @Query("id") String id
    );

    /**
     * Unlike the add call, removal takes a single Integer id and returns an ApiValue.
     */
    @FormUrlEncoded
    @POST("ProfessionalJobTitleDel")
    Call<ApiValue> professionalJobTitleDel(
            @Field("Id") Integer id
    );


    /**
     * Takes a caller-built body in place of the form fields that professionalEdit sends.
     */
    @POST("ProfessionalEditMultipart")
    Call<Professional> professionalEditMultipart(
        @Body RequestBody requestBody
    );

    /**
     * Extends the shared profile form with the professional-only flags and experience text; the
     * Booleans are boxed, so null omits them.
     */
    @FormUrlEncoded
    @POST("ProfessionalEdit")
    Call<Professional> professionalEdit(
            @Field("Id") String id,
            @Field("Name") String name,
            @Field("Phone") String phone,
            @Field("Website") String website,
            @Field("Facebook") String facebook,
            @Field("CityId") Integer cityId,
            @Field("StateId") Integer stateId,
            @Field("Address1") String address1,
            @Field("Address2") String address2,
            @Field("PostalCode") String postalCode,
            @Field("CanAcceptJobOffers") Boolean canAcceptJobOffers,
            @Field("CanTravelAbroad") Boolean canTravelAbroad,
            @Field("HasUsaVisa") Boolean hasUsaVisa,
            @Field("Experience") String experience
    );

    /**
     * The request object is serialized into the body by the Retrofit converter, and the reply is a
     * list of EventRating.
     */
    @POST("EventRatingCreate")
    Call<ArrayList<EventRating>> eventRatingCreate(
            @Body EventRatingRequest eventRatingRequest
    );

    @GET("GetAgencySegments")
    Call<ArrayList<AgencySegment>> getAgencySegments();

    @GET("Agency")
    Call<Agency> getAgency(
            @Query("id") String id
    );

    /**
     * Same form as the other profile edits, returning the updated Agency.
     */
    @FormUrlEncoded
    @POST("AgencyEdit")
    Call<Agency> agencyEdit(
            @Field("Id") String id,
            @Field("Name") String name,
            @Field("Phone") String phone,
            @Field("Website") String website,
            @Field("Facebook") String facebook,
            @Field("CityId") Integer cityId,
            @Field("StateId") Integer stateId,
            @Field("Address1") String address1,
            @Field("Address2") String address2,
            @Field("PostalCode") String postalCode
    );

}
