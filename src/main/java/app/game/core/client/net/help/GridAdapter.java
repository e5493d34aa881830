package app.game.core.client.net.help;

import app.net.event.HelpEvent;

/**
 * One help event of push 26005, as the help list reads it.
 */
public class GridAdapter extends HelpEvent {
}
