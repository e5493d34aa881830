package app.core.message;

import app.battle.map.BuildingSprite;
import app.battle.model2.TimedValue;
import app.telrador.TrainingQueuePanel;

/**
 * Events 3 and 83 (the training handler): trains id's units in building (83 with speed-up);
 * tabWindow is the queue panel shown again after.
 */
public class TrainingRequest extends GameEvent {
    public TimedValue id;
    public TrainingQueuePanel tabWindow;
    public BuildingSprite building;
    public int mode;
}
