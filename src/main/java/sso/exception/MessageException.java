/*
 * Checked exception whose only content is the message text it is given.
 */
package sso.exception;

public class MessageException extends Exception {

    public MessageException(final String msg) {
        super(msg);
    }
}
