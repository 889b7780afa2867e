/*
 * Exercises the process-wide static state in SdkState and DownloadManager. Because that state
 * outlives each test, setUp resets the app context, privacy flag, custom controller and cached id.
 * The device-id test registers a service package whose binder returns oaid-42, then polls until
 * the background read stores the id. Other tests check two things. SdkCustomController reveals
 * location and IMEI only under privacy consent and the host controller's permissions. SdkState
 * keeps its first recorded values unless forced.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jd.ad.sdk.JadLocation;
import com.pelvavik.fusionsdk.FusionNative;
import com.pelvavik.fusionsdk.controller.CustomController;
import com.pelvavik.stubs.SamsungIdServiceBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndStateTest {
    /**
     * Package of the device-id service; its service component is this package plus
     * .DeviceIdService.
     */
    static final String SAMSUNG = "com.samsung.android.deviceidservice";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkState.appContext = app;
        SdkState.privacyGranted = true;
        SdkState.customController = null;
        DownloadManager.oaid = null;
        DownloadManager.oaidRequested = false;
    }

    @Test
    public void readsOaidFromSamsungService() throws Exception {
        // Before the package exists, the provider is unsupported, getOaid returns null at once,
        // and no request is marked as started.
        assertFalse(new SamsungDeviceIdProvider(app).isSupported());
        assertNull(DownloadManager.getOaid(app));
        assertFalse(DownloadManager.oaidRequested);

        PackageInfo info = new PackageInfo();
        info.packageName = SAMSUNG;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(SAMSUNG, SAMSUNG + ".DeviceIdService"), new SamsungIdServiceBinder("oaid-42"));
        DownloadManager.getOaid(app);
        // Idling the main looper delivers onServiceConnected, but the id is read on another
        // thread, hence the poll of up to 100 × 20 ms, about 2 s.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && DownloadManager.oaid == null; i++) {
            Thread.sleep(20);
        }
        // The id stored by DownloadManager is what SdkCustomController hands out.
        assertEquals("oaid-42", new SdkCustomController().getOaid());
    }

    @Test
    public void controllerAnswersWithinPrivacy() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234");
        SdkCustomController controller = new SdkCustomController();
        JadLocation location = controller.getJadLocation();
        assertEquals(30.5, location.getLat(), 0);
        assertEquals(114.25, location.getLng(), 0);
        assertEquals("861234", controller.getDevImei());
        assertTrue(controller.isCanUseLocation() && controller.isCanUsePhoneState());

        // A host controller that refuses only location blocks getJadLocation but leaves the IMEI
        // available.
        SdkState.customController = new CustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }
        };
        assertNull(controller.getJadLocation());
        assertEquals("861234", controller.getDevImei());
        SdkState.customController = null;
        // With no controller and no privacy grant, both values are null and both permission checks
        // report false.
        SdkState.privacyGranted = false;
        assertNull(controller.getJadLocation());
        assertNull(controller.getDevImei());
        assertFalse(controller.isCanUseLocation() || controller.isCanUsePhoneState());
    }

    @Test
    public void initKeepsStateAndTimes() throws Exception {
        SdkState.appContext = null;
        SdkState.configLoaded = false;
        SdkState.firstLaunchTime = 0;
        SdkState.firstActiveTime = 0;
        SdkState.hasPrivacyConsent = true;
        // init stores the context, copies hasPrivacyConsent into the privacy state, and sets first
        // launch and first active time to the same value.
        SdkState.init(app);
        assertEquals(app, SdkState.getAppContext());
        assertTrue(SdkState.isPrivacyGranted());
        assertTrue(SdkState.firstLaunchTime > 0);
        assertEquals(SdkState.firstLaunchTime, SdkState.firstActiveTime);
        assertTrue(Long.parseLong(SpHelper.getString(app, ConfigKeys.lastCheckKey)) >= SdkState.firstLaunchTime);

        SdkState.firstStartTime = 0;
        SdkState.installRecorded = false;
        // Only the first start time sticks: 1234 is kept, 5678 is ignored, and the kept value is
        // persisted as the string "1234".
        SdkState.saveStartTime(1234L);
        SdkState.saveStartTime(5678L);
        assertEquals(1234L, SdkState.getFirstStartTime());
        assertEquals("1234", SpHelper.getValue(app, ""));

        SdkState.overrideAppId = null;
        // Without force the first override wins; force=true replaces it, and AdRequestBuilder
        // sends the override instead of the appId it was given.
        SdkState.setOverrideAppId("first", false);
        SdkState.setOverrideAppId("second", false);
        assertEquals("first", new AdRequestBuilder(app, "given").build().getString("appId"));
        SdkState.setOverrideAppId("forced", true);
        assertEquals("forced", new AdRequestBuilder(app, "given").build().getString("appId"));
        SdkState.overrideAppId = null;

        // With both caches cleared, getAppId and getTempUserId fall back to FusionNative's
        // temporary values.
        SdkState.tempAppIdCache = null;
        SdkState.tempUserIdCache = null;
        FusionNative.sTempAppId = "host-app";
        FusionNative.sTempUserId = "host-user";
        assertEquals("host-app", SdkState.getAppId());
        assertEquals("host-user", SdkState.getTempUserId());
    }
}
