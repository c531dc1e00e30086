/*
 * Queued on the GL thread when the view pauses; it tells the renderer that the surface is gone.
 */
package net.dalrivik.game;

final class RendererPauseTask implements Runnable {

    RendererPauseTask(snwGLSurfaceView glSurfaceView) {
        this.surfaceView = glSurfaceView;
    }

    @Override
    public final void run() {
        GLRenderer.onSurfaceDestroyed();
    }

    final snwGLSurfaceView surfaceView;
}
