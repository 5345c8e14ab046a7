/*
 * Checks helpers the app's features rely on. The reward sound must play only with an activity in
 * front and sound effects on, and RxTimerUtil must tick on the main thread and stop when
 * cancelled. The time, countdown and stored-value helpers must give back what their callers read.
 */
package com.daldania.lb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import a.day.king.out.utils.RxTimerUtil;

import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.TimeUtils;
import com.daldania.lb.launcher.App;
import com.daldania.lb.manager.CommonMediaPlayer;
import com.daldania.lb.manager.CommonMediaPlayerManager;

import org.cocos2dx.javascript.utils.MYSharePreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void rewardSoundPlaysOnlyInTheForegroundWithSoundEffectsOn() {
        // Every new MediaPlayer's shadow is collected, so the last element belongs to the latest
        // startRewarding call.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers the reward sound's resource URI with a 500 ms duration and no preparation
        // delay, so preparing it succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + App.getInstance().getPackageName() + "/" + R.raw.reward_rewarding),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        CommonMediaPlayerManager sounds = CommonMediaPlayerManager.getInstance();

        sounds.startRewarding(); // no activity started yet: the app is in the background
        ShadowMediaPlayer background = players.get(players.size() - 1);
        assertEquals(R.raw.reward_rewarding, background.getSourceResId());
        // Prepared but not started: with no activity in front, the sound does not play.
        assertEquals(State.PREPARED, background.getState());

        // A resumed activity puts the app in the foreground.
        Robolectric.buildActivity(Activity.class).setup();
        sounds.startRewarding();
        ShadowMediaPlayer foreground = players.get(players.size() - 1);
        assertEquals(State.END, background.getState()); // a new sound releases the last one
        assertEquals(State.STARTED, foreground.getState());

        MMKVUtil.set(CommonMediaPlayer.KEY_ON_OFF_SOUND_EFFEXTS, false);
        sounds.startRewarding();
        // With the sound-effects switch off, the new player is only prepared.
        assertEquals(State.PREPARED, players.get(players.size() - 1).getState());
    }

    @Test
    public void rxTimerTicksOnTheMainThreadUntilCancelled() throws Exception {
        List<Long> ticks = new CopyOnWriteArrayList<>();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        // 20 is the interval handed to RxTimerUtil; the callback records each tick number and the
        // thread it ran on.
        RxTimerUtil.interval(20, number -> {
            ticks.add(number);
            threads.add(Thread.currentThread());
        });
        LbTesting.waitUntil("two ticks", () -> ticks.size() >= 2, 5000);
        assertEquals(asList(0L, 1L), ticks.subList(0, 2));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        RxTimerUtil.cancel();
        int seen = ticks.size();
        // Sleeping 100 ms and then idling the main looper gives any tick still scheduled the
        // chance to arrive, yet the count must stay the same.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seen, ticks.size());
    }

    @Test
    public void timeRulesAndStoredValuesTheCallersReadBack() {
        // Ad cache: a sid stored within the window (minutes) is usable, an older or unknown one is not.
        long now = System.currentTimeMillis();
        Map<String, Long> stored = new HashMap<>();
        // A sid stored 59 minutes ago falls inside the 60-minute window and one stored 61 minutes
        // ago falls outside; a sid missing from the map is never usable.
        stored.put("fresh", now - 59 * 60_000L);
        stored.put("stale", now - 61 * 60_000L);
        assertTrue(TimeUtils.isSidTimeCan(stored, "fresh", 60));
        assertFalse(TimeUtils.isSidTimeCan(stored, "stale", 60));
        assertFalse(TimeUtils.isSidTimeCan(stored, "unknown", 60));

        // Server time: the device clock until a response's Date is kept (in seconds, as CommonInterceptor does).
        assertTrue(Math.abs(a.day.king.out.utils.TimeUtils.getLongCurrentTime() - now) < 60_000L);
        MMKVUtil.set("nettime", 1_600_000_000L);
        // A stored nettime of 1_600_000_000 seconds reads back as 1_600_000_000_000 ms, and
        // currentTime formats that instant as yyyyMMdd in the default time zone.
        assertEquals(1_600_000_000_000L, a.day.king.out.utils.TimeUtils.getLongCurrentTime());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date(1_600_000_000_000L)),
                a.day.king.out.utils.TimeUtils.currentTime());

        // A countdown counts whole days, past a month too.
        assertEquals("01 天 02 时 03 分 04 秒",
                a.day.king.out.utils.TimeUtils.covertTimeStr(((24 + 2) * 60 + 3) * 60_000L + 4_000L));
        // 40 days stays 40 in the day field; days are never carried into a larger unit.
        assertEquals("40 天 00 时 00 分 00 秒", a.day.king.out.utils.TimeUtils.covertTimeStr(40 * 24 * 3_600_000L));

        // The game's settings, kept in the app's "data" file.
        assertFalse(MYSharePreferences.sharePreferences(false, "music", true));
        assertTrue(MYSharePreferences.sharePreferences(true, "music", false));
        // Strings follow the same rule: the write returns an empty string, and the read returns
        // the stored value or the default.
        assertEquals("", MYSharePreferences.sharePreferencesString(false, "level", "12"));
        assertEquals("12", MYSharePreferences.sharePreferencesString(true, "level", ""));
        assertEquals("none", MYSharePreferences.sharePreferencesString(true, "unknown", "none"));
        // The value lands in the data preferences file, where the platform API reads it directly.
        assertEquals("12", App.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE).getString("level", null));
    }
}
