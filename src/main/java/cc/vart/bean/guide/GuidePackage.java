/*
 * Records only whether a guide package has audio. The flag is false until set, and the class is
 * Serializable.
 */
package cc.vart.bean.guide;

import java.io.Serializable;

/**
 * 导览包概要
 */
public class GuidePackage implements Serializable {

    private boolean hasAudio;

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }
}
