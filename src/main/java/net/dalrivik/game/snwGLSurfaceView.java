/*
 * GL surface view whose pause first queues a renderer surface teardown on its GL thread, then
 * pauses normally.
 */
package net.dalrivik.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class snwGLSurfaceView extends GLSurfaceView
{

    public snwGLSurfaceView(Context context)
    {
        super(context);
    }

    public snwGLSurfaceView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    @Override
    public void onPause()
    {
        // Queued before super.onPause, so the event is handed to the GL thread before that thread
        // pauses.
        queueEvent(new RendererPauseTask(this));
        super.onPause();
    }
}
