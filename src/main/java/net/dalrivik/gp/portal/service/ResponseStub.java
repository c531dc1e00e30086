/*
 * Service side of a response object: a subclass supplies getStatus and getData, and onTransact
 * answers ResponseProxy's two transactions by writing the no-exception marker and then the int
 * status or the byte array. asInterface is used by both the portal and callback code to turn a
 * received binder into an IResponse.
 */
package net.dalrivik.gp.portal.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ResponseStub extends Binder implements IResponse {

	/**
	 * Null stays null; a binder with a local IResponse under this descriptor is returned as is,
	 * and any other gets a new ResponseProxy.
	 */
	public static IResponse asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface("net.dalrivik.gp.portal.service.IResponse");
		if ((iin!=null) && (iin instanceof IResponse)) {
			return (IResponse) iin;
		}
		return new ResponseProxy(binder);
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
        	reply.writeString("net.dalrivik.gp.portal.service.IResponse");
        	return true;
        }
        case TRANSACTION_getStatus: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IResponse");
        	int status = this.getStatus();
        	reply.writeNoException();
        	reply.writeInt(status);
        	return true;
        }
        case TRANSACTION_getData: {
        	data.enforceInterface("net.dalrivik.gp.portal.service.IResponse");
        	byte[] result = this.getData();
        	reply.writeNoException();
        	reply.writeByteArray(result);
        	return true;
        }
        }
        return super.onTransact(code, data, reply, flags);
	}

    static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getData = IBinder.FIRST_CALL_TRANSACTION+1;
}
