/*
 * Plays one of three bundled reward sounds through a single static MediaPlayer that the singleton
 * holds. Each play method first resets and releases the current player, then creates a new one for
 * its raw resource and hands it to the inherited gate. A new sound therefore cuts off the one
 * still playing. Reward and withdrawal sounds play only in the foreground, and the voice-skip
 * sound plays only in the background.
 */
package com.daldania.lb.manager;

import android.media.MediaPlayer;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.lb.R;

public class CommonMediaPlayerManager extends CommonMediaPlayer {
    private static MediaPlayer sharedPlayer ;
    private CommonMediaPlayerManager() {

    }

    public static CommonMediaPlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 播放奖励音效
     */
    public void startRewarding() {
        try {
            if(sharedPlayer != null){
                // Releasing before creating keeps at most one native player alive. A failure here
                // is printed and the second block still runs.
                sharedPlayer.reset();
                sharedPlayer.release();
                sharedPlayer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            if(sharedPlayer == null) {
                // MediaPlayer.create returns null when the resource cannot be prepared. The start
                // call then throws, and the catch below prints the exception, so no sound plays.
                sharedPlayer = MediaPlayer.create(BaseCommonUtil.getApp(), R.raw.reward_rewarding);
            }
            startMediaPlayer(sharedPlayer);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 应用在后台时播放奖励提示音
     */
    public void startVoiceSkip() {
        try {
            if (sharedPlayer != null) {
                sharedPlayer.reset();
                sharedPlayer.release();
                sharedPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (sharedPlayer == null) {
                sharedPlayer = MediaPlayer.create(BaseCommonUtil.getApp(), R.raw.reward_voice_skip);
            }
            // When the app is in the foreground or sound effects are off, nothing plays. The new
            // player still stays allocated until the next play call releases it.
            startMediaPlayerBackground(sharedPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放提现音效
     */
    public void startWithdrawing() {
        try {
            if(sharedPlayer != null){
                sharedPlayer.reset();
                sharedPlayer.release();
                sharedPlayer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            if(sharedPlayer == null) {
                sharedPlayer = MediaPlayer.create(BaseCommonUtil.getApp(), R.raw.reward_withdrawing);
            }
            startMediaPlayer(sharedPlayer);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private static class SingletonHolder {
        static CommonMediaPlayerManager INSTANCE = new CommonMediaPlayerManager();
    }
}
