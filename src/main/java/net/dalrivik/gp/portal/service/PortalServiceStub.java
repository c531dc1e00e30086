/*
 * Service side of the portal interface: a concrete service subclasses PortalServiceStub and
 * implements the IPortalService methods, and onTransact is the single entry for incoming binder
 * calls. For each transaction code it checks the interface token, reads the arguments in the order
 * PortalServiceProxy wrote them, calls the matching method on this object, then writes a
 * no-exception marker followed by the result. asInterface is the client's entry point, choosing
 * between a local object and a PortalServiceProxy.
 */
package net.dalrivik.gp.portal.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PortalServiceStub extends Binder implements IPortalService {
    /**
     * Returns null for a null binder, the object itself if the binder holds a local IPortalService
     * under this descriptor, and otherwise a new PortalServiceProxy; each call with a remote
     * binder makes a fresh proxy.
     */
    public static IPortalService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("net.dalrivik.gp.portal.service.IPortalService");
        if ((iin!=null) && (iin instanceof IPortalService)) {
            return (IPortalService) iin;
        }
        return new PortalServiceProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        // Lets a caller ask which interface this binder implements; the descriptor is written with
        // no token check.
        case INTERFACE_TRANSACTION: {
        	reply.writeString("net.dalrivik.gp.portal.service.IPortalService");
        	return true;
        }
        case TRANSACTION_send: {
        	// Throws if the caller's token is not this descriptor, before any argument is read.
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	byte[] _data;
        	_data = data.createByteArray();
        	IResponse _res = this.send(_data);
        	// The marker precedes the result because the proxy calls readException before reading
        	// it; if send throws, neither line is reached.
        	reply.writeNoException();
        	// The response goes out as its binder, so the client reads status and data through
        	// further calls to the response object; null becomes a null binder.
        	reply.writeStrongBinder((_res != null) ? _res.asBinder() : null);
        	return true;
        }
        case TRANSACTION_sendAndCallback: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	byte[] _data;
        	ICallbackClient _cbk;
        	_data = data.createByteArray();
        	// The client's binder becomes an ICallbackClient, and a null binder gives a null
        	// callback, so sendAndCallback can receive null.
        	_cbk = CallbackClientStub.asInterface(data.readStrongBinder());
        	this.sendAndCallback(_data, _cbk);
        	// Only the no-exception marker is written; the proxy reads nothing else.
        	reply.writeNoException();
        	return true;
        }
        case TRANSACTION_getToken: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
            byte[] _result = this.getToken();
            reply.writeNoException();
            // A null token is written as a null array, which the proxy's createByteArray returns
            // as null.
            reply.writeByteArray(_result);
            return true;
        }
        case TRANSACTION_setSharedString: {
            data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
            String _key;
            String _data;
            _key = data.readString();
            _data = data.readString();
            boolean _result = this.setSharedString(_key, _data);
            reply.writeNoException();
            // Example: a result of true is written as 1 and read by the proxy as 1 != 0, true.
            reply.writeInt(((_result) ? 1:0));
            return true;
        }
        case TRANSACTION_setSharedBoolean: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	String _key;
        	boolean _data;
        	_key = data.readString();
        	// Booleans arrive as ints: the proxy sends 1 for true, and any nonzero value is taken
        	// as true.
        	_data = 0 != data.readInt();
        	boolean _result = this.setSharedBoolean(_key, _data);
        	reply.writeNoException();
        	reply.writeInt(((_result) ? 1:0));
        	return true;
        }
        case TRANSACTION_setSharedInt: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	String _key;
        	int _data;
        	_key = data.readString();
        	_data = data.readInt();
        	boolean _result = this.setSharedInt(_key, _data);
        	reply.writeNoException();
        	reply.writeInt(((_result) ? 1:0));
        	return true;
        }
        case TRANSACTION_setSharedLong: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	String _key;
        	long _data;
        	_key = data.readString();
        	_data = data.readLong();
        	boolean _result = this.setSharedLong(_key, _data);
        	reply.writeNoException();
        	reply.writeInt(((_result) ? 1:0));
        	return true;
        }
        case TRANSACTION_getSharedString: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	String _key;
        	String _def;
        	_key = data.readString();
        	// The default is read after the key, in the order the proxy wrote them, and passed to
        	// getSharedString unchanged.
        	_def = data.readString();
        	String _result = this.getSharedString(_key, _def);
        	reply.writeNoException();
        	reply.writeString(_result);
        	return true;
        }
        case TRANSACTION_getSharedBoolean: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	String _key;
        	boolean _def;
        	_key = data.readString();
        	_def = 0 != data.readInt();
        	boolean _result = this.getSharedBoolean(_key, _def);
        	reply.writeNoException();
        	reply.writeInt((_result) ? 1:0);
        	return true;
        }
        case TRANSACTION_getSharedInt: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	String _key;
        	int _def;
        	_key = data.readString();
        	_def = data.readInt();
        	int _result = this.getSharedInt(_key, _def);
        	reply.writeNoException();
        	reply.writeInt(_result);
        	return true;
        }
        case TRANSACTION_getSharedLong: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	String _key;
        	long _def;
        	_key = data.readString();
        	_def = data.readLong();
        	long _result = this.getSharedLong(_key, _def);
        	reply.writeNoException();
        	// Written as a long so the proxy's readLong gets all 64 bits.
        	reply.writeLong(_result);
        	return true;
        }
        case TRANSACTION_setGameTransactionId: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	String _transactionId;
        	// The proxy's only string argument is read here as the transaction id.
        	_transactionId = data.readString();
        	boolean _result = this.setGameTransactionId(_transactionId);
        	reply.writeNoException();
        	reply.writeInt((_result) ? 1:0);
        	return true;
        }
        case TRANSACTION_getGameTransactionId: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	String _key;
        	_key = data.readString();
        	String _result = this.getGameTransactionId(_key);
        	reply.writeNoException();
        	reply.writeString(_result);
        	return true;
        }
        case TRANSACTION_resetMessages: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IPortalService");
        	// Takes no arguments and has no result; only the token is checked before the call.
        	this.resetMessages();
        	reply.writeNoException();
        	return true;
        }
        }
        // Codes not handled above go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * These codes are the wire contract with PortalServiceProxy, FIRST_CALL_TRANSACTION plus a
     * fixed offset; renumbering one breaks peers built with the old values.
     */
    static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_sendAndCallback = IBinder.FIRST_CALL_TRANSACTION+1;
    static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION+2;
    static final int TRANSACTION_setSharedString = IBinder.FIRST_CALL_TRANSACTION+3;
    static final int TRANSACTION_setSharedBoolean = IBinder.FIRST_CALL_TRANSACTION+4;
    static final int TRANSACTION_setSharedInt = IBinder.FIRST_CALL_TRANSACTION+5;
    static final int TRANSACTION_setSharedLong = IBinder.FIRST_CALL_TRANSACTION+6;
    static final int TRANSACTION_getSharedString = IBinder.FIRST_CALL_TRANSACTION+7;
    static final int TRANSACTION_getSharedBoolean = IBinder.FIRST_CALL_TRANSACTION+8;
    static final int TRANSACTION_getSharedInt = IBinder.FIRST_CALL_TRANSACTION+9;
    /**
     * Example: FIRST_CALL_TRANSACTION is 1, so this code is 1 + 10 = 11.
     */
    static final int TRANSACTION_getSharedLong = IBinder.FIRST_CALL_TRANSACTION+10;
    static final int TRANSACTION_setGameTransactionId = IBinder.FIRST_CALL_TRANSACTION+11;
    static final int TRANSACTION_getGameTransactionId = IBinder.FIRST_CALL_TRANSACTION+12;
    static final int TRANSACTION_resetMessages = IBinder.FIRST_CALL_TRANSACTION+13;
}
