package app.ui.screen.action;

import app.core.message.CityRequest;

/**
 * Event 36 from the hire panel: timestamp is the officer to hire, index his place in the list.
 */
public class RecruitRequest extends CityRequest {
    public int index;
}
