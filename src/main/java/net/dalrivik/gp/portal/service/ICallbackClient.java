/*
 * Callback contract: receives an IResponse through returnOnSend, possibly across processes.
 */
package net.dalrivik.gp.portal.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICallbackClient extends IInterface {
    public void returnOnSend(IResponse res) throws RemoteException;
}
