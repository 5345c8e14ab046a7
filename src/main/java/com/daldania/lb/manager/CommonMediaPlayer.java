/*
 * Starts a caller-supplied MediaPlayer only when the sound-effects setting in MMKV is on (true if
 * never stored) and the app's foreground state matches the method called. Each method returns
 * whether it started playback.
 */
package com.daldania.lb.manager;

import android.media.MediaPlayer;

import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.lb.utils.CommonUtils;

public class CommonMediaPlayer {
    /**
     * 是否播放音效
     */
    public static final String KEY_ON_OFF_SOUND_EFFEXTS = "key_on_ff_sound_effects";

    public boolean startMediaPlayer(MediaPlayer sharedPlayer) throws Exception {
        if(MMKVUtil.get(KEY_ON_OFF_SOUND_EFFEXTS,true) && !CommonUtils.isBackground()){
            sharedPlayer.start();
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same gate as startMediaPlayer with the background test inverted, so exactly one of the two
     * can start a given player at any moment.
     */
    public boolean startMediaPlayerBackground(MediaPlayer sharedPlayer) throws Exception {
        if(MMKVUtil.get(KEY_ON_OFF_SOUND_EFFEXTS,true) && CommonUtils.isBackground()){
            sharedPlayer.start();
            return true;
        }else {
            return false;
        }
    }
}
