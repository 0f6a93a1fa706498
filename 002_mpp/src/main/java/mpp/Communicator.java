package mpp;

import java.io.IOException;

/**
   Communicator interface

   A method is called collectively if it must be called on all the processes
   in the parallel system. The user should be careful to call those methods
   only at such stage of the program, in which all processors can call them.
   All those methods are publicly available and are marked as "collective".
 */

public abstract class Communicator {
    /**
       Rank of the current process in the current Communicator
    */

    protected int rank;

    /**
       Number of processes in the current Communicator
    */

    protected int size;

    /**
       Communicator constructor
    */

    protected Communicator() {
        // Integer.getInteger returns the default 0 when mpp.rank is unset or not an integer. This
        // constructor leaves size at 0.
        rank = Integer.getInteger("mpp.rank", 0);
        // A negative rank is rejected. No upper bound is checked here, because size is not known.
        if (rank < 0) {
            throw new IllegalArgumentException("mpp.rank < 0");
        }
    }

    /**
       Communicator constructor
    */

    protected Communicator(int rank, int size) {
        // The fields are assigned before the checks, but a failed check throws, so no object is
        // produced. Accepted ranks are 0 <= rank < size, so a size of 0 or less always fails.
        this.rank = rank;
        this.size = size;
        if (rank < 0) {
            throw new IllegalArgumentException("rank < 0");
        }
        // A rank equal to size is one past the last valid rank.
        if (rank >= size) {
            throw new IllegalArgumentException("rank >= size");
        }
    }

    /**
       Rank of this communicator.
    */

    public int rank() {
        return rank;
    }

    /**
       The size (number of processes) of this communicator.
    */

    public int size() {
        return size;
    }

    /**
       Perform a barrier synchronization, only after all processes of the
       communicator have called the barrier, the processes are released.
       <p><em>
       This method is called collectively.
       </em>
    */

    public void barrier() throws IOException {
        // With a single process there is no one to wait for, so the barrier returns at once and
        // sends nothing.
        if (size > 1) {
            // The byte carries no data. Only the arrival of the message matters, so its value is
            // never read.
            byte[] message = new byte[1];
            // The one-byte token travels once round the ring 0, 1, ..., size-1 and back to 0. Rank
            // 0 starts it, and when the token comes back from rank size-1 every rank has called
            // the barrier; only then does rank 0 release the others with a broadcast.
            if (rank == 0) {
                // Rank 0 has to send before it receives. If it received first, every rank would be
                // waiting on its predecessor and the token would never start.
                send(message, rank+1);
                recv(message, size-1);
            } else {
                // Every rank other than 0 waits for its predecessor before passing the token on,
                // so the token moves strictly in rank order.
                recv(message, rank-1);
                // The modulo sends the last rank's token back to rank 0. For size 4, rank 3 sends
                // to (3+1)%4 = 0, and ranks 1 and 2 send to 2 and 3.
                send(message, (rank+1)%size);
            }
            bcast(message, 0);
        }
    }

    /**
       Broadcast an array of the elements of type <code>byte</code> from
       one process to all other processes of the same communicator.
       <p><em>
       This method is called collectively.
       </em>
       @param data the data to be sent by the root process, and be overwritten
       by the data from the root on the other processes
       @param offset an initial offset is sent
       @param count number of data elements sent
       @param root rank of the process which sends the data
    */

    public void bcast(byte[] data, int offset, int count,
                      int root) throws IOException {
        // Non-root ranks receive into data. Only the root reads it and sends.
        if (rank != root) {
            // count elements are written starting at offset, replacing what was there.
            recv(data, offset, count, root);
        } else {
            // One send thread per other rank, all reading the same range at once. The root's own
            // slot stays null and await skips it.
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(data, offset, count, i);
                }
            }
            // The root returns only after every send thread has ended. data must stay unchanged
            // until then.
            await(thread);
        }
    }

    /**
       Broadcast an array of the elements of type <code>char</code> from
       one process to all other processes of the same communicator.
       <p><em>
       This method is called collectively.
       </em>
       @param data the data to be sent by the root process, and be overwritten
       by the data from the root on the other processes
       @param offset an initial offset is sent
       @param count number of data elements sent
       @param root rank of the process which sends the data
    */

    public void bcast(char[] data, int offset, int count,
                      int root) throws IOException {
        // With one process there is nothing to send, and data already holds the root's values.
        if (size > 1) {
            if (rank != root) {
                recv(data, offset, count, root);
            } else {
                // One concurrent sender per other rank.
                Thread[] thread = new Thread[size];
                for (int i = 0; i < size; i++) {
                    if (i != rank) {
                        thread[i] = isend(data, offset, count, i);
                    }
                }
                await(thread);
            }
        }
    }

    /**
       Broadcast an array of the elements of type <code>short</code> from
       one process to all other processes of the same communicator.
       <p><em>
       This method is called collectively.
       </em>
       @param data the data to be sent by the root process, and be overwritten
       by the data from the root on the other processes
       @param offset an initial offset is sent
       @param count number of data elements sent
       @param root rank of the process which sends the data
    */

    public void bcast(short[] data, int offset, int count,
                      int root) throws IOException {
        // With one process, bcast does nothing.
        if (size > 1) {
            if (rank != root) {
                recv(data, offset, count, root);
            } else {
                Thread[] thread = new Thread[size];
                for (int i = 0; i < size; i++) {
                    if (i != rank) {
                        thread[i] = isend(data, offset, count, i);
                    }
                }
                await(thread);
            }
        }
    }

    /**
       Broadcast an array of the elements of type <code>int</code> from
       one process to all other processes of the same communicator.
       <p><em>
       This method is called collectively.
       </em>
       @param data the data to be sent by the root process, and be overwritten
       by the data from the root on the other processes
       @param offset an initial offset is sent
       @param count number of data elements sent
       @param root rank of the process which sends the data
    */

    public void bcast(int[] data, int offset, int count,
                      int root) throws IOException {
        // With one process, bcast does nothing.
        if (size > 1) {
            if (rank != root) {
                recv(data, offset, count, root);
            } else {
                Thread[] thread = new Thread[size];
                for (int i = 0; i < size; i++) {
                    if (i != rank) {
                        thread[i] = isend(data, offset, count, i);
                    }
                }
                await(thread);
            }
        }
    }

    /**
       Broadcast an array of the elements of type <code>float</code> from
       one process to all other processes of the same communicator.
       <p><em>
       This method is called collectively.
       </em>
       @param data the data to be sent by the root process, and be overwritten
       by the data from the root on the other processes
       @param offset an initial offset is sent
       @param count number of data elements sent
       @param root rank of the process which sends the data
    */

    public void bcast(float[] data, int offset, int count,
                      int root) throws IOException {
        // With one process, bcast does nothing.
        if (size > 1) {
            if (rank != root) {
                recv(data, offset, count, root);
            } else {
                Thread[] thread = new Thread[size];
                for (int i = 0; i < size; i++) {
                    if (i != rank) {
                        thread[i] = isend(data, offset, count, i);
                    }
                }
                await(thread);
            }
        }
    }

    /**
       Broadcast an array of the elements of type <code>long</code> from
       one process to all other processes of the same communicator.
       <p><em>
       This method is called collectively.
       </em>
       @param data the data to be sent by the root process, and be overwritten
       by the data from the root on the other processes
       @param offset an initial offset is sent
       @param count number of data elements sent
       @param root rank of the process which sends the data
    */

    public void bcast(long[] data, int offset, int count,
                      int root) throws IOException {
        // With one process, bcast does nothing.
        if (size > 1) {
            if (rank != root) {
                recv(data, offset, count, root);
            } else {
                Thread[] thread = new Thread[size];
                for (int i = 0; i < size; i++) {
                    if (i != rank) {
                        thread[i] = isend(data, offset, count, i);
                    }
                }
                await(thread);
            }
        }
    }

    /**
       Broadcast an array of the elements of type <code>double</code> from
       one process to all other processes of the same communicator.
       <p><em>
       This method is called collectively.
       </em>
       @param data the data to be sent by the root process, and be overwritten
       by the data from the root on the other processes
       @param offset an initial offset is sent
       @param count number of data elements sent
       @param root rank of the process which sends the data
    */

    public void bcast(double[] data, int offset, int count,
                      int root) throws IOException {
        // With one process, bcast does nothing.
        if (size > 1) {
            if (rank != root) {
                recv(data, offset, count, root);
            } else {
                Thread[] thread = new Thread[size];
                for (int i = 0; i < size; i++) {
                    if (i != rank) {
                        thread[i] = isend(data, offset, count, i);
                    }
                }
                await(thread);
            }
        }
    }

    /**
     * Broadcasts the whole array: offset 0 and count data.length. Every rank's array must have the
     * same length.
     */
    public void bcast(byte[] data, int root) throws IOException {
        bcast(data, 0, data.length, root);
    }

    /**
     * Broadcasts the whole array, so lengths must match on all ranks.
     */
    public void bcast(char[] data, int root) throws IOException {
        bcast(data, 0, data.length, root);
    }

    /**
     * Broadcasts the whole array, so lengths must match on all ranks.
     */
    public void bcast(short[] data, int root) throws IOException {
        bcast(data, 0, data.length, root);
    }

    /**
     * Broadcasts the whole array, so lengths must match on all ranks.
     */
    public void bcast(int[] data, int root) throws IOException {
        bcast(data, 0, data.length, root);
    }

    /**
     * Broadcasts the whole array, so lengths must match on all ranks.
     */
    public void bcast(float[] data, int root) throws IOException {
        bcast(data, 0, data.length, root);
    }

    /**
     * Broadcasts the whole array, so lengths must match on all ranks.
     */
    public void bcast(long[] data, int root) throws IOException {
        bcast(data, 0, data.length, root);
    }

    /**
     * Broadcasts the whole array, so lengths must match on all ranks.
     */
    public void bcast(double[] data, int root) throws IOException {
        bcast(data, 0, data.length, root);
    }

    /**
       Perform blocking send of an array of the elements of type
       <code>byte</code> to another process.
       @param sendBuffer the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public abstract void send(byte[] sendBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform blocking read of an array of the elements of type
       <code>byte</code> from another process.
       @param recvBuffer to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public abstract void recv(byte[] recvBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform blocking send of an array of the elements of type
       <code>char</code> to another process.
       @param sendBuffer the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public abstract void send(char[] sendBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform blocking read of an array of the elements of type
       <code>char</code> from another process.
       @param recvBuffer to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public abstract void recv(char[] recvBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform blocking send of an array of the elements of type
       <code>short</code> to another process.
       @param sendBuffer the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public abstract void send(short[] sendBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform blocking read of an array of the elements of type
       <code>short</code> from another process.
       @param recvBuffer to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public abstract void recv(short[] recvBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform blocking send of an array of the elements of type
       <code>int</code> to another process.
       @param sendBuffer the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public abstract void send(int[] sendBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform blocking read of an array of the elements of type
       <code>int</code> from another process.
       @param recvBuffer to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public abstract void recv(int[] recvBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform blocking send of an array of the elements of type
       <code>float</code> to another process.
       @param sendBuffer the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public abstract void send(float[] sendBuffer, int offset,
                              int count, int rank) throws IOException;

    /**
       Perform blocking read of an array of the elements of type
       <code>float</code> from another process.
       @param recvBuffer to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public abstract void recv(float[] recvBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform blocking send of an array of the elements of type
       <code>long</code> to another process.
       @param sendBuffer the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public abstract void send(long[] sendBuffer, int offset,
                              int count, int rank) throws IOException;

    /**
       Perform blocking read of an array of the elements of type
       <code>long</code> from another process.
       @param recvBuffer to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public abstract void recv(long[] recvBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform blocking send of an array of the elements of type
       <code>double</code> to another process.
       @param sendBuffer the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public abstract void send(double[] sendBuffer, int offset,
                              int count, int rank) throws IOException;

    /**
       Perform blocking read of an array of the elements of type
       <code>double</code> from another process.
       @param recvBuffer to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public abstract void recv(double[] recvBuffer,
                              int offset, int count, int rank) throws IOException;

    /**
       Perform non-blocking send of an array of the elements of type
       <code>byte</code> to another process.
       @param data the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public Thread isend(final byte[] data,
                        final int offset, final int count, final int rank) {
        // The send runs on a new thread, so this call returns before any data has gone. The caller
        // must leave data[offset..offset+count-1] unchanged until the returned thread has ended,
        // for example through await.
        Thread th = new Worker() {
                public void run() {
                    try {
                        send(data, offset, count, rank);
                    } catch (IOException e) {
                        // An IOException ends the worker thread. It is kept, and await throws it
                        // to the caller.
                        failure = e;
                    }
                }
            };
        // The thread is already started when it is returned. The caller only joins it; calling
        // start again makes Thread throw.
        th.start();
        return th;
    }

    /**
       Perform non-blocking read of an array of the elements of type
       <code>byte</code> from another process.
       @param data to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public Thread irecv(final byte[] data,
                        final int offset, final int count, final int rank) {
        // The receive runs on its own thread. data[offset..offset+count-1] holds the received
        // elements only after the returned thread has ended, so read it only after join or await.
        Thread th = new Worker() {
                public void run() {
                    try {
                        recv(data, offset, count, rank);
                    } catch (IOException e) {
                        // A failed receive ends the worker thread, and await throws its
                        // exception, so an incomplete buffer range is not taken as received.
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking send of an array of the elements of type
       <code>char</code> to another process.
       @param data the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public Thread isend(final char[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        send(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking read of an array of the elements of type
       <code>char</code> from another process.
       @param data to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public Thread irecv(final char[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        recv(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking send of an array of the elements of type
       <code>short</code> to another process.
       @param data the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public Thread isend(final short[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        send(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking read of an array of the elements of type
       <code>short</code> from another process.
       @param data to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public Thread irecv(final short[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        recv(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking send of an array of the elements of type
       <code>int</code> to another process.
       @param data the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public Thread isend(final int[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        send(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking read of an array of the elements of type
       <code>int</code> from another process.
       @param data to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public Thread irecv(final int[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        recv(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking send of an array of the elements of type
       <code>float</code> to another process.
       @param data the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public Thread isend(final float[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        send(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking read of an array of the elements of type
       <code>float</code> from another process.
       @param data to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public Thread irecv(final float[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        recv(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking send of an array of the elements of type
       <code>long</code> to another process.
       @param data the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public Thread isend(final long[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        send(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking read of an array of the elements of type
       <code>long</code> from another process.
       @param data to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public Thread irecv(final long[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        recv(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking send of an array of the elements of type
       <code>double</code> to another process.
       @param data the data to be sent
       @param offset an initial offset is sent
       @param count the number of data elements sent
       @param rank the rank of the receiving process
    */

    public Thread isend(final double[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        send(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
       Perform non-blocking read of an array of the elements of type
       <code>double</code> from another process.
       @param data to store received data elements
       @param offset an initial offset is received
       @param count the number of data elements sent
       @param rank the rank of the sending process
    */

    public Thread irecv(final double[] data,
                        final int offset, final int count, final int rank) {
        Thread th = new Worker() {
                public void run() {
                    try {
                        recv(data, offset, count, rank);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
            };
        th.start();
        return th;
    }

    /**
     * Whole-array form. rank is the peer, not this process.
     */
    public void send(byte[] data, int rank) throws IOException {
        send(data, 0, data.length, rank);
    }

    /**
     * Receives data.length elements from the peer rank.
     */
    public void recv(byte[] data, int rank) throws IOException {
        recv(data, 0, data.length, rank);
    }

    public void send(char[] data, int rank) throws IOException {
        send(data, 0, data.length, rank);
    }

    public void recv(char[] data, int rank) throws IOException {
        recv(data, 0, data.length, rank);
    }

    public void send(short[] data, int rank) throws IOException {
        send(data, 0, data.length, rank);
    }

    public void recv(short[] data, int rank) throws IOException {
        recv(data, 0, data.length, rank);
    }

    public void send(int[] data, int rank) throws IOException {
        send(data, 0, data.length, rank);
    }

    public void recv(int[] data, int rank) throws IOException {
        recv(data, 0, data.length, rank);
    }

    public void send(float[] data, int rank) throws IOException {
        send(data, 0, data.length, rank);
    }

    public void recv(float[] data, int rank) throws IOException {
        recv(data, 0, data.length, rank);
    }

    public void send(long[] data, int rank) throws IOException {
        send(data, 0, data.length, rank);
    }

    public void recv(long[] data, int rank) throws IOException {
        recv(data, 0, data.length, rank);
    }

    public void send(double[] data, int rank) throws IOException {
        send(data, 0, data.length, rank);
    }

    public void recv(double[] data, int rank) throws IOException {
        recv(data, 0, data.length, rank);
    }

    /**
     * Starts a thread sending the whole array. Join it before changing data.
     */
    public Thread isend(byte[] data, int rank) {
        return isend(data, 0, data.length, rank);
    }

    /**
     * Starts a thread receiving the whole array. Read data only after joining it.
     */
    public Thread irecv(byte[] data, int rank) {
        return irecv(data, 0, data.length, rank);
    }

    public Thread isend(char[] data, int rank) {
        return isend(data, 0, data.length, rank);
    }

    public Thread irecv(char[] data, int rank) {
        return irecv(data, 0, data.length, rank);
    }

    public Thread isend(short[] data, int rank) {
        return isend(data, 0, data.length, rank);
    }

    public Thread irecv(short[] data, int rank) {
        return irecv(data, 0, data.length, rank);
    }

    public Thread isend(int[] data, int rank) {
        return isend(data, 0, data.length, rank);
    }

    public Thread irecv(int[] data, int rank) {
        return irecv(data, 0, data.length, rank);
    }

    public Thread isend(float[] data, int rank) {
        return isend(data, 0, data.length, rank);
    }

    public Thread irecv(float[] data, int rank) {
        return irecv(data, 0, data.length, rank);
    }

    public Thread isend(long[] data, int rank) {
        return isend(data, 0, data.length, rank);
    }

    public Thread irecv(long[] data, int rank) {
        return irecv(data, 0, data.length, rank);
    }

    public Thread isend(double[] data, int rank) {
        return isend(data, 0, data.length, rank);
    }

    public Thread irecv(double[] data, int rank) {
        return irecv(data, 0, data.length, rank);
    }

    /**
       Reduce an array of the elements of type <code>byte</code>.
       <p><em>
       This method is called collectively.
       </em>
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store a result of the reduction at the root process
       @param f reduction function and its neutral element
       @param root rank of the root process
       to which the result is sent
    */

    public void reduce(byte[] sendbuf, byte[] recvbuf,
                       Reduction f, int root) throws IOException {
        // The check runs only when assertions are enabled with -ea. Otherwise the two lengths are
        // not compared here.
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // With a single process the result is its own contribution, copied in. initByte and opByte
        // are not called.
        if (size == 1) {
            System.arraycopy(sendbuf, 0, recvbuf, 0, sendbuf.length);
            return;
        }
        if (rank == root) {
            // recvbuf is initialised before the first contribution is folded in, so on the root
            // its earlier content is always overwritten.
            f.initByte(recvbuf);
            // A single scratch buffer is reused for every received contribution. Each one is
            // folded into recvbuf before the next recv overwrites it.
            byte[] data = new byte[recvbuf.length];
            // Contributions are folded in strictly in rank order 0..size-1, with the root's own
            // sendbuf taken at its own position, so the result does not depend on message arrival.
            // The receives are blocking and taken in this order, so a slow low rank holds up the
            // reception from the higher ranks.
            for (int i = 0; i < size; i++) {
                byte[] send = null;
                if (i != rank) {
                    // recv(data, i) reads data.length elements, which equals recvbuf.length, so
                    // every rank's sendbuf must have that length.
                    recv(data, i);
                    send = data;
                } else {
                    send = sendbuf;
                }
                f.opByte(send, recvbuf);
            }
        } else {
            // Non-root ranks only send. Their recvbuf is left unchanged.
            send(sendbuf, root);
        }
    }

    /**
       Reduce an array of the elements of type <code>char</code>.
       <p><em>
       This method is called collectively.
       </em>
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store a result of the reduction at the root process
       @param f reduction function and its neutral element
       @param root rank of the root process
       to which the result is sent
    */

    public void reduce(char[] sendbuf, char[] recvbuf,
                       Reduction f, int root) throws IOException {
        // The length check runs only with assertions enabled.
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // A single process copies its contribution and returns without calling the Reduction.
        if (size == 1) {
            System.arraycopy(sendbuf, 0, recvbuf, 0, sendbuf.length);
            return;
        }
        if (rank == root) {
            // The root starts from initChar and folds in all contributions in rank order.
            f.initChar(recvbuf);
            char[] data = new char[recvbuf.length];
            for (int i = 0; i < size; i++) {
                char[] send = null;
                if (i != rank) {
                    // The scratch buffer is reused. Its content is folded into recvbuf before the
                    // next receive.
                    recv(data, i);
                    send = data;
                } else {
                    send = sendbuf;
                }
                f.opChar(send, recvbuf);
            }
        } else {
            // Non-root ranks send their whole sendbuf and leave recvbuf unchanged.
            send(sendbuf, root);
        }
    }

    /**
       Reduce an array of the elements of type <code>short</code>.
       <p><em>
       This method is called collectively.
       </em>
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store a result of the reduction at the root process
       @param f reduction function and its neutral element
       @param root rank of the root process
       to which the result is sent
    */

    public void reduce(short[] sendbuf, short[] recvbuf,
                       Reduction f, int root) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // A single process copies sendbuf to recvbuf and returns.
        if (size == 1) {
            System.arraycopy(sendbuf, 0, recvbuf, 0, sendbuf.length);
            return;
        }
        if (rank == root) {
            f.initShort(recvbuf);
            short[] data = new short[recvbuf.length];
            // Folding runs in rank order, with the root's own sendbuf used at its own index.
            for (int i = 0; i < size; i++) {
                short[] send = null;
                if (i != rank) {
                    recv(data, i);
                    send = data;
                } else {
                    send = sendbuf;
                }
                f.opShort(send, recvbuf);
            }
        } else {
            send(sendbuf, root);
        }
    }

    /**
       Reduce an array of the elements of type <code>int</code>.
       <p><em>
       This method is called collectively.
       </em>
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store a result of the reduction at the root process
       @param f reduction function and its neutral element
       @param root rank of the root process
       to which the result is sent
    */

    public void reduce(int[] sendbuf, int[] recvbuf,
                       Reduction f, int root) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // With one process the result is simply sendbuf.
        if (size == 1) {
            System.arraycopy(sendbuf, 0, recvbuf, 0, sendbuf.length);
            return;
        }
        if (rank == root) {
            f.initInt(recvbuf);
            int[] data = new int[recvbuf.length];
            // With a sum and contributions 2, 3 and 4 on three ranks, recvbuf on the root ends as
            // 9.
            for (int i = 0; i < size; i++) {
                int[] send = null;
                if (i != rank) {
                    recv(data, i);
                    send = data;
                } else {
                    send = sendbuf;
                }
                f.opInt(send, recvbuf);
            }
        } else {
            send(sendbuf, root);
        }
    }

    /**
       Reduce an array of the elements of type <code>float</code>.
       <p><em>
       This method is called collectively.
       </em>
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store a result of the reduction at the root process
       @param f reduction function and its neutral element
       @param root rank of the root process
       to which the result is sent
    */

    public void reduce(float[] sendbuf, float[] recvbuf,
                       Reduction f, int root) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // A single process copies and returns.
        if (size == 1) {
            System.arraycopy(sendbuf, 0, recvbuf, 0, sendbuf.length);
            return;
        }
        if (rank == root) {
            f.initFloat(recvbuf);
            float[] data = new float[recvbuf.length];
            // Rank order is fixed, so float results come out the same on every run for the same
            // inputs.
            for (int i = 0; i < size; i++) {
                float[] send = null;
                if (i != rank) {
                    recv(data, i);
                    send = data;
                } else {
                    send = sendbuf;
                }
                f.opFloat(send, recvbuf);
            }
        } else {
            send(sendbuf, root);
        }
    }

    /**
       Reduce an array of the elements of type <code>long</code>.
       <p><em>
       This method is called collectively.
       </em>
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store a result of the reduction at the root process
       @param f reduction function and its neutral element
       @param root rank of the root process
       to which the result is sent
    */

    public void reduce(long[] sendbuf, long[] recvbuf,
                       Reduction f, int root) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // A single process copies and returns.
        if (size == 1) {
            System.arraycopy(sendbuf, 0, recvbuf, 0, sendbuf.length);
            return;
        }
        if (rank == root) {
            f.initLong(recvbuf);
            long[] data = new long[recvbuf.length];
            // Contributions are received one at a time in rank order and folded into recvbuf.
            for (int i = 0; i < size; i++) {
                long[] send = null;
                if (i != rank) {
                    recv(data, i);
                    send = data;
                } else {
                    send = sendbuf;
                }
                f.opLong(send, recvbuf);
            }
        } else {
            send(sendbuf, root);
        }
    }

    /**
       Reduce an array of the elements of type <code>double</code>.
       <p><em>
       This method is called collectively.
       </em>
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store a result of the reduction at the root process
       @param f reduction function and its neutral element
       @param root rank of the root process
       to which the result is sent
    */

    public void reduce(double[] sendbuf, double[] recvbuf,
                       Reduction f, int root) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // A single process copies and returns.
        if (size == 1) {
            System.arraycopy(sendbuf, 0, recvbuf, 0, sendbuf.length);
            return;
        }
        if (rank == root) {
            f.initDouble(recvbuf);
            double[] data = new double[recvbuf.length];
            // Rank order is fixed. Each received array is folded in before the next receive reuses
            // the buffer.
            for (int i = 0; i < size; i++) {
                double[] send = null;
                if (i != rank) {
                    recv(data, i);
                    send = data;
                } else {
                    send = sendbuf;
                }
                f.opDouble(send, recvbuf);
            }
        } else {
            send(sendbuf, root);
        }
    }

    /**
     * This is a collective call. It reduces to rank 0 and then broadcasts from rank 0, so every
     * rank ends with the same recvbuf. The broadcast overwrites the whole recvbuf on every rank
     * other than 0.
     */
    public void allReduce(byte[] sendbuf, byte[] recvbuf,
                          Reduction f) throws IOException {
        reduce(sendbuf, recvbuf, f, 0);
        bcast(recvbuf, 0);
    }

    /**
     * Reduce to rank 0, then broadcast recvbuf.length elements from rank 0.
     */
    public void allReduce(char[] sendbuf, char[] recvbuf,
                          Reduction f) throws IOException {
        reduce(sendbuf, recvbuf, f, 0);
        bcast(recvbuf, 0);
    }

    /**
     * Rank 0 is always the root. All ranks end with the reduced array.
     */
    public void allReduce(short[] sendbuf, short[] recvbuf,
                          Reduction f) throws IOException {
        reduce(sendbuf, recvbuf, f, 0);
        bcast(recvbuf, 0);
    }

    /**
     * With a sum over contributions 1, 2 and 3, every rank's recvbuf ends as 6.
     */
    public void allReduce(int[] sendbuf, int[] recvbuf,
                          Reduction f) throws IOException {
        reduce(sendbuf, recvbuf, f, 0);
        bcast(recvbuf, 0);
    }

    /**
     * Reduce to rank 0, then broadcast from rank 0.
     */
    public void allReduce(float[] sendbuf, float[] recvbuf,
                          Reduction f) throws IOException {
        reduce(sendbuf, recvbuf, f, 0);
        bcast(recvbuf, 0);
    }

    /**
     * Reduce to rank 0, then broadcast from rank 0.
     */
    public void allReduce(long[] sendbuf, long[] recvbuf,
                          Reduction f) throws IOException {
        reduce(sendbuf, recvbuf, f, 0);
        bcast(recvbuf, 0);
    }

    /**
     * Reduce to rank 0, then broadcast from rank 0.
     */
    public void allReduce(double[] sendbuf, double[] recvbuf,
                          Reduction f) throws IOException {
        reduce(sendbuf, recvbuf, f, 0);
        bcast(recvbuf, 0);
    }

    /**
       Prefix reduction of data on an array of the elements of type
       <code>byte</code>.
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store the reduction of the contributions of this
       and all lower-ranked processes
       @param f reduction function and its neutral element
    */

    public void scan(byte[] sendbuf, byte[] recvbuf,
                     Reduction f) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // The prefix travels rank 0, 1, ..., size-1, and each rank waits for its predecessor, so
        // the last rank finishes after all the others have sent. With a sum and contributions 1, 2
        // and 3 on ranks 0, 1 and 2, recvbuf ends as 1, 3 and 6.
        if (rank == 0) {                             // first process
            // Rank 0 has no predecessor. It starts from the value initByte puts into recvbuf and
            // then folds in its own contribution.
            f.initByte(recvbuf);
            f.opByte(sendbuf, recvbuf);
            // The prefix goes on only after this rank's contribution is folded in, so rank 1
            // receives the result of rank 0 alone. With one rank there is no one to send to.
            if (size > 1) {
                send(recvbuf, rank+1);
            }
        } else if (rank == size-1) {                 // last process
            // Receiving replaces recvbuf entirely with the prefix of ranks 0..rank-1. Whatever the
            // caller left in it is discarded.
            recv(recvbuf, rank-1);
            // The last rank has no successor, so it keeps the full prefix and sends nothing.
            f.opByte(sendbuf, recvbuf);
        } else {                                     // intermediate processes
            // This rank's contribution is folded in after the received prefix, so the operands are
            // combined in rank order.
            recv(recvbuf, rank-1);
            f.opByte(sendbuf, recvbuf);
            send(recvbuf, rank+1);
        }
    }

    /**
       Prefix reduction of data on an array of the elements of type
       <code>char</code>.
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store the reduction of the contributions of this
       and all lower-ranked processes
       @param f reduction function and its neutral element
    */

    public void scan(char[] sendbuf, char[] recvbuf,
                     Reduction f) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // As in the byte version, the prefix passes from rank to rank in ascending order, starting
        // from initChar at rank 0.
        if (rank == 0) {                             // first process
            f.initChar(recvbuf);
            f.opChar(sendbuf, recvbuf);
            if (size > 1) {
                send(recvbuf, rank+1);
            }
        } else if (rank == size-1) {                 // last process
            // The last rank receives the prefix of all lower ranks and adds its own contribution
            // without forwarding.
            recv(recvbuf, rank-1);
            f.opChar(sendbuf, recvbuf);
        } else {                                     // intermediate processes
            // The received prefix overwrites recvbuf, this rank's contribution is folded in, and
            // the result goes to rank+1.
            recv(recvbuf, rank-1);
            f.opChar(sendbuf, recvbuf);
            send(recvbuf, rank+1);
        }
    }

    /**
       Prefix reduction of data on an array of the elements of type
       <code>short</code>.
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store the reduction of the contributions of this
       and all lower-ranked processes
       @param f reduction function and its neutral element
    */

    public void scan(short[] sendbuf, short[] recvbuf,
                     Reduction f) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // The chain order is fixed: rank k returns only after ranks 0..k-1 have sent their
        // prefixes on.
        if (rank == 0) {                             // first process
            f.initShort(recvbuf);
            f.opShort(sendbuf, recvbuf);
            if (size > 1) {
                send(recvbuf, rank+1);
            }
        } else if (rank == size-1) {                 // last process
            recv(recvbuf, rank-1);
            f.opShort(sendbuf, recvbuf);
        } else {                                     // intermediate processes
            recv(recvbuf, rank-1);
            f.opShort(sendbuf, recvbuf);
            send(recvbuf, rank+1);
        }
    }

    /**
       Prefix reduction of data on an array of the elements of type
       <code>int</code>.
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store the reduction of the contributions of this
       and all lower-ranked processes
       @param f reduction function and its neutral element
    */

    public void scan(int[] sendbuf, int[] recvbuf,
                     Reduction f) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // For a sum of ints with contributions 5, 5, 5, the ranks end with 5, 10 and 15.
        if (rank == 0) {                             // first process
            f.initInt(recvbuf);
            f.opInt(sendbuf, recvbuf);
            if (size > 1) {
                send(recvbuf, rank+1);
            }
        } else if (rank == size-1) {                 // last process
            recv(recvbuf, rank-1);
            f.opInt(sendbuf, recvbuf);
        } else {                                     // intermediate processes
            // The prefix is forwarded only after opInt has added this rank's value.
            recv(recvbuf, rank-1);
            f.opInt(sendbuf, recvbuf);
            send(recvbuf, rank+1);
        }
    }

    /**
       Prefix reduction of data on an array of the elements of type
       <code>float</code>.
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store the reduction of the contributions of this
       and all lower-ranked processes
       @param f reduction function and its neutral element
    */

    public void scan(float[] sendbuf, float[] recvbuf,
                     Reduction f) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // The float prefix is built in rank order, so with non-associative float addition the
        // result depends on that order.
        if (rank == 0) {                             // first process
            f.initFloat(recvbuf);
            f.opFloat(sendbuf, recvbuf);
            if (size > 1) {
                send(recvbuf, rank+1);
            }
        } else if (rank == size-1) {                 // last process
            recv(recvbuf, rank-1);
            f.opFloat(sendbuf, recvbuf);
        } else {                                     // intermediate processes
            recv(recvbuf, rank-1);
            f.opFloat(sendbuf, recvbuf);
            send(recvbuf, rank+1);
        }
    }

    /**
       Prefix reduction of data on an array of the elements of type
       <code>long</code>.
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store the reduction of the contributions of this
       and all lower-ranked processes
       @param f reduction function and its neutral element
    */

    public void scan(long[] sendbuf, long[] recvbuf,
                     Reduction f) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // Rank 0 starts from initLong, and every later rank overwrites recvbuf with the received
        // prefix.
        if (rank == 0) {                             // first process
            f.initLong(recvbuf);
            f.opLong(sendbuf, recvbuf);
            if (size > 1) {
                send(recvbuf, rank+1);
            }
        } else if (rank == size-1) {                 // last process
            recv(recvbuf, rank-1);
            f.opLong(sendbuf, recvbuf);
        } else {                                     // intermediate processes
            recv(recvbuf, rank-1);
            f.opLong(sendbuf, recvbuf);
            send(recvbuf, rank+1);
        }
    }

    /**
       Prefix reduction of data on an array of the elements of type
       <code>double</code>.
       @param sendbuf contribution of the processor to be reduced
       @param recvbuf to store the reduction of the contributions of this
       and all lower-ranked processes
       @param f reduction function and its neutral element
    */

    public void scan(double[] sendbuf, double[] recvbuf,
                     Reduction f) throws IOException {
        assert sendbuf.length == recvbuf.length : "send.length != recv.length";
        // The double prefix is built strictly in rank order, from rank 0 to rank size-1.
        if (rank == 0) {                             // first process
            f.initDouble(recvbuf);
            f.opDouble(sendbuf, recvbuf);
            if (size > 1) {
                send(recvbuf, rank+1);
            }
        } else if (rank == size-1) {                 // last process
            recv(recvbuf, rank-1);
            f.opDouble(sendbuf, recvbuf);
        } else {                                     // intermediate processes
            recv(recvbuf, rank-1);
            f.opDouble(sendbuf, recvbuf);
            send(recvbuf, rank+1);
        }
    }

    /**
       Gather data elements of an array of the elements of type
       <code>byte</code> from all processes.
       @param sendBuffer the sent data
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gather(byte[] sendBuffer,
                       byte[] recvBuffer, int root) throws IOException {
        if (rank == root) {
            // Blocks are placed by rank. With sendBuffer length 4 and size 3, rank 2's block goes
            // to recvBuffer 8..11. Every rank must send the same length, and the root's recvBuffer
            // must hold size*length elements.
            System.arraycopy(sendBuffer, 0,
                             recvBuffer, rank*sendBuffer.length,
                             sendBuffer.length);
            // One receive thread per other rank, each writing its own disjoint slot. The root's
            // own entry stays null and await skips it.
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, i*sendBuffer.length,
                                      sendBuffer.length, i);
                }
            }
            // recvBuffer is complete only after this wait returns.
            await(thread);
        } else {
            // Non-root ranks send their whole sendBuffer and never touch recvBuffer.
            send(sendBuffer, root);
        }
    }

    /**
       Gather data elements of an array of the elements of type
       <code>char</code> from all processes.
       @param sendBuffer the sent data
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gather(char[] sendBuffer,
                       char[] recvBuffer, int root) throws IOException {
        if (rank == root) {
            // The root's block goes to slot rank*length. The others are received concurrently.
            System.arraycopy(sendBuffer, 0,
                             recvBuffer, rank*sendBuffer.length,
                             sendBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, i*sendBuffer.length,
                                      sendBuffer.length, i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
       Gather data elements of an array of the elements of type
       <code>short</code> from all processes.
       @param sendBuffer the sent data
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gather(short[] sendBuffer,
                       short[] recvBuffer, int root) throws IOException {
        if (rank == root) {
            // Slot i starts at i*sendBuffer.length.
            System.arraycopy(sendBuffer, 0,
                             recvBuffer, rank*sendBuffer.length,
                             sendBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, i*sendBuffer.length,
                                      sendBuffer.length, i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
       Gather data elements of an array of the elements of type
       <code>int</code> from all processes.
       @param sendBuffer the sent data
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gather(int[] sendBuffer,
                       int[] recvBuffer, int root) throws IOException {
        if (rank == root) {
            // With sendBuffer length 2 and size 4, recvBuffer needs 8 ints, and rank 3 fills 6..7.
            System.arraycopy(sendBuffer, 0,
                             recvBuffer, rank*sendBuffer.length,
                             sendBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, i*sendBuffer.length,
                                      sendBuffer.length, i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
       Gather data elements of an array of the elements of type
       <code>float</code> from all processes.
       @param sendBuffer the sent data
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gather(float[] sendBuffer,
                       float[] recvBuffer, int root) throws IOException {
        if (rank == root) {
            // Blocks are placed by rank into disjoint slots.
            System.arraycopy(sendBuffer, 0,
                             recvBuffer, rank*sendBuffer.length,
                             sendBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, i*sendBuffer.length,
                                      sendBuffer.length, i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
       Gather data elements of an array of the elements of type
       <code>long</code> from all processes.
       @param sendBuffer the sent data
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gather(long[] sendBuffer,
                       long[] recvBuffer, int root) throws IOException {
        if (rank == root) {
            // Blocks are placed by rank into disjoint slots.
            System.arraycopy(sendBuffer, 0,
                             recvBuffer, rank*sendBuffer.length,
                             sendBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, i*sendBuffer.length,
                                      sendBuffer.length, i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
       Gather data elements of an array of the elements of type
       <code>double</code> from all processes.
       @param sendBuffer the sent data
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gather(double[] sendBuffer,
                       double[] recvBuffer, int root) throws IOException {
        if (rank == root) {
            // Blocks are placed by rank into disjoint slots.
            System.arraycopy(sendBuffer, 0,
                             recvBuffer, rank*sendBuffer.length,
                             sendBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, i*sendBuffer.length,
                                      sendBuffer.length, i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
     * This gathers at rank 0 and then broadcasts the whole recvBuffer from rank 0. The broadcast
     * uses recvBuffer.length, so every rank's recvBuffer must hold size*sendBuffer.length
     * elements.
     */
    public void allGather(byte[] sendBuffer,
                          byte[] recvBuffer) throws IOException {
        gather(sendBuffer, recvBuffer, 0);
        bcast(recvBuffer, 0);
    }

    /**
     * Gather to rank 0, then broadcast the whole recvBuffer.
     */
    public void allGather(char[] sendBuffer,
                          char[] recvBuffer) throws IOException {
        gather(sendBuffer, recvBuffer, 0);
        bcast(recvBuffer, 0);
    }

    /**
     * Gather to rank 0, then broadcast the whole recvBuffer.
     */
    public void allGather(short[] sendBuffer,
                          short[] recvBuffer) throws IOException {
        gather(sendBuffer, recvBuffer, 0);
        bcast(recvBuffer, 0);
    }

    /**
     * Gather to rank 0, then broadcast the whole recvBuffer.
     */
    public void allGather(int[] sendBuffer,
                          int[] recvBuffer) throws IOException {
        gather(sendBuffer, recvBuffer, 0);
        bcast(recvBuffer, 0);
    }

    /**
     * Gather to rank 0, then broadcast the whole recvBuffer.
     */
    public void allGather(float[] sendBuffer,
                          float[] recvBuffer) throws IOException {
        gather(sendBuffer, recvBuffer, 0);
        bcast(recvBuffer, 0);
    }

    /**
     * Gather to rank 0, then broadcast the whole recvBuffer.
     */
    public void allGather(long[] sendBuffer,
                          long[] recvBuffer) throws IOException {
        gather(sendBuffer, recvBuffer, 0);
        bcast(recvBuffer, 0);
    }

    /**
     * Gather to rank 0, then broadcast the whole recvBuffer.
     */
    public void allGather(double[] sendBuffer,
                          double[] recvBuffer) throws IOException {
        gather(sendBuffer, recvBuffer, 0);
        bcast(recvBuffer, 0);
    }

    /**
       Gather variable numbers of data elements of an array of the elements
       <code>byte</code> from all processes.
       @param sendBuffer the sent data
       @param index an array of indices into the receive buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gatherv(byte[] sendBuffer, int[] index,
                        byte[] recvBuffer, int root) throws IOException {
        // index has size+1 entries, and rank i's block fills recvBuffer[index[i]..index[i+1]-1].
        // With index {0,2,5,6}, rank 1's three elements land at 2..4.
        if (rank == root) {
            // The root copies only the first index[rank+1]-index[rank] elements of its own
            // sendBuffer.
            System.arraycopy(sendBuffer, 0, recvBuffer,
                             index[rank], index[rank+1]-index[rank]);
            // One receive thread per other rank. They write disjoint ranges when index is
            // nondecreasing, so they can run at the same time. The root's own slot stays null and
            // await skips it.
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            // recvBuffer is complete only after every receive thread has ended.
            await(thread);
        } else {
            // Non-root ranks send their whole sendBuffer. The root receives
            // index[rank+1]-index[rank] elements from them, so sendBuffer has that length.
            send(sendBuffer, root);
        }
    }

    /**
       Gather variable numbers of data elements of an array of the elements
       <code>char</code> from all processes.
       @param sendBuffer the sent data
       @param index an array of indices into the receive buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gatherv(char[] sendBuffer, int[] index,
                        char[] recvBuffer, int root) throws IOException {
        // Same layout as the byte version: rank i's block goes to index[i]..index[i+1]-1.
        if (rank == root) {
            System.arraycopy(sendBuffer, 0, recvBuffer,
                             index[rank], index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            // A non-root rank sends all of sendBuffer, sized to its slice of index.
            send(sendBuffer, root);
        }
    }

    /**
       Gather variable numbers of data elements of an array of the elements
       <code>short</code> from all processes.
       @param sendBuffer the sent data
       @param index an array of indices into the receive buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gatherv(short[] sendBuffer, int[] index,
                        short[] recvBuffer, int root) throws IOException {
        // index needs size+1 entries, and the root reads every one of them.
        if (rank == root) {
            System.arraycopy(sendBuffer, 0, recvBuffer,
                             index[rank], index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
       Gather variable numbers of data elements of an array of the elements
       <code>int</code> from all processes.
       @param sendBuffer the sent data
       @param index an array of indices into the receive buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gatherv(int[] sendBuffer, int[] index,
                        int[] recvBuffer, int root) throws IOException {
        // With index {0,1,1,4}, rank 1 contributes nothing and rank 2 fills 1..3.
        if (rank == root) {
            System.arraycopy(sendBuffer, 0, recvBuffer,
                             index[rank], index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
       Gather variable numbers of data elements of an array of the elements
       <code>float</code> from all processes.
       @param sendBuffer the sent data
       @param index an array of indices into the receive buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gatherv(float[] sendBuffer, int[] index,
                        float[] recvBuffer, int root) throws IOException {
        // Receive threads write disjoint ranges of recvBuffer at the same time.
        if (rank == root) {
            System.arraycopy(sendBuffer, 0, recvBuffer,
                             index[rank], index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
       Gather variable numbers of data elements of an array of the elements
       <code>long</code> from all processes.
       @param sendBuffer the sent data
       @param index an array of indices into the receive buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gatherv(long[] sendBuffer, int[] index,
                        long[] recvBuffer, int root) throws IOException {
        // The root copies its own slice and receives the others concurrently.
        if (rank == root) {
            System.arraycopy(sendBuffer, 0, recvBuffer,
                             index[rank], index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
       Gather variable numbers of data elements of an array of the elements
       <code>double</code> from all processes.
       @param sendBuffer the sent data
       @param index an array of indices into the receive buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process where the data is received
    */

    public void gatherv(double[] sendBuffer, int[] index,
                        double[] recvBuffer, int root) throws IOException {
        // Same layout as the byte version, by index.
        if (rank == root) {
            System.arraycopy(sendBuffer, 0, recvBuffer,
                             index[rank], index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = irecv(recvBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            send(sendBuffer, root);
        }
    }

    /**
     * Runs gatherv once with each rank as root, in order, so every rank ends with the full
     * recvBuffer. Each rank sends its sendBuffer size-1 times, and all ranks must pass the same
     * index.
     */
    public void allGatherv(byte[] sendBuffer, int[] index,
                           byte[] recvBuffer) throws IOException {
        for (int root = 0; root < size; root++) {
            gatherv(sendBuffer, index, recvBuffer, root);
        }
    }

    /**
     * Runs gatherv with each rank as root in turn.
     */
    public void allGatherv(char[] sendBuffer, int[] index,
                           char[] recvBuffer) throws IOException {
        for (int root = 0; root < size; root++) {
            gatherv(sendBuffer, index, recvBuffer, root);
        }
    }

    /**
     * Runs gatherv with each rank as root in turn.
     */
    public void allGatherv(short[] sendBuffer, int[] index,
                           short[] recvBuffer) throws IOException {
        for (int root = 0; root < size; root++) {
            gatherv(sendBuffer, index, recvBuffer, root);
        }
    }

    /**
     * Runs gatherv with each rank as root in turn.
     */
    public void allGatherv(int[] sendBuffer, int[] index,
                           int[] recvBuffer) throws IOException {
        for (int root = 0; root < size; root++) {
            gatherv(sendBuffer, index, recvBuffer, root);
        }
    }

    /**
     * Runs gatherv with each rank as root in turn.
     */
    public void allGatherv(float[] sendBuffer, int[] index,
                           float[] recvBuffer) throws IOException {
        for (int root = 0; root < size; root++) {
            gatherv(sendBuffer, index, recvBuffer, root);
        }
    }

    /**
     * Runs gatherv with each rank as root in turn.
     */
    public void allGatherv(long[] sendBuffer, int[] index,
                           long[] recvBuffer) throws IOException {
        for (int root = 0; root < size; root++) {
            gatherv(sendBuffer, index, recvBuffer, root);
        }
    }

    /**
     * Runs gatherv with each rank as root in turn.
     */
    public void allGatherv(double[] sendBuffer, int[] index,
                           double[] recvBuffer) throws IOException {
        for (int root = 0; root < size; root++) {
            gatherv(sendBuffer, index, recvBuffer, root);
        }
    }

    /**
       Scatter data elements of an array of the elements of type
       <code>byte</code> from the root process.
       @param sendBuffer the data to be sent
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatter(byte[] sendBuffer, byte[] recvBuffer,
                        int root) throws IOException {
        // The block for rank i is sendBuffer[i*len..(i+1)*len-1], where len is recvBuffer.length.
        // With len 4, rank 2 gets elements 8..11. sendBuffer is read only on the root.
        if (rank == root) {
            System.arraycopy(sendBuffer, rank*recvBuffer.length,
                             recvBuffer, 0, recvBuffer.length);
            // Send threads read disjoint ranges concurrently. The root must leave sendBuffer
            // unchanged until await returns.
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, i*recvBuffer.length,
                                      recvBuffer.length, i);
                }
            }
            await(thread);
        } else {
            // Non-root ranks receive recvBuffer.length elements, so all ranks use the same
            // recvBuffer length.
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter data elements of an array of the elements of type
       <code>char</code> from the root process.
       @param sendBuffer the data to be sent
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatter(char[] sendBuffer, char[] recvBuffer,
                        int root) throws IOException {
        if (rank == root) {
            // The root's own block is copied from rank*len. The others are sent concurrently.
            System.arraycopy(sendBuffer, rank*recvBuffer.length,
                             recvBuffer, 0, recvBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, i*recvBuffer.length,
                                      recvBuffer.length, i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter data elements of an array of the elements of type
       <code>short</code> from the root process.
       @param sendBuffer the data to be sent
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatter(short[] sendBuffer, short[] recvBuffer,
                        int root) throws IOException {
        if (rank == root) {
            // Block i starts at i*recvBuffer.length in sendBuffer.
            System.arraycopy(sendBuffer, rank*recvBuffer.length,
                             recvBuffer, 0, recvBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, i*recvBuffer.length,
                                      recvBuffer.length, i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter data elements of an array of the elements of type
       <code>int</code> from the root process.
       @param sendBuffer the data to be sent
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatter(int[] sendBuffer, int[] recvBuffer,
                        int root) throws IOException {
        if (rank == root) {
            // With recvBuffer length 3 and size 2, sendBuffer needs 6 ints.
            System.arraycopy(sendBuffer, rank*recvBuffer.length,
                             recvBuffer, 0, recvBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, i*recvBuffer.length,
                                      recvBuffer.length, i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter data elements of an array of the elements of type
       <code>float</code> from the root process.
       @param sendBuffer the data to be sent
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatter(float[] sendBuffer, float[] recvBuffer,
                        int root) throws IOException {
        if (rank == root) {
            // Blocks are sent by rank from disjoint ranges.
            System.arraycopy(sendBuffer, rank*recvBuffer.length,
                             recvBuffer, 0, recvBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, i*recvBuffer.length,
                                      recvBuffer.length, i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter data elements of an array of the elements of type
       <code>long</code> from the root process.
       @param sendBuffer the data to be sent
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatter(long[] sendBuffer, long[] recvBuffer,
                        int root) throws IOException {
        if (rank == root) {
            // Blocks are sent by rank from disjoint ranges.
            System.arraycopy(sendBuffer, rank*recvBuffer.length,
                             recvBuffer, 0, recvBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, i*recvBuffer.length,
                                      recvBuffer.length, i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter data elements of an array of the elements of type
       <code>double</code> from the root process.
       @param sendBuffer the data to be sent
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatter(double[] sendBuffer, double[] recvBuffer,
                        int root) throws IOException {
        if (rank == root) {
            // Blocks are sent by rank from disjoint ranges.
            System.arraycopy(sendBuffer, rank*recvBuffer.length,
                             recvBuffer, 0, recvBuffer.length);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, i*recvBuffer.length,
                                      recvBuffer.length, i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter variable numbers of data elements of an array of the elements
       <code>byte</code> from the root process.
       @param sendBuffer the data to be sent
       @param index an array of indices into the send buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatterv(byte[] sendBuffer, int[] index, byte[] recvBuffer,
                         int root) throws IOException {
        if (rank == root) {
            // The root's own slice index[rank]..index[rank+1]-1 goes to the start of its
            // recvBuffer.
            System.arraycopy(sendBuffer, index[rank],
                             recvBuffer, 0, index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    // The slice for rank i starts at index[i] and has index[i+1]-index[i]
                    // elements. With index {0,2,5,6}, rank 2 gets one element, sendBuffer[5].
                    thread[i] = isend(sendBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            // A non-root rank receives recvBuffer.length elements, so its recvBuffer is sized to
            // its slice.
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter variable numbers of data elements of an array of the elements
       <code>char</code> from the root process.
       @param sendBuffer the data to be sent
       @param index an array of indices into the send buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatterv(char[] sendBuffer, int[] index, char[] recvBuffer,
                         int root) throws IOException {
        if (rank == root) {
            // Slices come from index as in the byte version, and recvBuffer on each rank matches
            // its slice length.
            System.arraycopy(sendBuffer, index[rank],
                             recvBuffer, 0, index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter variable numbers of data elements of an array of the elements
       <code>short</code> from the root process.
       @param sendBuffer the data to be sent
       @param index an array of indices into the send buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatterv(short[] sendBuffer, int[] index, short[] recvBuffer,
                         int root) throws IOException {
        if (rank == root) {
            // index needs size+1 entries on the root.
            System.arraycopy(sendBuffer, index[rank],
                             recvBuffer, 0, index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter variable numbers of data elements of an array of the elements
       <code>int</code> from the root process.
       @param sendBuffer the data to be sent
       @param index an array of indices into the send buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatterv(int[] sendBuffer, int[] index, int[] recvBuffer,
                         int root) throws IOException {
        if (rank == root) {
            // Send threads read disjoint slices concurrently.
            System.arraycopy(sendBuffer, index[rank],
                             recvBuffer, 0, index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter variable numbers of data elements of an array of the elements
       <code>float</code> from the root process.
       @param sendBuffer the data to be sent
       @param index an array of indices into the send buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatterv(float[] sendBuffer, int[] index, float[] recvBuffer,
                         int root) throws IOException {
        if (rank == root) {
            // Slices are taken by index, and the root's own slice is copied first.
            System.arraycopy(sendBuffer, index[rank],
                             recvBuffer, 0, index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter variable numbers of data elements of an array of the elements
       <code>long</code> from the root process.
       @param sendBuffer the data to be sent
       @param index an array of indices into the send buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatterv(long[] sendBuffer, int[] index, long[] recvBuffer,
                         int root) throws IOException {
        if (rank == root) {
            // Slices are taken by index, and the root's own slice is copied first.
            System.arraycopy(sendBuffer, index[rank],
                             recvBuffer, 0, index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Scatter variable numbers of data elements of an array of the elements
       <code>double</code> from the root process.
       @param sendBuffer the data to be sent
       @param index an array of indices into the send buffer.
       The indices must be non-negative and nondecreasing
       @param recvBuffer to store received data
       @param root the rank of the process which sends the data
    */

    public void scatterv(double[] sendBuffer, int[] index, double[] recvBuffer,
                         int root) throws IOException {
        if (rank == root) {
            // Slices are taken by index, and the root's own slice is copied first.
            System.arraycopy(sendBuffer, index[rank],
                             recvBuffer, 0, index[rank+1]-index[rank]);
            Thread[] thread = new Thread[size];
            for (int i = 0; i < size; i++) {
                if (i != rank) {
                    thread[i] = isend(sendBuffer, index[i],
                                      index[i+1]-index[i], i);
                }
            }
            await(thread);
        } else {
            recv(recvBuffer, root);
        }
    }

    /**
       Global data exchange.
       @param sendBuffer the sent data.
       Elements i*count to (i+1)*count-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements i*count to (i+1)*count-1 of this array store data
       received from process i.
       @param count the number of data elements exchanged per process
    */

    public void allToAll(byte[] sendBuffer,
                         byte[] recvBuffer, int count) throws IOException {
        // Each rank takes a turn as root, in order 0..size-1. In its turn the root sends one block
        // to every other rank, one after another with blocking sends, while every other rank
        // receives from it. All processes must run these rounds in the same order, or a receive
        // waits on a rank that is not sending.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    // A process's own block is copied locally, from and to offset root*count,
                    // instead of being sent to itself.
                    if (i == root) {
                        System.arraycopy(sendBuffer, root*count,
                                         recvBuffer, root*count, count);
                    } else {
                        // Block i goes to rank i. With count 2, rank 1 sends sendBuffer elements
                        // 4..5 to rank 2, which stores them at 2..3, the slot for sender rank 1.
                        send(sendBuffer, i*count, count, i);
                    }
                }
            } else {
                // The block from the current root is stored at root*count, so recvBuffer is laid
                // out by sender rank.
                recv(recvBuffer, root*count, count, root);
            }
        }
    }

    /**
       Global data exchange.
       @param sendBuffer the sent data.
       Elements i*count to (i+1)*count-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements i*count to (i+1)*count-1 of this array store data
       received from process i.
       @param count the number of data elements exchanged per process
    */

    public void allToAll(char[] sendBuffer,
                         char[] recvBuffer, int count) throws IOException {
        // Same round order as the byte version: rank r sends in round r and receives in every
        // other round.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, root*count,
                                         recvBuffer, root*count, count);
                    } else {
                        // Block i, elements i*count..(i+1)*count-1, goes to rank i.
                        send(sendBuffer, i*count, count, i);
                    }
                }
            } else {
                // Data from rank root lands at root*count in recvBuffer.
                recv(recvBuffer, root*count, count, root);
            }
        }
    }

    /**
       Global data exchange.
       @param sendBuffer the sent data.
       Elements i*count to (i+1)*count-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements i*count to (i+1)*count-1 of this array store data
       received from process i.
       @param count the number of data elements exchanged per process
    */

    public void allToAll(short[] sendBuffer,
                         short[] recvBuffer, int count) throws IOException {
        // One round per rank in ascending order. Every process must call this with the same count.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, root*count,
                                         recvBuffer, root*count, count);
                    } else {
                        send(sendBuffer, i*count, count, i);
                    }
                }
            } else {
                recv(recvBuffer, root*count, count, root);
            }
        }
    }

    /**
       Global data exchange.
       @param sendBuffer the sent data.
       Elements i*count to (i+1)*count-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements i*count to (i+1)*count-1 of this array store data
       received from process i.
       @param count the number of data elements exchanged per process
    */

    public void allToAll(int[] sendBuffer,
                         int[] recvBuffer, int count) throws IOException {
        // Rounds run in rank order. In round root only that rank sends, and every other rank
        // receives from it.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, root*count,
                                         recvBuffer, root*count, count);
                    } else {
                        send(sendBuffer, i*count, count, i);
                    }
                }
            } else {
                recv(recvBuffer, root*count, count, root);
            }
        }
    }

    /**
       Global data exchange.
       @param sendBuffer the sent data.
       Elements i*count to (i+1)*count-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements i*count to (i+1)*count-1 of this array store data
       received from process i.
       @param count the number of data elements exchanged per process
    */

    public void allToAll(float[] sendBuffer,
                         float[] recvBuffer, int count) throws IOException {
        // Same round structure as the byte version. sendBuffer and recvBuffer each need size*count
        // elements.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, root*count,
                                         recvBuffer, root*count, count);
                    } else {
                        send(sendBuffer, i*count, count, i);
                    }
                }
            } else {
                recv(recvBuffer, root*count, count, root);
            }
        }
    }

    /**
       Global data exchange.
       @param sendBuffer the sent data.
       Elements i*count to (i+1)*count-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements i*count to (i+1)*count-1 of this array store data
       received from process i.
       @param count the number of data elements exchanged per process
    */

    public void allToAll(long[] sendBuffer,
                         long[] recvBuffer, int count) throws IOException {
        // Each round has one sender, the current root. The blocking sends in the inner loop go to
        // ranks in ascending order.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, root*count,
                                         recvBuffer, root*count, count);
                    } else {
                        send(sendBuffer, i*count, count, i);
                    }
                }
            } else {
                recv(recvBuffer, root*count, count, root);
            }
        }
    }

    /**
       Global data exchange.
       @param sendBuffer the sent data.
       Elements i*count to (i+1)*count-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements i*count to (i+1)*count-1 of this array store data
       received from process i.
       @param count the number of data elements exchanged per process
    */

    public void allToAll(double[] sendBuffer,
                         double[] recvBuffer, int count) throws IOException {
        // One round per rank. The own block is copied, and every other block is sent or received
        // with blocking calls.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, root*count,
                                         recvBuffer, root*count, count);
                    } else {
                        send(sendBuffer, i*count, count, i);
                    }
                }
            } else {
                recv(recvBuffer, root*count, count, root);
            }
        }
    }

    /**
       Global data exchange with variable numbers of elements.
       @param sendBuffer the sent data.
       Elements index[i] to index[i+1]-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements recvIndex[i] to recvIndex[i+1]-1 of this array store data
       received from process i.
       @param index an array of indices into the send buffer
       @param recvIndex an array of indices into the receive buffer
    */

    public void allToAllv(byte[] sendBuffer,
                          byte[] recvBuffer, int[] index, int[] recvIndex) throws IOException {
        // The rounds are the same as in allToAll, but slice bounds come from index when sending
        // and from recvIndex when receiving. Both are read up to [size], so they need at least
        // size+1 entries.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        // The own slice, elements index[root]..index[root+1]-1 of sendBuffer, is
                        // copied to recvBuffer at recvIndex[root].
                        System.arraycopy(sendBuffer, index[root],
                                         recvBuffer, recvIndex[root],
                                         index[root+1]-index[root]);
                    } else {
                        // The slice for rank i is sendBuffer[index[i]..index[i+1]-1]. With index
                        // {0,2,5,6}, rank 1's slice is elements 2..4, three elements.
                        send(sendBuffer, index[i],
                             index[i+1]-index[i], i);
                    }
                }
            } else {
                // The receiver places the data from root at recvIndex[root] and takes
                // recvIndex[root+1]-recvIndex[root] elements as its count.
                recv(recvBuffer, recvIndex[root],
                     recvIndex[root+1]-recvIndex[root], root);
            }
        }
    }

    /**
       Global data exchange with variable numbers of elements.
       @param sendBuffer the sent data.
       Elements index[i] to index[i+1]-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements recvIndex[i] to recvIndex[i+1]-1 of this array store data
       received from process i.
       @param index an array of indices into the send buffer
       @param recvIndex an array of indices into the receive buffer
    */

    public void allToAllv(char[] sendBuffer,
                          char[] recvBuffer, int[] index, int[] recvIndex) throws IOException {
        // One round per rank in ascending order, with slices taken from index as in the byte
        // version.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, index[root],
                                         recvBuffer, recvIndex[root],
                                         index[root+1]-index[root]);
                    } else {
                        send(sendBuffer, index[i],
                             index[i+1]-index[i], i);
                    }
                }
            } else {
                recv(recvBuffer, recvIndex[root],
                     recvIndex[root+1]-recvIndex[root], root);
            }
        }
    }

    /**
       Global data exchange with variable numbers of elements.
       @param sendBuffer the sent data.
       Elements index[i] to index[i+1]-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements recvIndex[i] to recvIndex[i+1]-1 of this array store data
       received from process i.
       @param index an array of indices into the send buffer
       @param recvIndex an array of indices into the receive buffer
    */

    public void allToAllv(short[] sendBuffer,
                          short[] recvBuffer, int[] index, int[] recvIndex) throws IOException {
        // index and recvIndex must have size+1 entries.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, index[root],
                                         recvBuffer, recvIndex[root],
                                         index[root+1]-index[root]);
                    } else {
                        send(sendBuffer, index[i],
                             index[i+1]-index[i], i);
                    }
                }
            } else {
                recv(recvBuffer, recvIndex[root],
                     recvIndex[root+1]-recvIndex[root], root);
            }
        }
    }

    /**
       Global data exchange with variable numbers of elements.
       @param sendBuffer the sent data.
       Elements index[i] to index[i+1]-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements recvIndex[i] to recvIndex[i+1]-1 of this array store data
       received from process i.
       @param index an array of indices into the send buffer
       @param recvIndex an array of indices into the receive buffer
    */

    public void allToAllv(int[] sendBuffer,
                          int[] recvBuffer, int[] index, int[] recvIndex) throws IOException {
        // In round root only that rank sends, slice i going to rank i. Every other rank receives
        // into its slot recvIndex[root].
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, index[root],
                                         recvBuffer, recvIndex[root],
                                         index[root+1]-index[root]);
                    } else {
                        send(sendBuffer, index[i],
                             index[i+1]-index[i], i);
                    }
                }
            } else {
                recv(recvBuffer, recvIndex[root],
                     recvIndex[root+1]-recvIndex[root], root);
            }
        }
    }

    /**
       Global data exchange with variable numbers of elements.
       @param sendBuffer the sent data.
       Elements index[i] to index[i+1]-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements recvIndex[i] to recvIndex[i+1]-1 of this array store data
       received from process i.
       @param index an array of indices into the send buffer
       @param recvIndex an array of indices into the receive buffer
    */

    public void allToAllv(float[] sendBuffer,
                          float[] recvBuffer, int[] index, int[] recvIndex) throws IOException {
        // Same round structure and slice bounds as the byte version.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, index[root],
                                         recvBuffer, recvIndex[root],
                                         index[root+1]-index[root]);
                    } else {
                        send(sendBuffer, index[i],
                             index[i+1]-index[i], i);
                    }
                }
            } else {
                recv(recvBuffer, recvIndex[root],
                     recvIndex[root+1]-recvIndex[root], root);
            }
        }
    }

    /**
       Global data exchange with variable numbers of elements.
       @param sendBuffer the sent data.
       Elements index[i] to index[i+1]-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements recvIndex[i] to recvIndex[i+1]-1 of this array store data
       received from process i.
       @param index an array of indices into the send buffer
       @param recvIndex an array of indices into the receive buffer
    */

    public void allToAllv(long[] sendBuffer,
                          long[] recvBuffer, int[] index, int[] recvIndex) throws IOException {
        // The own slice is copied in place, and all others are exchanged with blocking calls in
        // rank order.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, index[root],
                                         recvBuffer, recvIndex[root],
                                         index[root+1]-index[root]);
                    } else {
                        send(sendBuffer, index[i],
                             index[i+1]-index[i], i);
                    }
                }
            } else {
                recv(recvBuffer, recvIndex[root],
                     recvIndex[root+1]-recvIndex[root], root);
            }
        }
    }

    /**
       Global data exchange with variable numbers of elements.
       @param sendBuffer the sent data.
       Elements index[i] to index[i+1]-1 of this array are sent to
       process i.
       @param recvBuffer the array to store the received data.
       Elements recvIndex[i] to recvIndex[i+1]-1 of this array store data
       received from process i.
       @param index an array of indices into the send buffer
       @param recvIndex an array of indices into the receive buffer
    */

    public void allToAllv(double[] sendBuffer,
                          double[] recvBuffer, int[] index, int[] recvIndex) throws IOException {
        // The slice a process sends to rank i must have the length rank i gives it in recvIndex,
        // or the rounds pair sends with receives of different lengths.
        for (int root = 0; root < size; root++) {
            if (root == rank) {
                for (int i = 0; i < size; i++) {
                    if (i == root) {
                        System.arraycopy(sendBuffer, index[root],
                                         recvBuffer, recvIndex[root],
                                         index[root+1]-index[root]);
                    } else {
                        send(sendBuffer, index[i],
                             index[i+1]-index[i], i);
                    }
                }
            } else {
                recv(recvBuffer, recvIndex[root],
                     recvIndex[root+1]-recvIndex[root], root);
            }
        }
    }

    /**
       Wait until all threads are terminated. Throws a RuntimeException
       if interrupted while waiting, and the IOException of a failed
       isend or irecv thread.
    */

    public void await(Thread[] thread) throws IOException {
        // Threads are joined in array order. An interrupt ends the loop with a RuntimeException,
        // and a failed thread with its IOException; the threads after that point are not joined.
        for (int i = 0; i < thread.length; i++) {
            await(thread[i]);
        }
    }

    /**
       Wait until a thread is terminated. Throws a RuntimeException
       if interrupted while waiting, and the IOException that ended
       the send or receive of an isend or irecv thread.
    */

    public void await(Thread thread) throws IOException {
        // A null entry is the caller's own slot in the collectives, which start no thread for
        // their own rank, so null is skipped rather than joined.
        if (thread == null) {
            return;
        }
        try {
            // join returns when the thread has ended for any reason, including an exception thrown
            // inside it.
            thread.join();
        } catch (InterruptedException e) {
            // The InterruptedException is wrapped in an unchecked exception so callers need not
            // declare it. Java clears the interrupted status when it throws that exception, and it
            // is not set again here.
            throw new RuntimeException(e);
        }
        if (thread instanceof Worker && ((Worker) thread).failure != null) {
            throw ((Worker) thread).failure;
        }
    }

    /**
       The thread of an isend or irecv. It keeps the IOException that
       ended its send or receive, for await to throw.
    */

    protected static class Worker extends Thread {
        protected IOException failure;
    }

    /**
       Separate the processes into new communication domains.
       Processes with the same color will constitute the same new domain.
    */

    public Communicator split(int color) throws IOException {
        // This is a collective call. Each rank contributes one int, and afterwards colors[i] is
        // the color of rank i.
        int[] colors = new int[size];
        allGather(new int[] { color }, colors);
        // The first pass counts the members so that ranks can be allocated at its exact size.
        int k = 0;
        for (int i = 0; i < size; i++) {
            if (colors[i] == color) {
                k++;
            }
        }
        int[] ranks = new int[k];
        int subRank = 0;
        k = 0;
        // The second pass stores the members' global ranks in ascending order, so sub-ranks keep
        // the order of global ranks. With colors {1,0,1,1}, ranks 0, 2 and 3 get ranks {0,2,3} and
        // sub-ranks 0, 1 and 2, and rank 1 gets {1} and sub-rank 0.
        for (int i = 0; i < size; i++) {
            if (colors[i] == color) {
                // This rank always matches its own color, so subRank is always assigned in this
                // loop.
                if (i == rank) {
                    subRank = k;
                }
                ranks[k++] = i;
            }
        }
        // The new communicator sends through this one, translating each sub-rank with ranks.
        return new SubCommunicator(this, subRank, ranks);
    }

    /**
       Separate the processes into new communication domains.
       Processes whose ranks are listed in the array constitute a new
       domain; the other processes keep this communicator.
    */

    public Communicator split(int[] ranks) {
        // No messages are exchanged, so each rank decides alone. Every listed rank must pass the
        // same array. The sub-rank is the position in the array: with {4,1,7}, rank 7 becomes
        // sub-rank 2. If a rank is listed twice, its first position is used.
        for (int i = 0; i < ranks.length; i++) {
            if (ranks[i] == rank) {
                return new SubCommunicator(this, i, ranks);
            }
        }
        // A rank not in the list gets this very communicator back, not a new one.
        return this;
    }


/**
   Sub-communicator
 */

protected class SubCommunicator extends Communicator {

    /**
       Global communicator
    */

    protected Communicator comm;

    /**
       An array of absolute ranks
    */

    protected int[] ranks;

    /**
       Sub-communicator constructor
    */

    public SubCommunicator(Communicator comm, int rank, int[] ranks) {
        // The super constructor checks that 0 <= rank < ranks.length, and size becomes
        // ranks.length. The ranks array is stored, not copied, so later changes to it change the
        // rank mapping.
        super(rank, ranks.length);
        this.comm = comm;
        this.ranks = ranks;
    }

    public void send(byte[] sendBuffer, int offset,
                     int count, int rank) throws IOException {
        // The rank parameter is the peer's sub-rank and hides the field of the same name.
        // ranks[rank] turns it into a rank of comm. A sub-rank outside 0..ranks.length-1 throws
        // ArrayIndexOutOfBoundsException.
        comm.send(sendBuffer, offset, count, ranks[rank]);
    }

    public void recv(byte[] recvBuffer, int offset, int count,
                     int rank) throws IOException {
        // The source is given as a sub-rank and translated the same way, so all inherited
        // collectives run over sub-ranks.
        comm.recv(recvBuffer, offset, count, ranks[rank]);
    }

    public void send(char[] sendBuffer, int offset,
                     int count, int rank) throws IOException {
        // Translation through ranks applies at every level, so a SubCommunicator of a
        // SubCommunicator maps ranks twice.
        comm.send(sendBuffer, offset, count, ranks[rank]);
    }

    public void recv(char[] recvBuffer, int offset, int count,
                     int rank) throws IOException {
        // The peer sub-rank is mapped to comm's rank before the call.
        comm.recv(recvBuffer, offset, count, ranks[rank]);
    }

    public void send(short[] sendBuffer, int offset,
                     int count, int rank) throws IOException {
        // The rank argument is a sub-rank, not this process's rank.
        comm.send(sendBuffer, offset, count, ranks[rank]);
    }

    public void recv(short[] recvBuffer, int offset, int count,
                     int rank) throws IOException {
        // The source sub-rank becomes ranks[rank] in comm.
        comm.recv(recvBuffer, offset, count, ranks[rank]);
    }

    public void send(int[] sendBuffer, int offset,
                     int count, int rank) throws IOException {
        // Only the peer rank changes. Buffer, offset and count go to comm as given.
        comm.send(sendBuffer, offset, count, ranks[rank]);
    }

    public void recv(int[] recvBuffer, int offset, int count,
                     int rank) throws IOException {
        // The source is translated through ranks, and buffer, offset and count pass through
        // unchanged.
        comm.recv(recvBuffer, offset, count, ranks[rank]);
    }

    public void send(float[] sendBuffer, int offset,
                     int count, int rank) throws IOException {
        // The peer rank is the sub-rank translated through ranks.
        comm.send(sendBuffer, offset, count, ranks[rank]);
    }

    public void recv(float[] recvBuffer, int offset, int count,
                     int rank) throws IOException {
        // The source sub-rank is translated through ranks.
        comm.recv(recvBuffer, offset, count, ranks[rank]);
    }

    public void send(long[] sendBuffer, int offset,
                     int count, int rank) throws IOException {
        // Sub-rank to comm rank through ranks.
        comm.send(sendBuffer, offset, count, ranks[rank]);
    }

    public void recv(long[] recvBuffer, int offset, int count,
                     int rank) throws IOException {
        // Sub-rank to comm rank through ranks.
        comm.recv(recvBuffer, offset, count, ranks[rank]);
    }

    public void send(double[] sendBuffer, int offset,
                     int count, int rank) throws IOException {
        // Sub-rank to comm rank through ranks.
        comm.send(sendBuffer, offset, count, ranks[rank]);
    }

    public void recv(double[] recvBuffer, int offset, int count,
                     int rank) throws IOException {
        // Sub-rank to comm rank through ranks.
        comm.recv(recvBuffer, offset, count, ranks[rank]);
    }
}
}
