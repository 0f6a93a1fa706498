package mpp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Starts ranks as threads of the test JVM on 127.0.0.1. The communicators read their settings from
 * system properties, so each thread gets its own mpp.* properties through a thread-local layer.
 */
final class Ranks
{
	interface Job { Object run(Communicator comm) throws Exception; }

	private static final ThreadLocal<Properties> LOCAL = new ThreadLocal<>();

	static
	{
		Properties props = new Properties()
		{
			public String getProperty(String key)
			{
				Properties local = LOCAL.get();
				return local != null && local.containsKey(key) ? local.getProperty(key) : super.getProperty(key);
			}
		};
		props.putAll(System.getProperties());
		System.setProperties(props);
	}

	/** Runs call with the given key, value pairs as this thread's system properties. */
	static <T> T with(Callable<T> call, String... keyValues) throws Exception
	{
		Properties local = new Properties();
		for (int i=0; i<keyValues.length; i+=2)
			local.setProperty(keyValues[i], keyValues[i+1]);
		LOCAL.set(local);
		try { return call.call(); } finally { LOCAL.remove(); }
	}

	/**
	 * Starts n ranks on consecutive free ports, each making a BlockCommunicator or a
	 * StreamCommunicator with the extra properties and running job; returns the results by rank.
	 * The first failure of any rank is thrown here. The sockets are closed once every rank has finished.
	 */
	static Object[] run(int n, boolean block, Job job, String... extra) throws Exception
	{
		int port = freePorts(n);
		String peers = String.join(",", Collections.nCopies(n, "127.0.0.1"));
		ExecutorService pool = Executors.newFixedThreadPool(n, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
		List<Communicator> made = Collections.synchronizedList(new ArrayList<>());
		CompletionService<Object> done = new ExecutorCompletionService<>(pool);
		List<Future<Object>> futures = new ArrayList<>();
		for (int r=0; r<n; r++)
		{
			List<String> props = new ArrayList<>(List.of("mpp.rank", "" + r, "mpp.peers", peers, "mpp.port", "" + port));
			Collections.addAll(props, extra);
			futures.add(done.submit(() -> {
				Communicator comm = with(() -> block ? new BlockCommunicator() : new StreamCommunicator(), props.toArray(new String[0]));
				made.add(comm);
				return job.run(comm);
			}));
		}
		try
		{
			// the first rank to fail is reported at once, while the others may still wait for it
			for (int r=0; r<n; r++)
				done.take().get();
			Object[] results = new Object[n];
			for (int r=0; r<n; r++)
				results[r] = futures.get(r).get();
			return results;
		}
		catch (ExecutionException e)
		{
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
		finally
		{
			pool.shutdownNow();
			for (Communicator comm : made)
				close(comm);
		}
	}

	static void close(Communicator comm)
	{
		List<AutoCloseable> all = new ArrayList<>();
		if (comm instanceof StreamCommunicator s)
		{
			all.add(s.sc);
			Collections.addAll(all, s.s_read);
			Collections.addAll(all, s.s_write);
		}
		else if (comm instanceof BlockCommunicator b)
		{
			all.add(b.ssc);
			Collections.addAll(all, b.sc_read);
			Collections.addAll(all, b.sc_write);
		}
		for (AutoCloseable c : all)
			try { c.close(); } catch (Exception e) { }
	}

	/** A base port with n free ports from it, below the range the system hands out itself. */
	static int freePorts(int n)
	{
		Random random = new Random();
		while (true)
		{
			int base = 20000 + random.nextInt(10000);
			int i = 0;
			for (; i<n; i++)
				try (ServerSocket s = new ServerSocket(base + i, 1, InetAddress.getLoopbackAddress())) { }
				catch (IOException e) { break; }
			if (i == n)
				return base;
		}
	}
}
