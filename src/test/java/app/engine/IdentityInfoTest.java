package app.engine;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sso.constants.AppSettings;
import sso.exception.FailureException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The licence check stays in force: verify refuses this build's call, and any empty or unfilled
 * ("YOUR_...") value in any place, and then keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityInfoTest {

    private static void refused(String... v) {
        Context context = RuntimeEnvironment.getApplication();
        try {
            IdentityInfo.verify(context, v[0], v[1], v[2], v[3], v[4], false);
            fail("verify passed " + String.join(",", v));
        } catch (FailureException expected) {
        }
        assertEquals("", IdentityInfo.getKeyPrefix() + IdentityInfo.getKeySuffix());
        assertEquals("", AppSettings.appKey + AppSettings.appSecret);
    }

    @Test
    public void unfilledValuesAreRefused() {
        // as GameActivity.initAnalytics calls it
        refused("China", "ww2_add", "zh_CN", "YOUR_APP_ID", "YOUR_APP_SECRET");
        String[] filled = {"China", "ww2_add", "zh_CN", "a1", "s1"};
        for (int i = 0; i < filled.length; i++) {
            for (String bad : new String[] {null, "", "YOUR_VALUE"}) {
                String[] v = filled.clone();
                v[i] = bad;
                refused(v);
            }
        }
    }
}
