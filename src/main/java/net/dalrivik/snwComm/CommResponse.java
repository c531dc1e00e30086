/*
 * Holds the status and byte payload returned by a portal request, along with the connector that
 * produced it.
 */
package net.dalrivik.snwComm;

public final class CommResponse {
	CommResponse(PortalConnector connector, int status, byte[] data) {
		this.connector = connector;
		this.status = status;
		this.data = data;
	}
	final PortalConnector connector;
	private int status;
	private byte[] data;
	
	public final int getStatus() {
		return status;
	}
	
	public final byte[] getData() {
		return data;
	}
	
}
