/*
 * Runs the connector's connect step once DelayedConnectRunnable posts it to the connector's
 * handler.
 */
package net.dalrivik.snwComm;

final class ConnectRunnable implements Runnable {
	ConnectRunnable(DelayedConnectRunnable runner) {
		this.runner = runner;
	}
	
	final DelayedConnectRunnable runner;
	
	@Override
	public final void run() {
		runner.connector.connect();
	}
}
