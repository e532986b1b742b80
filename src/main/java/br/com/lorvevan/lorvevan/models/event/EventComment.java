/*
 * Holds one comment on an event as a Serializable record, with its ids, the parent event and
 * whether the comment is anonymous.
 */
package br.com.lorvevan.lorvevan.models.event;

import java.io.Serializable;

public class EventComment implements Serializable
{
    private String Comment;
    /**
     * The parent Event can list this comment in its Comments; Java serialization handles that
     * cycle by writing each object once.
     */
    private Event Event;
    private Integer EventCommentId;
    private Integer EventId;
    private Boolean IsAnonymous;

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public Event getEvent() {
        return Event;
    }

    public void setEvent(Event event) {
        Event = event;
    }

    public Integer getEventCommentId() {
        return EventCommentId;
    }

    public void setEventCommentId(Integer eventCommentId) {
        EventCommentId = eventCommentId;
    }

    public Integer getEventId() {
        return EventId;
    }

    public void setEventId(Integer eventId) {
        EventId = eventId;
    }

    public Boolean getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(Boolean isAnonymous) {
        IsAnonymous = isAnonymous;
    }
}
