package net.dalrivik.gp.portal.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ResponseProxy implements IResponse {

	private IBinder remote;
	
	ResponseProxy(IBinder binder) {
		remote = binder;
	}
	
	@Override
	public final IBinder asBinder() {
		return remote;
	}

	@Override
	public final int getStatus() throws RemoteException {
		Parcel params = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			params.writeInterfaceToken("net.dalrivik.gp.portal.service.IResponse");
			// Each getter is its own round trip, so status and data are read at different moments
			// from the remote object.
			remote.transact(ResponseStub.TRANSACTION_getStatus, params, reply, 0);
			reply.readException();
			result = reply.readInt();
		}finally {
			reply.recycle();
			params.recycle();
		}
		return result;
	}

	@Override
	public final byte[] getData() throws RemoteException {
		Parcel params = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		byte[] result;
		try {
			params.writeInterfaceToken("net.dalrivik.gp.portal.service.IResponse");
			remote.transact(ResponseStub.TRANSACTION_getData, params, reply, 0);
			reply.readException();
			result = reply.createByteArray();
		}finally {
			reply.recycle();
			params.recycle();
		}
		return result;
	}

}
