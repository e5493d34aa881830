package app.action.request;

/**
 * An officer task order: the officer and the source it works on (-1: the officer's fixed first
 * task).
 */
public class TaskRequest {
	public long officerId;
	public long sourceId;
}
