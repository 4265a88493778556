/*
 * Parses AppConfig, PersonaBean and PersonaInfo from JSON with fastjson and checks the rule
 * methods on each: the copy cap, the redirect url fallback, the trial duration flag, and the
 * status and code checks on personas.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.config.AppConfig;
import app.model.persona.PersonaBean;
import app.model.persona.PersonaInfo;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    @Test
    public void appConfigRules() {
        // Parsing "{}" leaves every field at the default the class itself sets.
        AppConfig config = JSON.parseObject("{}", AppConfig.class);
        // limit off by default; any non-zero flag turns it on, the default cap is 10
        assertTrue(config.isWithinCopyLimit(1000));
        config.trialLimitFlag = 2;
        // With the default cap of 10, a count of 9 is within and 10 is not, so the comparison is
        // strictly below the cap.
        assertTrue(config.isWithinCopyLimit(9));
        assertFalse(config.isWithinCopyLimit(10));
        config.trialCopyLimit = 0;
        // A cap of 0 refuses even a count of 0, so no copy at all is allowed.
        assertFalse(config.isWithinCopyLimit(0));

        // With both urls unset the result is null. An empty appRedirectUrl falls back to
        // staticDownloadUrl, and a non-empty one takes precedence.
        assertNull(config.getRedirectUrl());
        config.staticDownloadUrl = "http://127.0.0.1/d";
        config.appRedirectUrl = "";
        assertEquals("http://127.0.0.1/d", config.getRedirectUrl());
        config.appRedirectUrl = "http://127.0.0.1/r";
        assertEquals("http://127.0.0.1/r", config.getRedirectUrl());

        // only exactly 1 limits the trial duration; on by default
        assertTrue(config.isTrialDurationLimited());
        assertFalse(JSON.parseObject("{\"trialDurationLimitFlag\":2}", AppConfig.class).isTrialDurationLimited());
    }

    @Test
    public void personaStatusRules() {
        // Status 3 with an empty code is forbidden and not copyable; status 1 with a code is the
        // opposite on both checks.
        PersonaBean bean = JSON.parseObject("{\"publishStatus\":3,\"personaCode\":\"\"}", PersonaBean.class);
        assertTrue(bean.isForbid());
        assertFalse(bean.canCopyMapLink());
        bean = JSON.parseObject("{\"publishStatus\":1,\"personaCode\":\"ABC\"}", PersonaBean.class);
        assertFalse(bean.isForbid());
        assertTrue(bean.canCopyMapLink());

        // An empty PersonaInfo starts as waiting for review, not removed, and without a code.
        PersonaInfo info = JSON.parseObject("{}", PersonaInfo.class);
        assertEquals(PersonaInfo.PUBLISH_STATUS_WAIT_CHECK, info.publishStatus);
        assertFalse(info.isRemoved());
        assertFalse(info.hasPersonaCode());
        info = JSON.parseObject("{\"publishStatus\":3,\"personaCode\":\"ABC\"}", PersonaInfo.class);
        assertTrue(info.isRemoved());
        assertTrue(info.hasPersonaCode());
    }
}
