/*
 * Started on a new thread by PortalConnector, it schedules ConnectRunnable on the connector's
 * handler after 100 ms.
 */
package net.dalrivik.snwComm;

final class DelayedConnectRunnable implements Runnable {

	DelayedConnectRunnable(PortalConnector connector) {
		this.connector = connector;
	}
	
	final PortalConnector connector;
	
	@Override
	public final void run() {
		connector.handler.postDelayed(new ConnectRunnable(this), 100);
	}

}
