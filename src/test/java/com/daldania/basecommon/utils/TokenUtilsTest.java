/*
 * Checks that TokenUtils.getUserID returns 0 before any token is saved. It must return the uid
 * from the payload of a saved three-part token, and 0 again for each malformed or uid-less token
 * saved after that.
 */
package com.daldania.basecommon.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class TokenUtilsTest {

    @Test
    public void userIdIsTheUidOfTheSavedTokenElseZero() {
        assertEquals(0, TokenUtils.getUserID());
        TokenUtils.save(token("{\"uid\":4242,\"ch\":10005}"));
        assertEquals(4242, TokenUtils.getUserID());

        // Each bad value replaces the good token and also serves as the failure message, so a
        // failing case names its input.
        for (String bad : new String[]{"opaque", "h.%%%.s", token("[4242]"), token("{\"id\":4242}"), ""}) {
            TokenUtils.save(bad);
            assertEquals(bad, 0, TokenUtils.getUserID());
        }
    }

    private static String token(String payload) {
        // The segments are base64url without padding, joined by dots, with a literal sig as the
        // third part.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".sig";
    }
}
