/*
 * Holds one parsed rule. expireTime starts at -1 and RuleListProtocol sets it only for kind 2
 * rules.
 */
package app.net.packet;

public class RuleItem {
	public byte kind;
	public String label;
	public int startValue;
	public int endValue;
	public long timeValue;
	public byte mode;
	public byte flag;
	public long expireTime = -1;

}
