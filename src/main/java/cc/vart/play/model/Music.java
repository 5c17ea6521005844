/*
 * Describes one audio track in a play list: its source, names, the exhibition and guide package it
 * belongs to, its cover image, the resume position and a playing flag. It is Serializable storage,
 * so a list of these can be passed whole between components.
 */
package cc.vart.play.model;

import java.io.Serializable;

/**
 * 播放列表里的一段音频(睡前听展/语音导览)
 */
public class Music implements Serializable {

    private String audio;// 音频地址
    /**
     * Title of this track, separate from activityName, which names its exhibition.
     */
    private String audioName;
    private String activityName;// 所属展览名称
    private String exhibitionId;
    private String image;
    private String guidePackageId;// 导览包id
    /**
     * An int of milliseconds holds at most 2147483647, about 24.8 days.
     */
    private int time;// 已播放到的位置(毫秒)
    /**
     * Because setPlay and isPlay use the name play, bean-style tools see a property named play,
     * not isPlay.
     */
    private boolean isPlay;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getExhibitionId() {
        return exhibitionId;
    }

    public void setExhibitionId(String exhibitionId) {
        this.exhibitionId = exhibitionId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGuidePackageId() {
        return guidePackageId;
    }

    public void setGuidePackageId(String guidePackageId) {
        this.guidePackageId = guidePackageId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
