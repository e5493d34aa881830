package app.net.protocol.detail;

import app.net.Protocol;

/**
 * The 22012 reply as the activity list sees it: count is the number of login-reward days; the
 * page is left out when it is 0. LoginRewardInfo reads it.
 */
public abstract class ArenaInfo extends Protocol {
    public int count;
}
