package net.dalrivik.game;

import android.app.Activity;
import android.os.Handler;

/**
 * Base for portal backends. The last one constructed serves every static accessor, so one must
 * exist before any of them is called.
 */
public abstract class snwPortalService
{

    protected static Framework framework = null;
    private static snwPortalService instance = null;
    protected boolean connecting;
    protected Handler handler;
    protected Activity activity;

    snwPortalService(Framework framework1, Activity activity1)
    {
        connecting = false;
        // The handler binds to the constructing thread's looper; binds and replies run there.
        handler = new Handler();
        // Last constructed instance wins for the static accessors.
        instance = this;
        framework = framework1;
        activity = activity1;
        // Connecting begins right from the constructor.
        connectAsync();
    }

    /**
     * connecting is set before the thread starts, so retryConnect does not start a second attempt.
     */
    protected final void connectAsync()
    {
        connecting = true;
        (new Thread(new DelayedConnectTask(this))).start();
    }

    protected abstract void onBound();

    protected abstract void bind();

    public abstract void unbind();

    public abstract void retryConnect();

    public abstract boolean isConnected2();

    public static boolean isConnected()
    {
        return instance.isConnected2();
    }

    public abstract boolean getSharedBoolean2(String s);

    public static boolean getSharedBoolean(String s)
    {
        return instance.getSharedBoolean2(s);
    }

    public abstract int getSharedInt2(String s);

    public static int getSharedInt(String s)
    {
        return instance.getSharedInt2(s);
    }

    public abstract long getSharedLong2(String s);

    public static long getSharedLong(String s)
    {
        return instance.getSharedLong2(s);
    }

    public abstract void setSharedInt2(String s, int i);

    public static void setSharedInt(String s, int i)
    {
        instance.setSharedInt2(s, i);
    }

    public abstract void setSharedLong2(String s, long l);

    public static void setSharedLong(String s, long l)
    {
        instance.setSharedLong2(s, l);
    }

    public abstract void setSharedString2(String s, String s1);

    public static void setSharedString(String s, String s1)
    {
        instance.setSharedString2(s, s1);
    }

    public abstract void setSharedBoolean2(String s, boolean flag);

    public static void setSharedBoolean(String s, boolean flag)
    {
        instance.setSharedBoolean2(s, flag);
    }

    public abstract void setGameTransactionId2(String s);

    public static void setGameTransactionId(String s)
    {
        instance.setGameTransactionId2(s);
    }

    public abstract String getGameTransactionId2();

    public static String getGameTransactionId()
    {
        return instance.getGameTransactionId2();
    }

    public abstract void sendMessage(byte abyte0[]);

    public abstract void syncToken();
}
