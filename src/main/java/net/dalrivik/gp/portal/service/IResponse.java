/*
 * Send result: an int status and a byte payload, each fetched separately.
 */
package net.dalrivik.gp.portal.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IResponse extends IInterface {
	public int getStatus()throws RemoteException;
	public byte[] getData()throws RemoteException;
}
