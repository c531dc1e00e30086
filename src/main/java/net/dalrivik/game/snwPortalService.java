/*
 * Base for the portal connection. It keeps one static instance that the static accessors delegate
 * to, along with a handler and activity shared by subclasses. Construction records the instance
 * and starts an asynchronous connect at once: a thread posts a delayed bind to the handler, and
 * the subclass's bind and onBound finish the job. Subclasses supply the storage, messaging and
 * token operations behind the abstract methods.
 */
package net.dalrivik.game;

import android.app.Activity;
import android.os.Handler;

public abstract class snwPortalService
{

    protected static Framework framework = null;
    /**
     * The most recently constructed service; the static accessors throw NullPointerException if
     * none has been built.
     */
    private static snwPortalService instance = null;
    /**
     * True from connectAsync until the bind finishes or is refused; it keeps retryConnect from
     * starting a second attempt.
     */
    protected boolean connecting;
    protected Handler handler;
    protected Activity activity;

    snwPortalService(Framework host, Activity activity)
    {
        connecting = false;
        // Created on the constructing thread, so delayed binds and posted dialogs run on that
        // thread's looper.
        handler = new Handler();
        instance = this;
        framework = host;
        this.activity = activity;
        connectAsync();
    }

    protected final void connectAsync()
    {
        // Set before the thread starts, so a retry that comes right after this call sees the
        // attempt in progress.
        connecting = true;
        (new Thread(new DelayedConnectTask(this))).start();
    }

    protected abstract void onBound();

    protected abstract void bind();

    public abstract void unbind();

    public abstract void retryConnect();

    public abstract boolean isConnected2();

    /**
     * Reports whether the current instance holds a live connection.
     */
    public static boolean isConnected()
    {
        return instance.isConnected2();
    }

    public abstract boolean getSharedBoolean2(String key);

    public static boolean getSharedBoolean(String key)
    {
        return instance.getSharedBoolean2(key);
    }

    public abstract int getSharedInt2(String key);

    public static int getSharedInt(String key)
    {
        return instance.getSharedInt2(key);
    }

    public abstract long getSharedLong2(String key);

    public static long getSharedLong(String key)
    {
        return instance.getSharedLong2(key);
    }

    public abstract void setSharedInt2(String key, int value);

    public static void setSharedInt(String key, int value)
    {
        instance.setSharedInt2(key, value);
    }

    public abstract void setSharedLong2(String key, long value);

    public static void setSharedLong(String key, long value)
    {
        instance.setSharedLong2(key, value);
    }

    public abstract void setSharedString2(String key, String value);

    public static void setSharedString(String key, String value)
    {
        instance.setSharedString2(key, value);
    }

    public abstract void setSharedBoolean2(String key, boolean value);

    public static void setSharedBoolean(String key, boolean value)
    {
        instance.setSharedBoolean2(key, value);
    }

    public abstract void setGameTransactionId2(String id);

    public static void setGameTransactionId(String id)
    {
        instance.setGameTransactionId2(id);
    }

    public abstract String getGameTransactionId2();

    public static String getGameTransactionId()
    {
        return instance.getGameTransactionId2();
    }

    public abstract void sendMessage(byte data[]);

    public abstract void syncToken();
}
