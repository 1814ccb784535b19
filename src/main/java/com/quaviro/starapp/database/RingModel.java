/*
 * Holds one ring audio clip as raw bytes, the only column that `RingModelDao` maps.
 */
package com.quaviro.starapp.database;

public class RingModel {

    private byte[] ringaudio;

    public RingModel() {
    }

    public RingModel(byte[] ringaudio) {
        this.ringaudio = ringaudio;
    }

    public byte[] getRingaudio() {
        return ringaudio;
    }

    public void setRingaudio(byte[] ringaudio) {
        this.ringaudio = ringaudio;
    }

}
