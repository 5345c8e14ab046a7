/*
 * Plain holder of render-delay and reward-verify switches with their times, plus an exchange rate
 * for dollar bids.
 */
package com.elneren.get.model;

/**
 * Render and reward timing switches; times in seconds.
 */
public class DownloadRate {

    public int click_reward_verify;
    public int close_reward_verify_time;
    public int video_gdt_render;
    public int video_gdt_render_time;
    public int video_render_others;
    public int video_render_others_time;
    /** USD to CNY rate for bids in dollars. */
    public float usd_roe;
}
