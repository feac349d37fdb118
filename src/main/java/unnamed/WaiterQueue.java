package unnamed;

import java.util.LinkedList;

/**
 * A queue of backup runs (Waiter objects) that one thread works through in order.
 */
abstract class WaiterQueue implements Runnable {
	protected final BackupSetScheduler scheduler;
	private final LinkedList queue = new LinkedList();
	private volatile boolean stopped = false;
	private Thread worker;

	WaiterQueue(BackupSetScheduler scheduler) {
		this.scheduler = scheduler;
	}

	/** Works on one run. */
	protected abstract void process(Waiter waiter) throws InterruptedException;

	public final synchronized void enqueue(Waiter waiter) {
		queue.addLast(waiter);
		notifyAll();
	}

	/** Ends the worker thread once it is between runs; runs still queued are dropped. */
	public final synchronized void stop() {
		stopped = true;
		notifyAll();
		if (worker != null) {
			worker.interrupt();
		}
	}

	protected final boolean isStopped() {
		return stopped;
	}

	public final void run() {
		synchronized (this) {
			worker = Thread.currentThread();
		}
		try {
			while (true) {
				Waiter waiter;
				synchronized (this) {
					while (!stopped && queue.isEmpty()) {
						wait();
					}
					if (stopped) {
						return;
					}
					waiter = (Waiter) queue.removeFirst();
				}
				process(waiter);
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
