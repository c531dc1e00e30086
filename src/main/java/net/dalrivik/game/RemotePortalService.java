/*
 * Connects to a portal service in another package and forwards shared values, the transaction id,
 * the token and messages through the static portalBinder. The superclass constructor starts the
 * connection: a thread posts a delayed bind, and PortalServiceConnection stores the binder and
 * calls onBound. Each getter returns false, 0, 0L or null when no binder is set or the remote call
 * throws. Each setter then does nothing, apart from printing the stack trace.
 */
package net.dalrivik.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import net.dalrivik.gp.portal.service.IPortalService;
import net.dalrivik.snwComm.snwComm;

public final class RemotePortalService
    extends snwPortalService
{

    /**
     * Static, so PortalServiceConnection and every instance see the same binder; null means not
     * connected.
     */
    static IPortalService portalBinder = null;
    private boolean bindRequested = false;
    private ServiceConnection connection;

    RemotePortalService(Framework framework, Activity activity)
    {
        super(framework, activity);
        // The same connection object must be passed to bindService and unbindService, so it is
        // created once and kept.
        connection = new PortalServiceConnection(this);
    }

    /**
     * The shared-value setters all follow one pattern: they skip the call when unbound and print,
     * not rethrow, a RemoteException.
     */
    @Override
    public final void setSharedInt2(String key, int value)
    {
        try {
            if(portalBinder != null)
                portalBinder.setSharedInt(key, value);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    @Override
    public final void setSharedLong2(String key, long value)
    {
        try {
            if(portalBinder != null)
                portalBinder.setSharedLong(key, value);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    @Override
    public final void setSharedString2(String key, String value)
    {
        try {
            if(portalBinder != null)
                portalBinder.setSharedString(key, value);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    @Override
    public final void setSharedBoolean2(String key, boolean value)
    {
        try {
            if(portalBinder != null)
                portalBinder.setSharedBoolean(key, value);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    @Override
    public final void sendMessage(byte data[])
    {
        // Null data shows error dialog 2 through the handler instead of sending.
        if(data == null)
        {
            handler.post(new ShowErrorDialogTask(this));
        } else
        {
            try
            {
                // The reply arrives later through PortalSendCallback; a RemoteException while
                // sending is dropped.
                portalBinder.sendAndCallback(data, new PortalSendCallback(this));
            }
            catch(RemoteException remoteexception) { }
        }
    }

    /**
     * The getters return the same defaults they pass to the portal, so unbound, failed and unset
     * keys all read alike.
     */
    @Override
    public final boolean getSharedBoolean2(String key)
    {
        boolean value = false;
        try {
            if(portalBinder != null)
                value = portalBinder.getSharedBoolean(key, false);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return value;
    }

    @Override
    public final int getSharedInt2(String key)
    {
        int value = 0;
        try {
            if(portalBinder != null)
                value = portalBinder.getSharedInt(key, 0);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return value;
    }

    @Override
    public final void unbind()
    {
        // Clearing the binder after unbinding makes isConnected report false straight away.
        activity.unbindService(connection);
        portalBinder = null;
    }

    @Override
    public final long getSharedLong2(String key)
    {
        long value = 0L;
        try {
            if(portalBinder != null)
                value = portalBinder.getSharedLong(key, 0L);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return value;
    }

    @Override
    public final void syncToken()
    {
        if(portalBinder != null)
        {
            try
            {
                // Copies the portal's token into snwComm; this does nothing when unbound or when
                // the call fails.
                snwComm.snwCommSetToken(portalBinder.getToken());
            }
            catch(RemoteException remoteexception) { }
        }
    }

    @Override
    protected final void onBound()
    {
        // Communication setup runs only once the framework is ready, but checkPortalStart runs
        // either way.
        if(Framework.isReady())
        {
            snwComm.init(activity, this);
            syncToken();
            // Scaling is on unless the portal's full_scale flag is set; an unbound read gives
            // false, so scaling stays on.
            Framework.setScaleable(!getSharedBoolean("full_scale"));
            if(bindRequested)
            {
                bindRequested = false;
                try
                {
                    portalBinder.resetMessages();
                }
                catch(RemoteException remoteexception) { }
            }
        }
        Framework.checkPortalStart();
    }

    @Override
    public final void setGameTransactionId2(String id)
    {
        try {
            if(portalBinder != null)
                portalBinder.setGameTransactionId(id);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    @Override
    protected final void bind()
    {
        Intent intent = new Intent(IPortalService.class.getName());
        intent.setPackage("net.dalrivik.gp.portal");
        // If the bind is refused, connecting is cleared so retryConnect can start another attempt.
        if(!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            connecting = false;
    }

    @Override
    public final void retryConnect()
    {
        // With no binder, a new connection starts unless one is already in progress; with a
        // binder, the bound steps run again.
        if(portalBinder == null)
        {
            if(!connecting)
                connectAsync();
        } else
        {
            onBound();
        }
    }

    @Override
    public final boolean isConnected2()
    {
        return portalBinder != null;
    }

    @Override
    public final String getGameTransactionId2()
    {
        String id = null;
        try {
            // The null id is passed through as the argument, so the result is whatever the portal
            // returns for it.
            if(portalBinder != null)
                id = portalBinder.getGameTransactionId(id);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return id;
    }
}
