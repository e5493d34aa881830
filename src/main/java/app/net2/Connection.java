package app.net2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A persistent TCP link. Connecting and writing run on a writer thread in order; a reader thread
 * then reports the start, each chunk read, and the end or an error to the PacketListener.
 */
public class Connection implements Runnable {

	public final String host;
	public final int port;
	public final PacketListener listener;
	public final ExecutorService writer = Executors.newSingleThreadExecutor();
	public Socket socket;
	public OutputStream out;
	/** Set by close(); a closed link reports nothing more. */
	public volatile boolean closed;

	public Connection(String host, int port, PacketListener listener) {
		this.host = host;
		this.port = port;
		this.listener = listener;
	}

	public void connect() {
		writer.execute(new Runnable() {
			@Override
			public void run() {
				try {
					socket = new Socket(host, port);
					out = socket.getOutputStream();
				} catch (IOException e) {
					if (!closed) {
						closed = true;
						listener.onError(Connection.this);
					}
					return;
				}
				if (closed) {
					close();
					return;
				}
				new Thread(Connection.this, "Connection").start();
			}
		});
	}

	@Override
	public void run() {
		listener.onStart(this);
		byte[] b = new byte[8192];
		try {
			InputStream in = socket.getInputStream();
			int n;
			while ((n = in.read(b)) > 0) {
				listener.onChunk(this, b, n);
			}
		} catch (IOException e) {
			// a broken link ends like a closed one
		}
		if (!closed) {
			close();
			listener.onEnd(this);
		}
	}

	public boolean isConnected() {
		return out != null && !closed;
	}

	public void send(final byte[] data) {
		if (closed) {
			return;
		}
		writer.execute(new Runnable() {
			@Override
			public void run() {
				try {
					out.write(data);
					out.flush();
				} catch (Exception e) {
					// the reader sees the broken link
				}
			}
		});
	}

	public void close() {
		closed = true;
		writer.shutdown();
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}
}
