package app.net.packet;

/**
 * The five counts of a kind 0 event detail.
 */
public class DetailSummary {

	public int first;
	public int second;
	public int third;
	public int fourth;
	public int fifth;
}
