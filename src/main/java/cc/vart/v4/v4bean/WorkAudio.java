/*
 * Serializable holder of one audio string for a work, with a plain getter and setter.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;

/**
 * An audio track of a work.
 */
public class WorkAudio implements Serializable {

    private String audio;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
