/*
 * Checks ConfigManager's clipboard copy and code validation against an AppConfig placed directly
 * on the shared singleton, reading the results from Robolectric's clipboard service and
 * ShadowToast.
 */
package app.manager.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.model.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void copyPutsCodeOnClipboardUntilTrialLimit() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        AppConfig config = new AppConfig();
        // The singleton keeps this config object, and the test relies on that: later field changes
        // on config take effect without calling setConfig again.
        ConfigManager.getInstance().setConfig(config);

        ConfigManager.getInstance().copyToClipboard(context, "GC|1|2");
        assertEquals("GC|1|2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // With the flag on and a cap of 2, "second" is accepted and "third" is refused. That is
        // only possible if the earlier "GC|1|2" copy already counted: counts 1 and 2 meet a strict
        // below-2 check. The clipboard keeps "second", and trialEndTipsBackup is shown.
        config.trialLimitFlag = 1;
        config.trialCopyLimit = 2;
        config.trialEndTipsBackup = "试用已结束";
        ConfigManager.getInstance().copyToClipboard(context, "second");
        ConfigManager.getInstance().copyToClipboard(context, "third");
        assertEquals("second", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("试用已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeNeedsVerticalLineMinSeparators() {
        ConfigManager.getInstance().setConfig(new AppConfig());
        // The first code has 10 vertical bars and passes; the second has 9 and fails under a
        // default AppConfig.
        assertTrue(ConfigManager.getInstance().isValidValue("GC|1|4|12|0|3|7|2|9|1|5"));
        assertFalse(ConfigManager.getInstance().isValidValue("GC|1|4|12|0|3|7|2|9|1"));
    }
}
