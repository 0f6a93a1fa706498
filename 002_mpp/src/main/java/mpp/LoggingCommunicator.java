/*
 * Wraps another Communicator, passing each send and recv straight through and recording, per peer
 * and direction, an Event with the call's duration in milliseconds and its byte count. Rank and
 * size come from the wrapped communicator, and the event lists are read back through sends() and
 * recvs().
 */
package mpp;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LoggingCommunicator
extends Communicator
{
	/**
	 * The communicator every call is delegated to.
	 */
	protected Communicator comm;
	/**
	 * One list of Event per peer, indexed by peer rank; each is synchronized so calls on different
	 * threads can append at once.
	 */
	protected List[] sends;
	protected List[] recvs;

	/** Creates a new instance of LoggingCommunicator */
	public LoggingCommunicator(Communicator comm)
	{
		super(comm.rank(), comm.size());

		this.comm = comm;

		sends = new List[size];
		recvs = new List[size];

		for (int i=0; i<size; i++)
		{
			sends[i] = Collections.synchronizedList(new LinkedList());
			recvs[i] = Collections.synchronizedList(new LinkedList());
		}
	}


	/**
	 * Returns the live arrays, so later calls keep adding to what a caller holds.
	 */
	public List[] sends()
	{
		return sends;
	}


	public List[] recvs()
	{
		return recvs;
	}


	/**
	 * The start time is taken before delegation and the event added after, so an exception from
	 * comm records nothing.
	 */
	public void send(byte[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.send(buffer, offset, length, peer);
		sends[peer].add(new Event(t, length));
	}


	public void recv(byte[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.recv(buffer, offset, length, peer);
		recvs[peer].add(new Event(t, length));
	}


	public void send(char[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.send(buffer, offset, length, peer);
		// Byte counts scale by element size: 100 chars log 200 bytes, ints and floats shift by 2,
		// longs and doubles by 3.
		sends[peer].add(new Event(t, length << 1));
	}


	public void recv(char[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.recv(buffer, offset, length, peer);
		recvs[peer].add(new Event(t, length << 1));
	}


	public void send(short[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.send(buffer, offset, length, peer);
		sends[peer].add(new Event(t, length << 1));
	}


	public void recv(short[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.recv(buffer, offset, length, peer);
		recvs[peer].add(new Event(t, length << 1));
	}


	public void send(int[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.send(buffer, offset, length, peer);
		sends[peer].add(new Event(t, length << 2));
	}


	public void recv(int[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.recv(buffer, offset, length, peer);
		recvs[peer].add(new Event(t, length << 2));
	}


	public void send(float[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.send(buffer, offset, length, peer);
		sends[peer].add(new Event(t, length << 2));
	}


	public void recv(float[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.recv(buffer, offset, length, peer);
		recvs[peer].add(new Event(t, length << 2));
	}


	public void send(long[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.send(buffer, offset, length, peer);
		sends[peer].add(new Event(t, length << 3));
	}


	public void recv(long[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.recv(buffer, offset, length, peer);
		recvs[peer].add(new Event(t, length << 3));
	}


	public void send(double[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.send(buffer, offset, length, peer);
		sends[peer].add(new Event(t, length << 3));
	}


	public void recv(double[] buffer, int offset, int length, int peer)
	throws IOException
	{
		long t = System.currentTimeMillis();
		comm.recv(buffer, offset, length, peer);
		recvs[peer].add(new Event(t, length << 3));
	}


	/**
	 * One completed transfer: time is measured when the event is built, so it spans the wrapped
	 * call; bytes is the element count scaled to bytes.
	 */
	public class Event
	implements Serializable
	{
		private long time;
		private int bytes;

		Event(long start, int bytes)
		{
			// Elapsed milliseconds from start; fast transfers can log 0 at this resolution.
			this.time = System.currentTimeMillis() - start;
			this.bytes = bytes;
		}

		public long time()
		{
			return time;
		}


		public int bytes()
		{
			return bytes;
		}
	}
}
