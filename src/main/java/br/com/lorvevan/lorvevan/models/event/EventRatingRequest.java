/*
 * Groups an event id, a comment, an anonymity flag and a list of EventRating entries, such as the
 * list EventRatingAdapter.getRatingList returns.
 */
package br.com.lorvevan.lorvevan.models.event;

import java.util.ArrayList;

public class EventRatingRequest {
    private String Comment;
    private Integer EventId;
    private Boolean IsAnonymous;
    /**
     * setRatings keeps the list it is given, so later changes to that list are visible here.
     */
    private ArrayList<EventRating> Ratings;

    public ArrayList<EventRating> getRatings() {
        return Ratings;
    }

    public void setRatings(ArrayList<EventRating> ratings) {
        Ratings = ratings;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public Integer getEventId() {
        return EventId;
    }

    public void setEventId(Integer eventId) {
        EventId = eventId;
    }

    /**
     * getAnonymous and setAnonymous read and write the IsAnonymous field.
     */
    public Boolean getAnonymous() {
        return IsAnonymous;
    }

    public void setAnonymous(Boolean anonymous) {
        IsAnonymous = anonymous;
    }
}
