/*
 * Callbacks a Connection reports to: start, end, error, header bytes, body bytes and numbered
 * chunks.
 */
package app.net2;

public interface PacketListener {

	void onStart(Connection conn);
	
	void onEnd(Connection conn);
	
	void onHeader(Connection conn, byte[] data);
	
	void onError(Connection conn);
	
	void onBody(Connection conn, byte[] data);

	void onChunk(Connection conn, byte[] data, int part);
	
}
