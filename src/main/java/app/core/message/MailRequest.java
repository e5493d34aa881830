package app.core.message;

/**
 * Event 37 (the dispatch handler): sends its client state message (8019), as ActionTask.
 */
public class MailRequest extends ActionTask {
}
