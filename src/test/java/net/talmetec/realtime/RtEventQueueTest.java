/*
 * Sends an ad-click RtEvent carrying extra params through the RtEventQueue singleton and waits up
 * to 5 s for its JSON string to appear in the sent list. It then parses that same JSON to check
 * each param.
 */
package net.talmetec.realtime;

import static org.junit.Assert.assertEquals;

import com.daldania.lb.LbTesting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RtEventQueueTest {

    @Test
    public void sendsAnEventWithItsParamsAndItsNameUnderK1() throws Exception {
        RtEvent event = RtEvent.ofAdBehavior(RtEvent.RT_AD_BEHAVIOR_CLICK, RtEvent.AD_PLACEMENT_INT_HALF, "unit-7")
                .with(RtEvent.KEY_CATEGORY, "rt-test")
                .with(RtEvent.KEY_EVENT_NAME, "not-the-name");
        RtEventQueue.INSTANCE.send(event);

        LbTesting.waitUntil("the event's send",
                () -> RtEventQueue.INSTANCE.getSent().contains(event.toJsonString()), 5000);
        JSONObject json = new JSONObject(event.toJsonString());
        // The name is expected as RT_888040 even though with() set KEY_EVENT_NAME to
        // "not-the-name", so the event's own name takes precedence over that param.
        assertEquals("RT_888040", json.getString(RtEvent.KEY_EVENT_NAME));
        assertEquals(RtEvent.AD_PLACEMENT_INT_HALF, json.getInt(RtEvent.KEY_PLACEMENT));
        assertEquals("unit-7", json.getString(RtEvent.KEY_AD_UNIT_ID));
        assertEquals("rt-test", json.getString(RtEvent.KEY_CATEGORY));
    }
}
