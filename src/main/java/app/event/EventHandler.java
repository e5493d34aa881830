/*
 * Adds nothing to MessageHandler; HandlerRegistry caches and returns handlers under this type.
 */
package app.event;

import app.core.message.MessageHandler;

public interface EventHandler extends MessageHandler
{
}
