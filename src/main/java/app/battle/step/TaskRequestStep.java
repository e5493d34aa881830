/*
 * Sends 5007 with taskId set as the packet's server time, and when it finishes starts a new
 * MarchRetryStep.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.ServerTimePacket;

 public class TaskRequestStep extends BaseCommand {

    public final long taskId;

    public TaskRequestStep(long taskId) {
        this.taskId = taskId;
    }

     @Override
    public void execute() {
        super.execute();
        ((ServerTimePacket) network.getPacket(5007)).setServerTime(taskId);
        network.send(this, 5007);
    }

     @Override
     public void onProtocolFinished(Protocol protocol) {
        int id = protocol.protocolId;
        if (id == 5007) {
            // The default constructor opens on tab 0 with autoRetry and skipPrompt false, and the
            // new step receives its own replies.
            new MarchRetryStep().execute();
        }
    }
}
