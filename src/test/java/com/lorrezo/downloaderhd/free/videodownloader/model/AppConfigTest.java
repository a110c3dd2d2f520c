/*
 * Checks AppConfig's ad rules under Robolectric, where each test starts with empty preferences. It
 * covers ad unit ids read from stored strings with fixed fallbacks, the pacing of the logo ad, and
 * the daily cap on ad clicks.
 */
package com.lorrezo.downloaderhd.free.videodownloader.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrezo.downloaderhd.free.videodownloader.DownloadApp;
import com.lorrezo.downloaderhd.free.videodownloader.utils.PrefUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void adUnitIdsFallBackToTheirDefaults() throws Exception {
        // Keys and getters pair by index. The app id at index 0 has its own fallback, and the
        // other five share one.
        List<String> keys = Arrays.asList("a_id", "a_kai", "a_cha", "a_cha_eixt", "a_cha_videoplay", "a_cha_tip");
        List<Callable<String>> getters = Arrays.asList(AppConfig::getAppId, AppConfig::getOpenAdUnitId,
                AppConfig::getInterstitialAdUnitId, AppConfig::getExitInterstitialAdUnitId,
                AppConfig::getVideoPlayInterstitialAdUnitId, AppConfig::getTipInterstitialAdUnitId);
        for (int i = 0; i < keys.size(); i++) {
            String fallback = i == 0 ? "YOUR_ADMOB_APP_ID" : "YOUR_AD_UNIT_ID_1";
            assertEquals(fallback, getters.get(i).call());
            PrefUtils.putString(DownloadApp.instance, keys.get(i), "id-" + i);
            assertEquals("id-" + i, getters.get(i).call());
            // An empty stored string counts as unset, so the getter goes back to its fallback.
            PrefUtils.putString(DownloadApp.instance, keys.get(i), "");
            assertEquals(fallback, getters.get(i).call());
        }
    }

    @Test
    public void logoAdIsPacedUpToItsMaximum() {
        // The first five calls, traced: only the second and the fifth allow the logo ad.
        Boolean[] expected = {false, true, false, false, true};
        for (Boolean allowed : expected) {
            assertEquals(allowed, AppConfig.shouldShowAd(AppConfig.typeLogo));
        }
        // Calls six to nineteen bring the count to 19. The twentieth call is still allowed and the
        // twenty-first is refused, which fits the cap of 20 that AdConfigManagerTest restores.
        for (int call = 6; call < 20; call++) {
            AppConfig.shouldShowAd(AppConfig.typeLogo);
        }
        assertTrue(AppConfig.shouldShowAd(AppConfig.typeLogo));
        assertFalse(AppConfig.shouldShowAd(AppConfig.typeLogo));
    }

    @Test
    public void dailyClickCapStopsEveryAd() {
        // Five recorded clicks reach the cap. After that, each type from typeAppExit to
        // typeFileManagerBack is refused, whatever its own pacing.
        for (int click = 0; click < 5; click++) {
            assertTrue(AppConfig.isAdClickAllowed());
            AppConfig.recordAdClick();
        }
        assertFalse(AppConfig.isAdClickAllowed());
        for (int type = AppConfig.typeAppExit; type <= AppConfig.typeFileManagerBack; type++) {
            assertFalse(AppConfig.shouldShowAd(type));
        }
    }
}
