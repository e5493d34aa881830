package app.net.mail;

import app.game.client.net.protocol.mail.MailDeleteEvent;

/**
 * The 9003 delete as the mail text window sends it, for the one mail it shows. GameData builds
 * this class for 9003.
 */
public class RewardEvent extends MailDeleteEvent {

    public void requestReward(byte mailType, int count, long id) {
        deleteMails(mailType, count, new long[] {id});
    }
}
