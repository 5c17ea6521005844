/*
 * Describes one guide segment: its number, text, audio and the works it covers. It is Serializable
 * storage, and Zones lists these per area.
 */
package cc.vart.bean.work;

import java.io.Serializable;
import java.util.List;

/**
 * 作品片段(导览)
 */
public class Fragments implements Serializable {

    private String number;
    private String text;
    private String audio;
    /**
     * Null until set, and the setter keeps the caller's list reference instead of copying it.
     */
    private List<Works> works;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public List<Works> getWorks() {
        return works;
    }

    public void setWorks(List<Works> works) {
        this.works = works;
    }
}
