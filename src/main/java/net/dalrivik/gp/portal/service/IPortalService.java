/*
 * Contract shared by PortalServiceProxy, which sends each call over a binder, and
 * PortalServiceStub, which decodes and runs it on the service side.
 */
package net.dalrivik.gp.portal.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPortalService extends IInterface {

	public String getGameTransactionId(String key)throws RemoteException;
	public String getSharedString(String key, String defaultValue)throws RemoteException;
	public boolean getSharedBoolean(String key, boolean defaultValue)throws RemoteException;
	public int getSharedInt(String key, int defaultValue)throws RemoteException;
	public long getSharedLong(String key, long defaultValue)throws RemoteException;
	public byte[] getToken()throws RemoteException;
	
	public boolean setGameTransactionId(String key)throws RemoteException;
	public boolean setSharedString(String key, String value)throws RemoteException;
	public boolean setSharedBoolean(String key, boolean value)throws RemoteException;
	public boolean setSharedInt(String key, int value)throws RemoteException;
	public boolean setSharedLong(String key, long value)throws RemoteException;
	
	/**
	 * The result is an IResponse object, not bytes; its status and data are fetched by further
	 * calls.
	 */
	public IResponse send(byte[] data) throws RemoteException;
	/**
	 * Returns nothing; the client's binder is handed over so the service can reach it through
	 * returnOnSend.
	 */
	public void sendAndCallback(byte[] data, ICallbackClient client) throws RemoteException;

	public void resetMessages()throws RemoteException;
}
