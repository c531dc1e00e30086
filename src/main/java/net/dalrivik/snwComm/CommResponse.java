package net.dalrivik.snwComm;

public final class CommResponse {
	/**
	 * Keeps status and data as given; the array is not copied.
	 */
	CommResponse(PortalConnector c, int s, byte[] d) {
		connector = c;
		status = s;
		data = d;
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
