/*
 * Client side of the portal service: each method marshals its arguments into a Parcel in a fixed
 * order, calls transact with that method's code from PortalServiceStub, and reads the result in
 * the order the stub's onTransact writes it. Every call writes the interface token first, so the
 * stub's enforceInterface check passes, and calls readException before reading results, so an
 * exception reported by the service is rethrown here. Both Parcels are recycled in finally blocks,
 * also when transact or readException throws. Booleans cross as ints, 1 or 0.
 */
package net.dalrivik.gp.portal.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PortalServiceProxy implements IPortalService {

	/**
	 * Binder of the service object, set once in the constructor; it is the only state.
	 */
	private IBinder remote;
	
	PortalServiceProxy(IBinder binder) {
		remote = binder;
	}
	
	@Override
	public final IBinder asBinder() {
		return remote;
	}

	@Override
	public final IResponse send(byte[] data) throws RemoteException {
		Parcel params = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
			params.writeByteArray(data);
			// Flag 0 makes the call wait for the reply, so the reply Parcel is filled when
			// transact returns.
			remote.transact(PortalServiceStub.TRANSACTION_send, params, reply, 0);
			reply.readException();
			// The service answers with a binder rather than the bytes; ResponseStub.asInterface
			// wraps it, so getStatus and getData on the result are further binder calls, and a
			// null binder gives null.
			return ResponseStub.asInterface(reply.readStrongBinder());
		}finally {
			reply.recycle();
			params.recycle();
		}
	}

	@Override
	public final void sendAndCallback(byte[] data, ICallbackClient client) throws RemoteException {
		Parcel params = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
			params.writeByteArray(data);
			// A null client is sent as a null binder, which CallbackClientStub.asInterface on the
			// service side turns back into null.
			params.writeStrongBinder((client != null ? client.asBinder():null));
			remote.transact(PortalServiceStub.TRANSACTION_sendAndCallback, params, reply, 0);
			// No value comes back; only an exception, if any, is read from the reply.
			reply.readException();
		}finally {
			reply.recycle();
			params.recycle();
		}
	}

	@Override
	public final byte[] getToken() throws RemoteException {
		Parcel params = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		byte[] result;
		try {
			params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
			remote.transact(PortalServiceStub.TRANSACTION_getToken, params, reply, 0);
			reply.readException();
			// createByteArray yields null when the service wrote a null array.
			result = reply.createByteArray();
		}finally {
			reply.recycle();
			params.recycle();
		}
		return result;
	}
	
    @Override
    public final boolean setSharedString(String key, String value) throws RemoteException {
    	Parcel params = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	boolean result;
    	try {
    		params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		// Key then value: the stub reads the two strings in this same order, so swapping these
    		// lines would swap key and value.
    		params.writeString(key);
    		params.writeString(value);
    		remote.transact(PortalServiceStub.TRANSACTION_setSharedString, params, reply, 0);
    		reply.readException();
    		// The stub writes 1 for true and 0 for false, and any nonzero int is read as true.
    		result = (0 != reply.readInt());
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
    	return result;
    }

	@Override
	public final boolean setSharedBoolean(String key, boolean data) throws RemoteException {
    	Parcel params = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	boolean result;
    	try {
    		params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		params.writeString(key);
    		// Example: true is written as 1, and the stub reads 0 != 1 as true.
    		params.writeInt((data ? 1:0));
    		remote.transact(PortalServiceStub.TRANSACTION_setSharedBoolean, params, reply, 0);
    		reply.readException();
    		result = reply.readInt()!=0;
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
    	return result;
	}

	@Override
	public final boolean setSharedInt(String key, int data) throws RemoteException {
    	Parcel params = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	boolean result;
    	try {
    		params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		params.writeString(key);
    		params.writeInt(data);
    		remote.transact(PortalServiceStub.TRANSACTION_setSharedInt, params, reply, 0);
    		reply.readException();
    		result = reply.readInt()!=0;
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
    	return result;
	}

	@Override
	public final boolean setSharedLong(String key, long data) throws RemoteException {
    	Parcel params = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	boolean result;
    	try {
    		params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		params.writeString(key);
    		// writeLong pairs with readLong in the stub; both sides must agree on the width or
    		// later reads go astray.
    		params.writeLong(data);
    		remote.transact(PortalServiceStub.TRANSACTION_setSharedLong, params, reply, 0);
    		reply.readException();
    		result = reply.readInt()!=0;
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
    	return result;
	}

	@Override
	public final String getSharedString(String key, String defaultValue) throws RemoteException {
    	Parcel params = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	String result;
    	try {
    		params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		params.writeString(key);
    		// The default is sent after the key, matching the stub's read order; the service
    		// computes the returned string.
    		params.writeString(defaultValue);
    		remote.transact(PortalServiceStub.TRANSACTION_getSharedString, params, reply, 0);
    		reply.readException();
    		// Whatever string the service wrote, including null, is passed back unchanged.
    		result = reply.readString();
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
    	return result;
	}

	@Override
	public final boolean getSharedBoolean(String key, boolean defaultValue) throws RemoteException {
    	Parcel params = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	boolean result;
    	try {
    		params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		params.writeString(key);
    		// The default is encoded as 1 or 0, and the reply decoded by a nonzero test, as in
    		// setSharedBoolean.
    		params.writeInt(defaultValue?1:0);
    		remote.transact(PortalServiceStub.TRANSACTION_getSharedBoolean, params, reply, 0);
    		reply.readException();
    		result = reply.readInt() != 0;
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
    	return result;
	}

	@Override
	public final int getSharedInt(String key, int defaultValue) throws RemoteException {
    	Parcel params = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	int result;
    	try {
    		params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		params.writeString(key);
    		params.writeInt(defaultValue);
    		remote.transact(PortalServiceStub.TRANSACTION_getSharedInt, params, reply, 0);
    		reply.readException();
    		result = reply.readInt();
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
    	return result;
	}

	@Override
	public final long getSharedLong(String key, long defaultValue) throws RemoteException {
    	Parcel params = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	long result;
    	try {
    		params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		params.writeString(key);
    		params.writeLong(defaultValue);
    		remote.transact(PortalServiceStub.TRANSACTION_getSharedLong, params, reply, 0);
    		reply.readException();
    		// Read as a long to match the stub's writeLong.
    		result = reply.readLong();
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
    	return result;
	}
	
	@Override
	public final boolean setGameTransactionId(String key) throws RemoteException {
		Parcel params = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		// The single string argument is sent under the name key, and the stub reads it as the
    		// transaction id.
    		params.writeString(key);
    		remote.transact(PortalServiceStub.TRANSACTION_setGameTransactionId, params, reply, 0);
    		reply.readException();
    		result = reply.readInt() != 0;
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
		return result;
	}
	
	@Override
	public final String getGameTransactionId(String key) throws RemoteException {
		Parcel params = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try {
			params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		params.writeString(key);
    		remote.transact(PortalServiceStub.TRANSACTION_getGameTransactionId, params, reply, 0);
    		reply.readException();
    		result = reply.readString();
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
    	return result;
	}

	@Override
	public final void resetMessages() throws RemoteException {
		Parcel params = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			params.writeInterfaceToken("net.dalrivik.gp.portal.service.IPortalService");
    		// No arguments beyond the token and no return value, yet the call still waits so
    		// service exceptions surface here.
    		remote.transact(PortalServiceStub.TRANSACTION_resetMessages, params, reply, 0);
    		reply.readException();
    	}finally {
    		reply.recycle();
    		params.recycle();
    	}
	}
}
