/*
 * Mutable holder of the scoring settings for one recording, with a getter and a setter per field
 * and no checks; every field starts as null, except size, which starts at 0.
 */
package com.sybelio.library.engine.voicescore;

/**
 * What the scorer is told about one recording: the text, how to score it and the audio's kind
 * and size.
 */
public class VoiceScoreFileInfo {
    /**
     * Sent as the upload's type form field; the HTTP manager sends AUDIO in its place when this is
     * null.
     */
    private String type;
    private long size;
    /**
     * buildRequestParams takes the text as its own argument and not from this field.
     */
    private String text;
    /**
     * This field and the next five are copied by Utils.buildRequestParams under the keys model,
     * voice_coefficient, voice_type, voice_engine, category_type and save_voice_engine; null
     * values leave the key out.
     */
    private String model;
    private String voiceCoefficient;
    private String voice_type;
    private String voice_engine;
    private String category_type;
    /**
     * Added to the request parameters only when it is non-empty.
     */
    private String expand;
    private String save_voice_engine;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVoiceCoefficient() {
        return voiceCoefficient;
    }

    public void setVoiceCoefficient(String voiceCoefficient) {
        this.voiceCoefficient = voiceCoefficient;
    }

    public String getVoice_type() {
        return voice_type;
    }

    public void setVoice_type(String voice_type) {
        this.voice_type = voice_type;
    }

    public String getVoice_engine() {
        return voice_engine;
    }

    public void setVoice_engine(String voice_engine) {
        this.voice_engine = voice_engine;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getSave_voice_engine() {
        return save_voice_engine;
    }

    public void setSave_voice_engine(String save_voice_engine) {
        this.save_voice_engine = save_voice_engine;
    }
}
