package app.net.packet;

/**
 * The label and value of a kind 1 event detail.
 */
public class LabeledValue {

	public String label;
	public int value;
}
