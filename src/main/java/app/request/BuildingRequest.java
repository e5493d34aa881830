package app.request;

import app.core.message.GameEvent;

/**
 * Event 57: send a mail (9004) to id with the kind, title (value) and text (option), then reload
 * the mail lists; kind 0 then opens the mail window, others the union page.
 */
public class BuildingRequest extends GameEvent {
    public String id;
    public byte kind;
    public String value;
    public String option;
}
