/*
 * Receiving side of the callback interface: a local callback subclasses CallbackClientStub and
 * implements returnOnSend, and onTransact decodes incoming calls and invokes it. asInterface turns
 * a received IBinder into an ICallbackClient, returning the local object when one is registered
 * under the descriptor and a new CallbackClientProxy otherwise.
 */
package net.dalrivik.gp.portal.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackClientStub extends Binder implements ICallbackClient {
    public CallbackClientStub() {
        // Registering under the descriptor lets queryLocalInterface in asInterface hand back this
        // object directly within its own process.
        this.attachInterface(this, "net.dalrivik.gp.portal.service.ICallbackClient");
    }

    /**
     * 引数として渡されたBinderオブジェクトを、ICallbackClientインターフェイスに変換します。
     */
    public static ICallbackClient asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("net.dalrivik.gp.portal.service.ICallbackClient");

        // Binderによって、2つのインスタンス化パターンが想定される
        // Stub → asInterface
        // Stub ← Proxy ← asInterface
        if ((iin!=null) && (iin instanceof ICallbackClient)) {
        	// 同一プロセス内のStubなら、そのまま返す
            return (ICallbackClient) iin;
        }
        
        // 違う場合Proxyを生成
        return new CallbackClientProxy(binder);
    }
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("net.dalrivik.gp.portal.service.ICallbackClient");
                return true;
            }
            case TRANSACTION_returnOnSend: {
                // Rejects a Parcel whose interface token differs from the one CallbackClientProxy
                // writes.
                data.enforceInterface("net.dalrivik.gp.portal.service.ICallbackClient");
                IResponse _arg0;
                // The binder is wrapped back into an IResponse, so calls on it may again cross
                // processes.
                _arg0 = ResponseStub.asInterface(data.readStrongBinder());
                this.returnOnSend(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Must equal the code CallbackClientProxy sends; each binder has its own numbering, so it can
     * share its value with other interfaces' first codes.
     */
    static final int TRANSACTION_returnOnSend = IBinder.FIRST_CALL_TRANSACTION;
}
