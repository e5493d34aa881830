/*
 * Protocol 20012 reads one rule per successful response and appends it to ruleItems, which this
 * class does not clear, so rules build up across responses.
 */
package app.net.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

public class RuleListProtocol extends Protocol {

	public List<RuleItem> ruleItems;

	public RuleListProtocol() {
		ruleItems = new ArrayList<RuleItem>();

		protocolId = 20012;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		if (stateCode == 1) {
			RuleItem rule = new RuleItem();

			rule.kind = reader.readByte();
			// Every kind except 2 starts with a long time value.
			if (rule.kind != 2) {
				rule.timeValue = reader.readLong();
			}
			// Kinds other than 1, 2 and 3 read only the time value.
			switch (rule.kind) {
			case 1:
				rule.label = reader.readString();
				rule.startValue = reader.readInt();
				rule.endValue = reader.readInt();
				break;
			case 2:
				rule.label = reader.readString();
				rule.expireTime = reader.readLong();
				break;
			case 3:
				rule.mode = reader.readByte();
				rule.flag = reader.readByte();

				// The label is present only when flag is 1, and the start and end values only when
				// mode is not 2. For mode 2 with flag 1, only the label is read.
				if (rule.flag == 1) {
					rule.label = reader.readString();
				}
				if (rule.mode != 2) {
					rule.startValue = reader.readInt();
					rule.endValue = reader.readInt();
				}
				break;
			}
			ruleItems.add(rule);
		}
	}

}
