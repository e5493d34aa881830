/*
 * Sends the text as the name in request 5002, then requests 1005, and starts MarchRetryStep when
 * that reply arrives.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.RenameRequest;

public class TextCommand extends BaseCommand {
    public final String text;

    public TextCommand(String string) {
        text = string;
    }

    @Override
    public void execute() {
        super.execute();
        ((RenameRequest) network.getProtocol(5002)).setName(text);
        network.send(this, 5002);
    }


    @Override
    public void onProtocolFinished(final Protocol protocol) {
        switch (protocol.protocolId) {

            // The 5002 reply only triggers 1005; loading shown by execute is not hidden in this
            // command.
            case 5002:
                network.send(this, 1005);
                break;

            case 1005:
                new MarchRetryStep().execute();
                break;
        }
    }
}
