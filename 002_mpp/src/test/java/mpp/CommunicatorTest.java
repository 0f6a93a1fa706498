/*
 * Runs the Communicator operations over ranks that Ranks starts as threads, and checks the buffers
 * each rank ends with: send and receive with their nonblocking forms, barrier, broadcast,
 * reductions and scan, gather, scatter and all-to-all with their v forms, split, the logging
 * wrapper, constructor checks and failures on closed channels. Every rank executes the same job
 * and branches on its rank. Ranks.run rethrows the first failing rank's error, so an assertion on
 * any rank fails the test.
 */
package mpp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import mpp.example.SumExample.Sum;

/** Ranks run as threads on 127.0.0.1 (see Ranks); a false parameter is StreamCommunicator, true BlockCommunicator. */
@Timeout(20)
class CommunicatorTest
{
	/**
	 * Returns n consecutive ints starting at from, e.g. range(2, 3) is {2, 3, 4}.
	 */
	static int[] range(int from, int n)
	{
		int[] a = new int[n];
		for (int i=0; i<n; i++)
			a[i] = from + i;
		return a;
	}

	@ParameterizedTest
	@ValueSource(booleans = { false, true })
	void sendRecvAndTheirNonBlockingForms(boolean block) throws Exception
	{
		// 16 bytes hold 4 ints or 2 doubles, so the longer arrays go in several chunks
		Ranks.run(2, block, c -> {
			if (c.rank() == 0)
			{
				c.send(range(0, 10), 1);
				c.await(c.isend(new double[] { 1.5, -2, 3e10 }, 1));
				c.send("hello".getBytes(), 1);
				// The arguments after the array are offset, count and peer, so chars 1..3 are sent
				// and rank 1 gets "har".
				c.send("chars".toCharArray(), 1, 3, 1);
				int[] back = new int[6];
				// Rank 1 sends ints[5..7] = 5, 6, 7, which land at back[2..4]; the other slots
				// stay zero.
				c.await(c.irecv(back, 2, 3, 1));
				assertArrayEquals(new int[] { 0, 0, 5, 6, 7, 0 }, back);
			}
			else
			{
				int[] ints = new int[10];
				double[] doubles = new double[3];
				byte[] bytes = new byte[5];
				char[] chars = new char[3];
				c.recv(ints, 0);
				// irecv returns the thread doing the receive, and doubles may only be read after
				// await has joined it.
				Thread t = c.irecv(doubles, 0);
				c.await(t);
				c.recv(bytes, 0);
				c.recv(chars, 0);
				assertArrayEquals(range(0, 10), ints);
				assertArrayEquals(new double[] { 1.5, -2, 3e10 }, doubles);
				assertEquals("hello", new String(bytes));
				assertEquals("har", new String(chars));
				c.send(ints, 5, 3, 0);
			}
			return null;
		}, "mpp.capacity", "16");
	}

	@Test
	void barrierReleasesOnlyAfterTheLastRankAndBcast() throws Exception
	{
		AtomicLong lateCall = new AtomicLong();
		Object[] left = Ranks.run(4, false, c -> {
			if (c.rank() == 3)
			{
				// Rank 3 calls barrier 300 ms late; no rank's exit time may precede this
				// timestamp.
				Thread.sleep(300);
				lateCall.set(System.nanoTime());
			}
			c.barrier();
			long t = System.nanoTime();
			// Only root 2 holds the data, and bcast overwrites every other rank's zeros with it.
			int[] data = c.rank() == 2 ? new int[] { 7, 8 } : new int[2];
			c.bcast(data, 2);
			assertArrayEquals(new int[] { 7, 8 }, data);
			return t;
		});
		for (Object t : left)
			assertTrue((Long) t >= lateCall.get(), "a rank left the barrier before the last one called it");
	}

	@Test
	void reduceAllReduceAndScan() throws Exception
	{
		Ranks.run(3, false, c -> {
			int[] sum = new int[2];
			// Root 1 gets {1+2+3, 1+1+1} = {6, 3}; sum stays zero on the other ranks.
			c.reduce(new int[] { c.rank()+1, 1 }, sum, new Sum(), 1);
			assertArrayEquals(c.rank() == 1 ? new int[] { 6, 3 } : new int[2], sum);
			double[] all = new double[1];
			// Every rank gets 0 + 0.5 + 1.0 = 1.5.
			c.allReduce(new double[] { 0.5*c.rank() }, all, new Sum());
			assertEquals(1.5, all[0]);
			long[] prefix = new long[1];
			// Inclusive prefix: rank r gets 1 + ... + (r+1), i.e. 1, 3 and 6.
			c.scan(new long[] { c.rank()+1 }, prefix, new Sum());
			assertEquals(new long[] { 1, 3, 6 }[c.rank()], prefix[0]);
			return null;
		});
		// one rank: the scan is its own contribution
		Ranks.run(1, false, c -> {
			int[] prefix = new int[1];
			c.scan(new int[] { 4 }, prefix, new Sum());
			assertEquals(4, prefix[0]);
			return null;
		});
	}

	@ParameterizedTest
	@ValueSource(booleans = { false, true })
	void gatherScatterAllToAllAndTheirVForms(boolean block) throws Exception
	{
		Ranks.run(3, block, c -> {
			int r = c.rank();
			int[] all = new int[6];
			// Root 2 places rank r's pair at positions 2r and 2r+1.
			c.gather(new int[] { r, 10*r }, all, 2);
			assertArrayEquals(r == 2 ? new int[] { 0, 0, 1, 10, 2, 20 } : new int[6], all);
			c.allGather(new int[] { r, 10*r }, all);
			assertArrayEquals(new int[] { 0, 0, 1, 10, 2, 20 }, all);
			int[] mine = new int[2];
			// Only root 1 supplies a source array; rank r gets its elements 2r and 2r+1.
			c.scatter(r == 1 ? range(0, 6) : null, mine, 1);
			assertArrayEquals(range(2*r, 2), mine);
			// Rank j sends its block i (elements 2i and 2i+1) to rank i, so rank r gets 10j+2r and
			// 10j+2r+1 from each rank j in turn.
			c.allToAll(range(10*r, 6), all, 2);
			assertArrayEquals(new int[] { 2*r, 2*r+1, 10+2*r, 11+2*r, 20+2*r, 21+2*r }, all);

			// rank i's slice is index[i]..index[i+1]-1: one, two and three elements
			int[] index = { 0, 1, 3, 6 };
			c.gatherv(range(10*r, r+1), index, all, 0);
			if (r == 0)
				assertArrayEquals(new int[] { 0, 10, 11, 20, 21, 22 }, all);
			// Filling with -1 makes allGatherv write every slot itself, even on rank 0 where
			// gatherv already filled them.
			Arrays.fill(all, -1);
			c.allGatherv(range(10*r, r+1), index, all);
			assertArrayEquals(new int[] { 0, 10, 11, 20, 21, 22 }, all);
			mine = new int[r+1];
			c.scatterv(r == 2 ? range(0, 6) : null, index, mine, 2);
			assertArrayEquals(range(index[r], r+1), mine);

			// every rank sends rank i the slice index[i]..index[i+1]-1 of its own numbers, so
			// rank r receives r+1 numbers from each rank
			int[] recvIndex = { 0, r+1, 2*(r+1), 3*(r+1) };
			// Block j of got, from rank j, holds 100j + index[r] onward; for r = 1 rank 2's block
			// is 201, 202.
			int[] got = new int[3*(r+1)];
			c.allToAllv(range(100*r, 6), got, index, recvIndex);
			int[] expected = new int[got.length];
			for (int i=0; i<expected.length; i++)
				expected[i] = 100*(i/(r+1)) + index[r] + i%(r+1);
			assertArrayEquals(expected, got);
			return null;
		});
	}

	@Test
	void split() throws Exception
	{
		Ranks.run(4, false, c -> {
			// Colours 0 and 1 group ranks {0, 2} and {1, 3}, ranked by old rank, so the sums are
			// 0+2 = 2 and 1+3 = 4.
			Communicator sub = c.split(c.rank() % 2);
			assertEquals(2, sub.size());
			assertEquals(c.rank() / 2, sub.rank());
			int[] sum = new int[1];
			sub.allReduce(new int[] { c.rank() }, sum, new Sum());
			assertEquals(c.rank() % 2 == 0 ? 2 : 4, sum[0]);

			// Listed ranks form a new communicator in list order (3 becomes 0, 1 becomes 1);
			// unlisted ranks get c back, and root 1 is old rank 1.
			Communicator listed = c.split(new int[] { 3, 1 });
			if (c.rank() == 0 || c.rank() == 2)
				assertSame(c, listed);
			else
			{
				assertEquals(c.rank() == 3 ? 0 : 1, listed.rank());
				int[] data = { c.rank() };
				listed.bcast(data, 1);
				assertEquals(1, data[0]);
			}
			return null;
		});
	}

	@Test
	void loggingCommunicatorRecordsEachSendAndRecv() throws Exception
	{
		Ranks.run(2, false, c -> {
			LoggingCommunicator log = new LoggingCommunicator(c);
			if (c.rank() == 0)
			{
				log.send(new int[3], 1);
				log.send(new double[2], 1);
			}
			else
			{
				log.recv(new int[3], 0);
				log.recv(new double[2], 0);
			}
			// sends() and recvs() are indexed by peer; each event records the payload size, 3 ints
			// = 12 bytes and 2 doubles = 16.
			List<?> events = c.rank() == 0 ? log.sends()[1] : log.recvs()[0];
			assertEquals(2, events.size());
			assertEquals(12, ((LoggingCommunicator.Event) events.get(0)).bytes());
			assertEquals(16, ((LoggingCommunicator.Event) events.get(1)).bytes());
			assertTrue((c.rank() == 0 ? log.recvs() : log.sends())[1 - c.rank()].isEmpty());
			return null;
		});
	}

	@Test
	void constructorsRefuseBadRankAndCapacity()
	{
		String two = "127.0.0.1,127.0.0.1";
		// Rank -1, rank 2 with only two peers, and capacity 7 must each be refused when the
		// communicator is built.
		assertThrows(IllegalArgumentException.class, () -> Ranks.with(StreamCommunicator::new, "mpp.rank", "-1"));
		assertThrows(IllegalArgumentException.class, () -> Ranks.with(StreamCommunicator::new, "mpp.rank", "2", "mpp.peers", two));
		assertThrows(IllegalArgumentException.class, () -> Ranks.with(BlockCommunicator::new, "mpp.rank", "2", "mpp.peers", two));
		assertThrows(IllegalArgumentException.class, () -> Ranks.with(StreamCommunicator::new, "mpp.capacity", "7"));
		assertThrows(IllegalArgumentException.class, () -> Ranks.with(BlockCommunicator::new, "mpp.capacity", "7"));
	}

	@ParameterizedTest
	@ValueSource(booleans = { false, true })
	void recvAndCollectivesFailWhenAChannelHasClosed(boolean block) throws Exception
	{
		Ranks.run(2, block, c -> {
			// rank 1 closes its channel to rank 0, and rank 0 its channel to rank 1
			if (block)
				((BlockCommunicator) c).sc_write[1 - c.rank()].close();
			else
				((StreamCommunicator) c).s_write[1 - c.rank()].close();
			// With both channels closed, rank 0's receive fails, and so do the collectives whose
			// threads use them.
			if (c.rank() == 0)
			{
				assertThrows(IOException.class, () -> c.recv(new int[2], 1));
				// the receive thread of gather and the send thread of bcast fail
				assertThrows(IOException.class, () -> c.gather(new int[2], new int[4], 0));
				assertThrows(IOException.class, () -> c.bcast(new int[2], 0));
			}
			return null;
		});
	}
}
