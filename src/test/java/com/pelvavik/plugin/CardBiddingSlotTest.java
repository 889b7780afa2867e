/*
 * Runs under Robolectric and covers four separate pieces: AdCardWrapper's layout and animation,
 * BiddingNotifier's win and loss maps, BiddingNotifier's install-state lookup, and AdSlotInfo
 * parsing with NullSafeRunnable. The IBidding implementation appends every win or loss map to
 * notices in call order. Indices into notices therefore match the order of the BiddingNotifier
 * calls.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.pi.IBidding;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardBiddingSlotTest {
    final List<Map<String, Integer>> notices = new ArrayList<>();

    final IBidding bidding = new IBidding() {
        @Override
        public void sendWinNotification(Map<String, Integer> map) {
            notices.add(map);
        }

        @Override
        public void sendLossNotification(Map<String, Integer> map) {
            notices.add(map);
        }
    };

    /**
     * Builds a LiteAbstractAD whose only behaviour is returning the given URL, which may be null,
     * from getApkInfoUrl.
     */
    static LiteAbstractAD gdtAd(final String url) {
        return new LiteAbstractAD() {
            @Override
            public String getApkInfoUrl() {
                return url;
            }
        };
    }

    @Test
    public void wrapsViewInCardAndAnimates() {
        Application app = RuntimeEnvironment.getApplication();
        TextView view = new TextView(app);
        AdCardWrapper wrapper = new AdCardWrapper(app, new AdRequest(), view);
        AdCardView card = (AdCardView) wrapper.getCardView();
        assertSame(view, card.getChildAt(0));
        int margin = ((FrameLayout.LayoutParams) card.getLayoutParams()).leftMargin;
        // The side margin is 0.021055013 of the screen width, truncated; for example, a 1080-pixel
        // width gives 22.739… and so 22.
        assertEquals((int) (app.getResources().getDisplayMetrics().widthPixels * 0.021055013F), margin);
        // The margin is positive only if the width is at least 48 px, because 47 × 0.021055013 is
        // about 0.99 and truncates to 0.
        assertTrue(margin > 0);

        // Three child animators are expected, with durations of 500, 8000 and 500 ms in that
        // order.
        List<Animator> steps = ((AnimatorSet) wrapper.createAnimator(card)).getChildAnimations();
        assertEquals(500, steps.get(0).getDuration());
        assertEquals(8000, steps.get(1).getDuration());
        assertEquals(500, steps.get(2).getDuration());
    }

    @Test
    public void sendsGdtNotices() {
        // The sendWin arguments are the expected cost (90) and then the highest loss price (70).
        BiddingNotifier.sendWin(bidding, 90, 70);
        BiddingNotifier.sendLoss(bidding, 1, 0);
        BiddingNotifier.sendLoss(bidding, 1, 80);
        BiddingNotifier.sendLoss(bidding, 2, 80);
        assertEquals(70, (int) notices.get(0).get("highestLossPrice"));
        assertEquals(90, (int) notices.get(0).get("expectCostPrice"));
        // A loss with price 0 leaves winPrice out of the map.
        assertFalse(notices.get(1).containsKey("winPrice"));
        assertEquals(80, (int) notices.get(2).get("winPrice"));
        assertEquals(1, (int) notices.get(2).get("lossReason"));
        assertEquals(2, (int) notices.get(3).get("lossReason"));
        // Reason 2 drops winPrice even with price 80, while reason 1 keeps it when the price is
        // positive.
        assertFalse(notices.get(3).containsKey("winPrice"));
        // Every loss notice carries adnId 2; the win notice is not checked for it.
        for (Map<String, Integer> notice : notices.subList(1, 4)) {
            assertEquals(2, (int) notice.get("adnId"));
        }
    }

    @Test
    public void readsInstallStateFromApkInfoUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // The package installed below is registered on this application's package manager, and
        // SdkState.appContext points at the same application.
        SdkState.appContext = app;
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The pkgName query parameter is found in any position; an installed package gives 1 and a
        // missing one gives 2.
        assertEquals(1, BiddingNotifier.getInstallState(gdtAd("https://a/apk?pkgName=com.example.installed&v=1")));
        assertEquals(1, BiddingNotifier.getInstallState(gdtAd("https://a/apk?pkgName=com.example.installed&v=1&w=2")));
        assertEquals(1, BiddingNotifier.getInstallState(gdtAd("https://a/apk?v=1&pkgName=com.example.installed")));
        assertEquals(2, BiddingNotifier.getInstallState(gdtAd("https://a/apk?pkgName=com.example.missing&v=1")));
        assertEquals(1, BiddingNotifier.getInstallState(gdtAd(null)));
        // A null ad gives 0.
        assertEquals(0, BiddingNotifier.getInstallState(null));
        // A plain object that merely has a getApkInfoUrl method is also read, so the lookup does
        // not require a LiteAbstractAD.
        assertEquals(2, BiddingNotifier.getInstallState(new Object() {
            String getApkInfoUrl() {
                return "https://a/apk?pkgName=com.example.other&v=1";
            }
        }));
    }

    @Test
    public void parsesSlotsAndRunsSafely() throws Exception {
        // the slot keys are hidden, so each reads ""
        JSONArray slots = new JSONArray().put(new JSONObject().put("", 3)).put(new JSONObject().put("x", 4));
        SparseArray<AdSlotInfo> parsed = AdSlotInfo.parseList(slots, 0);
        // Only the first object yields a slot; it is indexed by 3, and its value is held as the
        // string "3".
        assertEquals(1, parsed.size());
        assertEquals("3", parsed.get(3).value);

        final int[] runs = {0};
        new NullSafeRunnable(new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        }).run();
        // A null runnable is tolerated: run() does nothing, so the counter stays at 1.
        new NullSafeRunnable(null).run();
        assertEquals(1, runs[0]);
    }
}
