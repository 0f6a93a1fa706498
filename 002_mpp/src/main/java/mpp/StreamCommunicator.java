/*
 * Connects a fixed group of processes into a full mesh of TCP streams and moves primitive arrays
 * between them. Peer hosts, base port and buffer size come from the system properties mpp.peers,
 * mpp.port and mpp.capacity. The constructor binds a listening socket and starts an accept thread
 * that fills the incoming streams. It then dials every peer, including its own rank, writing its
 * rank first on each link, and waits for the accept thread before a final barrier. After that,
 * each send/recv pair uses one outgoing and one incoming stream per peer, guarded by separate
 * per-peer locks.
 */
package mpp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class StreamCommunicator extends Communicator {

	protected int port;

	/**
	 * Indexed by the sender's rank and filled only by the accept thread; a slot stays null until
	 * that peer, this process included, has connected and announced itself.
	 */
	protected DataInputStream dis[];
	/**
	 * Indexed by the receiving peer's rank and opened by the constructor's connect loop; because
	 * the streams are buffered, every send ends with a flush.
	 */
	protected DataOutputStream dos[];
	protected Socket s_read[];
	protected Socket s_write[];
	protected ServerSocket sc;
	/**
	 * Having separate read and write monitors lets one thread send to a peer while another
	 * receives from it, yet concurrent senders or receivers on the same peer cannot interleave
	 * their bytes.
	 */
	protected Object lock_read[];
	protected Object lock_write[];

	/**
	 * Blocks in accept until every slot of dis is filled, then ends; the constructor joins it
	 * before using dis or closing the server socket.
	 */
	protected class AcceptThread extends Thread {
		protected int capacity;
		
		public AcceptThread(int capacity) {
			this.capacity = capacity;
		}
		
		public void run() {
			while (true) {
				if (connected()) {
					break;
				}
				try {
					Socket s = sc.accept();

					DataInputStream s_dis = new DataInputStream(
							new BufferedInputStream(s.getInputStream(),
									capacity));

					// the connecting peer announces its rank first
					int r = s_dis.readInt();

					// A rank outside 0..size-1, or a second connection claiming an already filled
					// slot, is dropped so each incoming stream maps to exactly one peer.
					if (r < 0 || r >= size || dis[r] != null) {
						s.close();
						continue;
					}

					dis[r] = s_dis;
					s_read[r] = s;
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			return;
		}
		
		protected boolean connected() {
			for (int i = 0; i < size; i++)
				if (dis[i] == null)
					return false;
			return true;
		}

	}

	public StreamCommunicator() throws IOException {

		String[] peers = System.getProperty("mpp.peers", "127.0.0.1").split(",");
		size = peers.length;

		// rank is an inherited field that must already hold this process's index into the
		// mpp.peers list.
		if (rank >= size)
			throw new IllegalArgumentException("mpp.rank >= size");
		
		port = Integer.getInteger("mpp.port", 2040);

		InetSocketAddress[] sockets = getSockets(peers);
		
		int capacity = Integer.getInteger("mpp.capacity", 512);
		// Buffered streams of every link are created with this capacity, so smaller values are
		// refused before any socket is opened.
		if (capacity < 8) {
			throw new IllegalArgumentException("mpp.capacity < 8");
		}
		
		dis = new DataInputStream[size];
		dos = new DataOutputStream[size];

		lock_read = new Object[size];
		lock_write = new Object[size];

		for (int i = 0; i < size; i++) {
			lock_read[i] = new Object();
			lock_write[i] = new Object();
		}

		// The listener is bound before dialing, because the connect loop also dials this process's
		// own port to fill its own slot.
		sc = new ServerSocket(sockets[rank].getPort());
		
		s_read = new Socket[size];
		s_write = new Socket[size];

		// Accepting runs on its own thread because the connect loop below blocks until every peer
		// listens, and peers start in any order.
		AcceptThread k = new AcceptThread(capacity);
		k.start();
				
		for (int i = 0; i < size; i++) {
			// retry every 100 ms until the peer is listening
			while ((s_write[i] == null) || (!s_write[i].isConnected())) {
				try {
					s_write[i] = new Socket(sockets[i].getHostName(),
							sockets[i].getPort());
				} catch (IOException e) {
					synchronized (this) { try {
						this.wait(100);					
				} catch (InterruptedException ee) { throw new RuntimeException(ee); }	} }
			}
			dos[i] = new DataOutputStream(new BufferedOutputStream(s_write[i].getOutputStream(),capacity));
			// The rank is written and flushed first, since the peer's accept thread blocks on
			// readInt until it arrives.
			dos[i].writeInt(rank);
			dos[i].flush();
		}
		
		try {
			// Joining ensures all dis and s_read slots are set, and makes them visible to this
			// thread, before the listener is closed.
			k.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// every incoming socket is accepted, so the listening port is released
		sc.close();
		
		// barrier is inherited; it returns only once all peers have finished connecting.
		barrier();
	}

	// peers sharing a host get consecutive ports
	protected InetSocketAddress[] getSockets(String[] hosts) {
		// For hosts a,b,a,a with port 2040, the loop gives ports 2040, 2040, 2041, 2042, so each
		// process on one host listens on its own port.
		int[] ports = new int[size];
		Arrays.fill(ports, port);
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				if (hosts[i].equals(hosts[j])) {
					ports[j]++;
				}
			}
		}
		InetSocketAddress[] sockets = new InetSocketAddress[size];
		for (int i = 0; i < size; i++) {
			sockets[i] = new InetSocketAddress(hosts[i], ports[i]);
		}
		return sockets;
	}

	/**
	 * Bytes go out unchanged and are flushed at once, so the receiver's matching recv with the
	 * same length can complete without waiting for more sends.
	 */
	public void send(byte[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_write[peer]) {
			dos[peer].write(buf, offset, length);
			dos[peer].flush();
		}
	}

	public void recv(byte[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";
		
		synchronized (lock_read[peer]) {
			// Blocks until exactly length bytes arrive; a stream that ends early raises an
			// EOFException instead of returning a partial buffer.
			dis[peer].readFully(buf, offset, length);
		}
	}

	/**
	 * Each char becomes two big-endian bytes, so the peer must read with the char recv and the
	 * same length to stay aligned on the stream.
	 */
	public void send(char[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_write[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				dos[peer].writeChar(buf[j]);
				i++;
				j++;
			}
			dos[peer].flush();
		}
	}

	public void recv(char[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_read[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				// Values are read one by one, and the read lock is held for the whole run so no
				// other receiver on this peer takes bytes from the middle of it.
				buf[j] = dis[peer].readChar();
				i++;
				j++;
			}

		}
	}

	public void send(short[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_write[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				dos[peer].writeShort(buf[j]);
				i++;
				j++;
			}
			dos[peer].flush();
		}
	}

	public void recv(short[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_read[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				buf[j] = dis[peer].readShort();
				i++;
				j++;
			}
		}
	}

	/**
	 * Writes four bytes per int, so sending 3 ints puts 12 bytes on the stream in one flush.
	 */
	public void send(int[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_write[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				dos[peer].writeInt(buf[j]);
				i++;
				j++;
			}
			dos[peer].flush();
		}
	}

	public void recv(int[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";
		
		synchronized (lock_read[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				// Mixing element types between sender and receiver would reinterpret bytes; only
				// the count and type agreement of the two sides keeps the stream in step.
				buf[j] = dis[peer].readInt();
				i++;
				j++;
			}
		}
	}

	public void send(float[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";
		
		synchronized (lock_write[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				dos[peer].writeFloat(buf[j]);
				i++;
				j++;
			}
			dos[peer].flush();
		}
	}

	public void recv(float[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_read[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				buf[j] = dis[peer].readFloat();
				i++;
				j++;
			}
		}
	}

	/**
	 * Eight bytes per long; as in the other typed sends, the write lock covers the loop and the
	 * flush together.
	 */
	public void send(long[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_write[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				dos[peer].writeLong(buf[j]);
				i++;
				j++;
			}
			dos[peer].flush();
		}
	}

	public void recv(long[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_read[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				buf[j] = dis[peer].readLong();
				i++;
				j++;
			}

		}
	}

	/**
	 * Doubles are written as their eight-byte IEEE bit patterns, which the double recv restores
	 * exactly.
	 */
	public void send(double[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_write[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				dos[peer].writeDouble(buf[j]);
				i++;
				j++;
			}
			dos[peer].flush();
		}
	}

	public void recv(double[] buf, int offset, int length, int peer)
			throws IOException {
		assert peer != rank : "peer == rank";
		assert length + offset <= buf.length : "Buffer underflow";
		assert peer >= 0 && peer < size : "Invalid peer";

		synchronized (lock_read[peer]) {

			int i = 0;
			int j = offset;

			while (i < length) {
				// The asserts above run only when assertions are enabled; otherwise an
				// out-of-range peer or offset fails with an array index exception instead.
				buf[j] = dis[peer].readDouble();
				i++;
				j++;
			}

		}
	}
}
