package unnamed;

public class SignalGate
{
	private boolean signaled;


	public SignalGate()
	{
		signaled = false;
	}


	/**
	 * Returns once the gate is signaled; an interrupt ends the wait silently.
	 */
	public final synchronized void await()
	{
		while( !signaled ) {
			try {
				wait();
			}
			catch( InterruptedException iexc ) {
				return;
			}
		}
	}


	/**
	 * Returns at once for a non-positive timeout or an earlier signal; an interrupt ends the wait
	 * silently.
	 */
	public final synchronized void awaitTimeout( long timeout )
	{
		if( timeout <= 0 ) {
			return;
		}
		if( signaled ) {
			return;
		}
		try {
			// Long waits are split into slices of at most one minute
			if( timeout < 60000 ) {
				wait( timeout );
			}
			else {
				long endtime = System.currentTimeMillis() + timeout;
				// After each one-minute slice the signal flag is checked, so a signal ends the
				// whole wait.
				while( true ) {
					long now = System.currentTimeMillis();
					long remain = endtime - now;
					if( remain < 0 ) {
						break;
					}
					if( remain <= 60000 ) {
						wait( remain );
						if( signaled ) {
							break;
						}
						break;
					}
					else {
						wait( 60000 );
						if( signaled ) {
							break;
						}
					}
				}
			}
		}
		catch( InterruptedException iexc ) {
		}
	}


	public final synchronized void signal()
	{
		signaled = true;
		notifyAll();
	}


	/**
	 * Clearing the flag also wakes the waiters of awaitTimeout, which then return as if timed out.
	 */
	public final synchronized void reset()
	{
		signaled = false;
		notifyAll();
	}
}
