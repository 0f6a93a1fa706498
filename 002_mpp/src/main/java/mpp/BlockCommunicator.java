/*
 * Exchanges arrays of primitive values with a fixed set of peers over one pair of blocking socket
 * channels per peer. The constructor reads system properties and allocates a direct byte buffer
 * per peer and direction, with typed views over it. It then opens a listening socket and starts an
 * AcceptThread to collect incoming channels while it connects out to every peer, itself included,
 * and sends its rank on each outgoing channel. Each send and recv method holds that peer's write
 * or read lock, copies the array in chunks of at most the buffer's capacity into or out of the
 * peer's buffer, and moves the bytes through write or read.
 */
package mpp;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

public class BlockCommunicator
extends Communicator
{
	/**
	 * Base port from mpp.port; getSockets adds to it for hosts listed more than once.
	 */
	protected int port;
	/**
	 * Per-peer direct buffers, indexed by peer rank, each holding one chunk in flight.
	 */
	protected ByteBuffer[] bb_read;
	/**
	 * Typed views sharing bb_read's memory; their capacity is the byte capacity divided by the
	 * element size, so 16384 bytes give 8192 chars or 2048 doubles.
	 */
	protected CharBuffer[] cb_read;
	protected DoubleBuffer[] db_read;
	protected FloatBuffer[] fb_read;
	protected IntBuffer[] ib_read;
	protected LongBuffer[] lb_read;
	protected ShortBuffer[] sb_read;
	protected ByteBuffer[] bb_write;
	/**
	 * Typed views over bb_write, created after its byte order is set.
	 */
	protected CharBuffer[] cb_write;
	protected DoubleBuffer[] db_write;
	protected FloatBuffer[] fb_write;
	protected IntBuffer[] ib_write;
	protected LongBuffer[] lb_write;
	protected ShortBuffer[] sb_write;
	/**
	 * sc_read[i] is the channel accepted from the peer that announced rank i; sc_write[i] is the
	 * channel this process opened to peer i.
	 */
	protected SocketChannel[] sc_read;
	protected SocketChannel[] sc_write;
	protected ServerSocketChannel ssc;
	/**
	 * Separate per-peer locks for each direction, so a send to and a recv from the same peer can
	 * run at once while two sends to it cannot interleave chunks.
	 */
	protected Object[] lock_read;
	protected Object[] lock_write;

	/** Creates a new instance of BlockCommunicator. */
	public BlockCommunicator()
	throws IOException
	{
		// read the property
		String[] hosts = System.getProperty("mpp.peers", "127.0.0.1").split(",");
		// Peer count is the number of comma-separated entries; without the property there is one
		// peer, the local host.
		size = hosts.length;
		// rank must index into hosts, since the server socket binds the port of socks[rank].
		if (rank >= size)
		{
			throw new IllegalArgumentException("mpp.rank >= size");
		}

		port = Integer.getInteger("mpp.port", 2040);

		// get the sockets' addresses
		InetSocketAddress[] socks = getSockets(hosts);

		// read the capacity
		int capacity = Integer.getInteger("mpp.capacity", 16384);
		// Below 8 bytes the long and double views would have capacity 0, so their send and recv
		// loops would take chunks of 0 elements and never finish; 8 also fits the 4-byte rank
		// announcement.
		if (capacity < 8)
		{
			throw new IllegalArgumentException("mpp.capacity < 8");
		}

		// read the native order property
		boolean nativeOrder = Boolean.getBoolean("mpp.native");

		// create the buffers
		bb_read = new ByteBuffer[size];
		cb_read = new CharBuffer[size];
		db_read = new DoubleBuffer[size];
		fb_read = new FloatBuffer[size];
		ib_read = new IntBuffer[size];
		lb_read = new LongBuffer[size];
		sb_read = new ShortBuffer[size];
		bb_write = new ByteBuffer[size];
		cb_write = new CharBuffer[size];
		db_write = new DoubleBuffer[size];
		fb_write = new FloatBuffer[size];
		ib_write = new IntBuffer[size];
		lb_write = new LongBuffer[size];
		sb_write = new ShortBuffer[size];

		for (int i=0; i<size; i++)
		{
			bb_read[i] = ByteBuffer.allocateDirect(capacity);
			bb_write[i] = ByteBuffer.allocateDirect(capacity);
			// Views take the byte order at creation, so it is set before the view calls below; all
			// peers need the same mpp.native setting or multi-byte values arrive byte-swapped.
			if (nativeOrder)
			{
				bb_read[i].order(ByteOrder.nativeOrder());
				bb_write[i].order(ByteOrder.nativeOrder());
			}

			cb_read[i] = bb_read[i].asCharBuffer();
			db_read[i] = bb_read[i].asDoubleBuffer();
			fb_read[i] = bb_read[i].asFloatBuffer();
			ib_read[i] = bb_read[i].asIntBuffer();
			lb_read[i] = bb_read[i].asLongBuffer();
			sb_read[i] = bb_read[i].asShortBuffer();

			cb_write[i] = bb_write[i].asCharBuffer();
			db_write[i] = bb_write[i].asDoubleBuffer();
			fb_write[i] = bb_write[i].asFloatBuffer();
			ib_write[i] = bb_write[i].asIntBuffer();
			lb_write[i] = bb_write[i].asLongBuffer();
			sb_write[i] = bb_write[i].asShortBuffer();
		}

		// create locks
		lock_read = new Object[size];
		lock_write = new Object[size];

		for (int i=0; i<size; i++)
		{
			lock_read[i] = new Object();
			lock_write[i] = new Object();
		}


		// create the ServerSocketChannel
		ssc = ServerSocketChannel.open();
		// Binds only the port, on the wildcard address, so the host part of this rank's entry
		// serves just the other peers.
		InetSocketAddress sa = new InetSocketAddress(socks[rank].getPort());
		ssc.socket().bind(sa);

		sc_read = new SocketChannel[size];
		sc_write = new SocketChannel[size];

		// create the accepting thread
		AcceptThread at = new AcceptThread();
		// Started before the connect loop so incoming channels, including the one this process
		// opens to itself, are read and filed while connecting proceeds.
		at.start();

		// connect
		for (int i=0; i<size; i++)
		{
			// Retries every 100 ms with no limit until the peer's listener accepts, so processes
			// may start in any order.
			while (sc_write[i] == null || !sc_write[i].isConnected())
			{
				try
				{
					sc_write[i] = SocketChannel.open(socks[i]);
				}
				catch (IOException ex)
				{
					// Waits on this object as a 100 ms pause; an interrupt aborts construction as
					// an unchecked exception.
					synchronized (this)
					{
						try
						{
							wait(100);
						}
						catch (InterruptedException iex)
						{
							throw new RuntimeException(iex);
						}
					}
				}
			}

			bb_write[i].clear();
			// Announces this rank as a 4-byte int in the buffer's byte order so the receiving
			// AcceptThread can file the channel under that rank.
			bb_write[i].putInt(rank);
			bb_write[i].flip();

			sc_write[i].write(bb_write[i]);
		}

		try
		{
			// Joining also makes the sc_read entries written by the acceptor visible to this
			// thread.
			at.join();
		}
		catch (InterruptedException ex)
		{
			throw new RuntimeException(ex);
		}
		// every incoming channel is accepted, so the listening port is released
		ssc.close();

		// barrier is called only once channels in both directions are in place.
		barrier();
	}


	/**
	 * Pairs each host with a port, giving the k-th repeat of a host string port + k so several
	 * processes can share a machine: hosts a,b,a,a with port 2040 give a:2040, b:2040, a:2041,
	 * a:2042. Hosts are compared as strings, so two spellings of one machine count as different
	 * hosts.
	 */
	protected InetSocketAddress[] getSockets(String[] hosts)
	{
		// create an array of ports
		int[] ports = new int[size];
		Arrays.fill(ports, port);

		// check what hosts occur multiple times and increase the ports
		// accordingly:
		for (int i=0; i<size; i++)
		{
			for (int j=i+1; j<size; j++)
			{
				if (hosts[i].equals(hosts[j]))
				{
					ports[j]++;
				}
			}
		}

		InetSocketAddress[] socks = new InetSocketAddress[size];
		for (int i=0; i<size; i++)
		{
			socks[i] = new InetSocketAddress(hosts[i], ports[i]);
		}

		return socks;
	}


	/**
	 * Sends length bytes as consecutive chunks of at most the buffer capacity, so 40000 bytes with
	 * capacity 16384 go as 16384, 16384 and 7232; a length of 0 sends nothing. The receiver must
	 * ask for the same total, though chunk sizes need not match since the channel is a byte
	 * stream.
	 */
	public void send(byte[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		// The whole message stays under the peer's write lock so chunks from concurrent senders to
		// the same peer do not interleave.
		synchronized (lock_write[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, bb_write[peer].capacity());

				bb_write[peer].clear();
				bb_write[peer].put(buffer, offset, l);
				write(l, peer);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes written";
	}


	/**
	 * Mirrors send: each chunk is read fully into bb_read before being copied out, and the call
	 * returns only after length bytes have arrived.
	 */
	public void recv(byte[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_read[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, bb_read[peer].capacity());

				read(l, peer);
				bb_read[peer].clear();
				bb_read[peer].get(buffer, offset, l);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes read";
	}


	/**
	 * The typed sends differ from the byte one only in chunk size, counted in view elements, and
	 * the byte count passed to write, shifted by the element size: << 1 for char and short, << 2
	 * for int and float, << 3 for long and double.
	 */
	public void send(char[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_write[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, cb_write[peer].capacity());

				// Clearing the view puts elements from index 0 of the shared memory; write then
				// sets the byte buffer's own position and limit, which the view's put does not
				// move.
				cb_write[peer].clear();
				cb_write[peer].put(buffer, offset, l);
				write(l << 1, peer);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes written";
	}


	public void recv(char[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_read[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, cb_read[peer].capacity());

				read(l << 1, peer);
				// The view is cleared only after read so get starts at element 0 of the bytes just
				// filled.
				cb_read[peer].clear();
				cb_read[peer].get(buffer, offset, l);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes read";
	}


	public void send(short[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_write[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, sb_write[peer].capacity());

				sb_write[peer].clear();
				sb_write[peer].put(buffer, offset, l);
				write(l << 1, peer);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes written";
	}


	public void recv(short[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_read[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, sb_read[peer].capacity());

				read(l << 1, peer);
				sb_read[peer].clear();
				sb_read[peer].get(buffer, offset, l);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes read";
	}


	public void send(int[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_write[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, ib_write[peer].capacity());

				ib_write[peer].clear();
				ib_write[peer].put(buffer, offset, l);
				write(l << 2, peer);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes written";
	}


	public void recv(int[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_read[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, ib_read[peer].capacity());

				read(l << 2, peer);
				ib_read[peer].clear();
				ib_read[peer].get(buffer, offset, l);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes read";
	}


	public void send(float[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_write[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, fb_write[peer].capacity());

				fb_write[peer].clear();
				fb_write[peer].put(buffer, offset, l);
				write(l << 2, peer);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes written";
	}


	public void recv(float[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_read[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, fb_read[peer].capacity());

				read(l << 2, peer);
				fb_read[peer].clear();
				fb_read[peer].get(buffer, offset, l);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes read";
	}


	public void send(long[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_write[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, lb_write[peer].capacity());

				lb_write[peer].clear();
				lb_write[peer].put(buffer, offset, l);
				write(l << 3, peer);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes written";
	}


	public void recv(long[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_read[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, lb_read[peer].capacity());

				read(l << 3, peer);
				lb_read[peer].clear();
				lb_read[peer].get(buffer, offset, l);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes read";
	}


	public void send(double[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_write[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, db_write[peer].capacity());

				db_write[peer].clear();
				db_write[peer].put(buffer, offset, l);
				write(l << 3, peer);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes written";
	}


	public void recv(double[] buffer, int offset, int length, int peer)
	throws IOException
	{
		assert(peer != rank) : "peer == rank";
		assert(length + offset <= buffer.length) : "Buffer underflow";
		assert(peer >= 0 && peer < size) : "Invalid peer";

		synchronized (lock_read[peer])
		{
			int l;
			while (length > 0)
			{
				l = Math.min(length, db_read[peer].capacity());

				read(l << 3, peer);
				db_read[peer].clear();
				db_read[peer].get(buffer, offset, l);

				offset += l;
				length -= l;
			}
		}

		assert(length == 0) : "Too many bytes read";
	}


	/**
	 * Sends the first length bytes of the peer's write buffer, looping because a channel write may
	 * take fewer bytes than remain.
	 */
	protected void write(int length, int peer)
	throws IOException
	{
		bb_write[peer].position(0).limit(length);

		while (length > 0)
		{
			length -= sc_write[peer].write(bb_write[peer]);
		}

		assert(length == 0) : "Too many bytes written";
	}


	/**
	 * This fills the first length bytes of the peer's read buffer from the start, looping until
	 * they have all arrived. A channel closed before then fails as in StreamCommunicator.
	 */
	protected void read(int length, int peer)
	throws IOException
	{
		// The limit stops the read at this chunk so bytes of a following chunk or message stay in
		// the channel.
		bb_read[peer].position(0).limit(length);

		while (length > 0)
		{
			int n = sc_read[peer].read(bb_read[peer]);
			if (n < 0)
				throw new EOFException();
			length -= n;
		}

		assert(length == 0) : "Too many bytes read";
	}


	/**
	 * Accepts incoming channels until one is filed for every rank, this process's own included,
	 * filing each by the rank it announces first. bb_read[rank] serves as scratch for the 4-byte
	 * announcement because the recv asserts exclude peer == rank. A channel that closes early, or
	 * announces a rank outside 0..size-1 or one already filed, is closed and skipped; an I/O
	 * failure ends the thread with an unchecked exception.
	 */
	protected class AcceptThread
	extends Thread
	{
		public void run()
		{
			while (!connected())
			{
				try
				{
					SocketChannel sc = ssc.accept();

					// each incoming connection starts with the sender's rank
					bb_read[rank].clear();
					bb_read[rank].limit(4);
					int n = 0;
					// Loops until 4 bytes arrive or the stream ends; n is negative only in the
					// latter case.
					while (bb_read[rank].hasRemaining() && (n = sc.read(bb_read[rank])) >= 0)
					{
					}
					if (n < 0)
					{
						sc.close();
						continue;
					}
					bb_read[rank].flip();
					int peer = bb_read[rank].getInt();

					if (peer < 0 || peer >= size || sc_read[peer] != null)
					{
						sc.close();
						continue;
					}

					sc_read[peer] = sc;
				}
				catch (IOException ex)
				{
					throw new RuntimeException(ex);
				}
			}
		}


		/**
		 * True only once every slot of sc_read holds a channel.
		 */
		protected boolean connected()
		{
			for (int i=0; i<size; i++)
			{
				if (sc_read[i] == null)
					return false;
			}

			return true;
		}
	}
}
