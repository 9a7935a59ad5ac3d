/*
 * Player settings: decoder choices (MediaCodec and its options, OpenSL ES, pixel format), the media
 * type and how the picture is shown (a texture view, a surface view, or no view of its own).
 * defaultSettings shows the picture in a TextureView; noneViewSettings has no view, for players
 * whose output goes elsewhere (line tests, GLES rendering).
 */
package com.sybelio.library.liveroom.player.media;

/**
 * Each field starts at the value defaultSettings returns: MediaCodec decoding with auto-rotate and
 * resolution-change handling on, OpenSL ES off, MediaType.AUTO and a TextureView for the picture.
 */
public class Settings {

    private boolean usingMediaCodec = true;
    private boolean customMediaCodecConfig = false;
    private boolean usingMediaCodecAutoRotate = true;
    private boolean mediaCodecHandleResolutionChange = true;
    private boolean usingOpenSLES = false;
    private String pixelFormat = "";
    private MediaType mediaType = MediaType.AUTO;
    /**
     * The three view flags are separate booleans, and each setter changes only its own flag.
     * Choosing another way of showing the picture therefore means clearing the other two flags as
     * well, as noneViewSettings does.
     */
    private boolean enableNoView = false;
    private boolean enableSurfaceView = false;
    private boolean enableTextureView = true;

    public static Settings defaultSettings() {
        // Returns a fresh instance on each call, so changing one player's settings never reaches
        // another's.
        return new Settings();
    }

    public static Settings noneViewSettings() {
        // Starts from the defaults, so the decoder choices and media type stay as in
        // defaultSettings and only the view flags change. enableSurfaceView is already false by
        // default.
        Settings settings = new Settings();
        settings.enableNoView = true;
        settings.enableSurfaceView = false;
        settings.enableTextureView = false;
        return settings;
    }

    public boolean getUsingMediaCodec() {
        return usingMediaCodec;
    }

    public void setUsingMediaCodec(boolean usingMediaCodec) {
        this.usingMediaCodec = usingMediaCodec;
    }

    public boolean isCustomMediaCodecConfig() {
        return customMediaCodecConfig;
    }

    public void setCustomMediaCodecConfig(boolean customMediaCodecConfig) {
        this.customMediaCodecConfig = customMediaCodecConfig;
    }

    public boolean getUsingMediaCodecAutoRotate() {
        return usingMediaCodecAutoRotate;
    }

    public void setUsingMediaCodecAutoRotate(boolean usingMediaCodecAutoRotate) {
        this.usingMediaCodecAutoRotate = usingMediaCodecAutoRotate;
    }

    public boolean getMediaCodecHandleResolutionChange() {
        return mediaCodecHandleResolutionChange;
    }

    public void setMediaCodecHandleResolutionChange(boolean mediaCodecHandleResolutionChange) {
        this.mediaCodecHandleResolutionChange = mediaCodecHandleResolutionChange;
    }

    public boolean getUsingOpenSLES() {
        return usingOpenSLES;
    }

    public void setUsingOpenSLES(boolean usingOpenSLES) {
        this.usingOpenSLES = usingOpenSLES;
    }

    public String getPixelFormat() {
        return pixelFormat;
    }

    /**
     * Stores the value as given, null included, and nothing here checks it. setMediaType likewise
     * stores a null as it is rather than falling back to AUTO.
     */
    public void setPixelFormat(String pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public boolean getEnableNoView() {
        return enableNoView;
    }

    public void setEnableNoView(boolean enableNoView) {
        this.enableNoView = enableNoView;
    }

    public boolean getEnableSurfaceView() {
        return enableSurfaceView;
    }

    public void setEnableSurfaceView(boolean enableSurfaceView) {
        this.enableSurfaceView = enableSurfaceView;
    }

    public boolean getEnableTextureView() {
        return enableTextureView;
    }

    public void setEnableTextureView(boolean enableTextureView) {
        this.enableTextureView = enableTextureView;
    }
}
