/*
 * Walks through a host integration against AdServerStub. The host points ApiKeys.host at the
 * server, supplies consent and an app id, initialises SdkState, then loads a native ad twice. The
 * first loadNativeAd only starts a fetch. After drain(), the second call is answered from the
 * cache and fires onNativeAdLoad. The host then reports an exposure, sends a collapse message and
 * prints every body the server received.
 */
package com.pelvavik.plugin;

import static com.pelvavik.stubs.AdServerStub.ad;

import android.content.Context;

import com.pelvavik.fusionsdk.FusionNative;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;
import com.pelvavik.fusionsdk.model.AdCode;
import com.pelvavik.stubs.AdServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The host's part, run from the README: mvn -q -B test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    NativeAd shown;

    @Test
    public void run() throws Exception {
        // Layer one's only ad has an empty title and is skipped, as NativeAdTest shows for such
        // ads, so the ad shown comes from layer two.
        AdServerStub server = new AdServerStub()
                .addLayer(ad("layer1-a", "", 6, 0, 1))
                .addLayer(ad("layer2-a", "Spring sale", 4, 0, 1), ad("layer2-b", "New phone", 3, 0, 1));
        ApiKeys.host = server.url();
        FusionNative.sTempAppId = "demo-app";
        SdkState.hasPrivacyConsent = true;
        Context context = RuntimeEnvironment.getApplication();
        // Called after hasPrivacyConsent is set, because init copies that flag into the privacy
        // state.
        SdkState.init(context);

        AdCode adCode = new AdCode();
        adCode.setCodeId("feed-1");
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onNativeAdLoad(List<NativeAd> ads) {
                shown = ads.get(0);
                System.out.println("onNativeAdLoad: " + ((NativeAdAdapter) shown).getAdInfo().title);
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("onError: " + code + " " + message);
            }
        };
        System.out.println("first loadNativeAd: " + NativeAdManager.INSTANCE.loadNativeAd(adCode, listener));
        ServerTestBase.drain();
        System.out.println("second loadNativeAd: " + NativeAdManager.INSTANCE.loadNativeAd(adCode, listener));

        NativeAdAdapter ad = (NativeAdAdapter) shown;
        // A fresh ReportState means this exposure is not deduplicated against anything reported
        // earlier.
        AdReportHelper.reportExposure(context, ad.request, new ReportState(), ad);
        new CollapseMessageLoader(context, SdkState.getAppId(), "demo collapse").load(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                System.out.println("collapse message: " + result);
            }
        });
        ServerTestBase.drain();
        System.out.println("the server received:");
        for (JSONObject body : server.received) {
            System.out.println("  " + body);
        }
        server.stop();
    }
}
