/*
 * Checks that a PageActivity hands its lifecycle callbacks and back presses to the proxy set on
 * it, and that showing the page is both logged and queued as a real-time event. A create hook on
 * the ComponentHooker singleton puts a RecordingProxy on each PageActivity, so the hook is added
 * before Robolectric builds the page. The first recorded call is expected to be "create", which
 * only holds if the proxy is already in place when onCreate is forwarded. The test then steps the
 * ActivityController through the lifecycle and compares the proxy's recorded list as a whole.
 */
package net.brisarex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.daldania.lb.LbTesting;

import net.component.ComponentHooker;
import net.component.ComponentProxy;
import net.component.IComponent;
import net.talmetec.DummyEventLogger;
import net.talmetec.realtime.RtEventQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AbsActivityTest {

    /** A page of the app built on AbsActivity (Activity$Intent). */
    public static class PageActivity extends AbsActivity {
    }

    /** Notes the callbacks it is forwarded; handles back only when asked to. */
    static class RecordingProxy extends ComponentProxy {
        /**
         * One entry per forwarded callback, in arrival order; the assertions compare the whole
         * list, so one extra or missing call fails the test.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Value returned from onBackPressed; the test expects true to keep the page open and false
         * to let it finish.
         */
        boolean handleBack;

        RecordingProxy(IComponent component) {
            super(component);
        }

        @Override public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onSaveInstanceState(Bundle outState) { calls.add("save"); }
        @Override public void onDestroy() { calls.add("destroy"); }

        @Override
        public boolean onBackPressed() {
            calls.add("back");
            return handleBack;
        }
    }

    @Test
    public void forwardsLifecycleToItsProxyAndLogsEachPageShow() {
        ComponentHooker.INSTANCE.addActivityOnCreateHook(activity -> {
            if (activity instanceof PageActivity) {
                ((PageActivity) activity).setProxy(new RecordingProxy((PageActivity) activity));
            }
            return Unit.INSTANCE;
        });
        // setup() drives create, start and resume, but RecordingProxy overrides no start callback,
        // so only create and resume are recorded.
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity page = controller.get();
        RecordingProxy proxy = (RecordingProxy) page.getProxy();
        assertEquals(asList("create", "resume"), proxy.calls);

        // BaseApp's default logger: the resume and the page show go to the log, the show also as RT_900001.
        assertTrue(logged(DummyEventLogger.EVENT_ACTIVITY_RESUME + " {\"activity\":\"PageActivity\"}"));
        assertTrue(logged(DummyEventLogger.EVENT_PAGE_SHOW + " {\"k4\":\"PageActivity\"}"));
        // The event may not be in the sent list yet, so the list is polled for up to 5000 ms
        // instead of being checked once.
        LbTesting.waitUntil("the page show's real-time event",
                () -> RtEventQueue.INSTANCE.getSent().contains("{\"k4\":\"PageActivity\",\"k1\":\"RT_900001\"}"), 5000);

        // A proxy that handles back keeps the page; otherwise the page finishes.
        proxy.handleBack = true;
        page.onBackPressed();
        assertFalse(page.isFinishing());
        proxy.handleBack = false;
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // An ordinary (not persistable) page saves its state as it stops.
        controller.pause().stop().saveInstanceState(new Bundle()).destroy();
        assertEquals(asList("create", "resume", "back", "back", "pause", "save", "destroy"), proxy.calls);
        assertTrue(logged(DummyEventLogger.EVENT_ACTIVITY_PAUSE + " {\"activity\":\"PageActivity\"}"));
    }

    /**
     * Scans the ShadowLog entries under DummyEventLogger.TAG for an exact message match and gives
     * false when none matches.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DummyEventLogger.TAG)) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
