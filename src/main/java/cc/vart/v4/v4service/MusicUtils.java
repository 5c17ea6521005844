package cc.vart.v4.v4service;

import cc.vart.play.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * PlayService 的播放列表
 */
public class MusicUtils {

    /**
     * 当前播放列表
     */
    public static List<Music> sMusicList = new ArrayList<Music>();
}
