package app.net.action;

import app.core.message.GameEvent;

/**
 * Senior city move: the position typed in and the move type (1 free, 0 or 2 paid by item).
 */
public class MoveRequest extends GameEvent {
	public int posX;
	public int posY;
	public int moveType;
}
