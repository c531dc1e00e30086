package net.dalrivik.gp.portal.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class CallbackClientProxy implements ICallbackClient {
    
	CallbackClientProxy(IBinder remote) {
        mRemote = remote;
    }
    /**
     * Binder of the callback object; every call goes through it.
     */
    private IBinder mRemote;

	@Override
	public final IBinder asBinder() {
        return mRemote;
    }
    
    /**
     * レスポンスをリモートのコールバック側へ送信します。
     */
    @Override
    public final void returnOnSend(IResponse res) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("net.dalrivik.gp.portal.service.ICallbackClient");
            // Only the binder crosses the process boundary, and a null response is sent as a null
            // binder and arrives as null.
            _data.writeStrongBinder((res != null) ? res.asBinder() : null);
            mRemote.transact(CallbackClientStub.TRANSACTION_returnOnSend, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
