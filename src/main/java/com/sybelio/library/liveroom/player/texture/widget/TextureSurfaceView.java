/*
 * The view that shows a course player's picture in GLES render mode: a frame holding a TextureView
 * (so the frame itself can take a background). While the texture's surface exists and the view is
 * marked available, the surface is handed to the player through the TexturePlayerAdapter; marked
 * unavailable (its slot hidden) or destroyed, the player gives it up.
 */
package com.sybelio.library.liveroom.player.texture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.sybelio.library.liveroom.player.texture.adapter.TexturePlayerAdapter;

public class TextureSurfaceView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final TexturePlayerAdapter adapter;
    private final TextureView textureView;
    private Surface surface;
    private boolean surfaceAvailable = true;

    public TextureSurfaceView(Context context, TexturePlayerAdapter adapter) {
        super(context);
        this.adapter = adapter;
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSurfaceAvailable(boolean available) {
        surfaceAvailable = available;
        if (surface != null) {
            adapter.setSurface(available ? surface : null);
        }
    }

    /**
     * The picture as it shows now, or null before the texture exists.
     */
    public Bitmap getBitmap() {
        return textureView.getBitmap();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (surfaceAvailable) {
            adapter.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        adapter.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
