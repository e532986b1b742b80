/*
 * Holds a score given for one event. It has a professional score and a relationship score, a
 * rating type, and the event and user, each as both an id and an object. EventRatingAdapter
 * creates one per listed professional and puts the professional's id in ApplicationUserId.
 */
package br.com.lorvevan.lorvevan.models.event;

import br.com.lorvevan.lorvevan.models.core.ApplicationUser;

import java.io.Serializable;

public class EventRating implements Serializable {
    /**
     * EventRatingAdapter fills ApplicationUserId with the id of the professional being rated.
     */
    private String ApplicationUserId;
    private Event Event;
    private Integer EventId;
    private Integer EventRatingId;
    /**
     * Both scores are primitive floats, so they start at 0 rather than null. EventRatingAdapter
     * stores 0 for no stars chosen, -1 for the explicit no-rating choice and 1 to 5 for stars.
     */
    private float ProfessionalRating;
    private Integer RatingType;
    private float RelationshipRating;
    private ApplicationUser User;

    public String getApplicationUserId() {
        return ApplicationUserId;
    }

    public void setApplicationUserId(String applicationUserId) {
        ApplicationUserId = applicationUserId;
    }

    public Event getEvent() {
        return Event;
    }

    public void setEvent(Event event) {
        Event = event;
    }

    public Integer getEventId() {
        return EventId;
    }

    public void setEventId(Integer eventId) {
        EventId = eventId;
    }

    public Integer getEventRatingId() {
        return EventRatingId;
    }

    public void setEventRatingId(Integer eventRatingId) {
        EventRatingId = eventRatingId;
    }

    public float getProfessionalRating() {
        return ProfessionalRating;
    }

    public void setProfessionalRating(float professionalRating) {
        ProfessionalRating = professionalRating;
    }

    public float getRelationshipRating() {
        return RelationshipRating;
    }

    public void setRelationshipRating(float relationshipRating) {
        RelationshipRating = relationshipRating;
    }

    public Integer getRatingType() {
        return RatingType;
    }

    public void setRatingType(Integer ratingType) {
        RatingType = ratingType;
    }

    public ApplicationUser getUser() {
        return User;
    }

    public void setUser(ApplicationUser user) {
        User = user;
    }
}
