package com.zenrenia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test-scope stand-in for the device's drawing surface, which Robolectric does not have: the
 * holder lends a Canvas on a Bitmap, and show() reports the surface as the device would.
 */
@Implements(SurfaceView.class)
public class BitmapSurfaceShadow extends ShadowSurfaceView {
    private final BitmapHolder holder = new BitmapHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public static class BitmapHolder extends FakeSurfaceHolder {
        public volatile Bitmap bitmap;
        /** Frames drawn so far. */
        public volatile int frames;

        /** Gives the surface the view's size and calls surfaceChanged, as Android does. */
        public void show(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return bitmap == null ? null : new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }
    }
}
