/*
 * Drives one load. load asks the server for layers through AdReportHelper.requestAd, and on
 * success loadNextLayer creates an ad for each entry of the current layer, stores it in loadedAds
 * and then calls checkLoadResult. The subclass decides from there whether to show an ad or advance
 * layerIndex and call loadNextLayer again. finished is the shared stop flag: a request failure,
 * running out of layers or close sets it, and after that loadNextLayer does nothing.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.util.SparseArray;

import com.pelvavik.fusionsdk.ads.CommonListener;

import java.util.List;

/**
 * Requests the layers of ads for its config, then loads them layer by layer.
 */
public abstract class AdLoader<A extends BaseAd, C extends CommonListener> implements CachedLoader {
    public final Context context;
    public C listener;
    public AdConfig config;
    /**
     * Overwritten with the size of each layer before that layer's ads are created.
     */
    public int adCount;
    /**
     * Ads of the current layer keyed by their index in the layer. The map is cleared at the start
     * of every layer.
     */
    public final SparseArray<A> loadedAds = new SparseArray<>();
    public List<List<AdInfo>> layers;
    /**
     * Index into layers of the layer being tried. Each server answer resets it to 0.
     */
    public int layerIndex;
    public boolean bidding;
    public boolean preloadMode;
    /**
     * Volatile so that a write from one thread is seen by loadNextLayer running on another.
     */
    public volatile boolean finished;

    public AdLoader(Context context) {
        this.context = context;
    }

    public void setListener(C listener) {
        this.listener = listener;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public boolean isBiddingMode() {
        return bidding;
    }

    public AdConfig getAdSlot() {
        return config;
    }

    public abstract void releaseCurrentAd();

    public abstract void checkLoadResult();

    public abstract boolean isOptimalAd(A ad);

    public abstract void sendLossNotification(double outPrice);

    public abstract void sendWinNotification(double outPrice);

    public abstract void loadAd(int index, AdInfo info);

    public void load() {
        AdReportHelper.requestAd(context, config, new AdLoadListener() {
            @Override
            public void onSuccess(String codeId, AdResponse response) {
                // A new answer replaces any earlier layers and starts again from the first one.
                bidding = response.bidding;
                layers = response.layers;
                layerIndex = 0;
                loadNextLayer();
            }

            @Override
            public void onFailure(String codeId, int code, String message) {
                finished = true;
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    /**
     * Loads every ad of the current layer; past the last layer, gives up.
     */
    public synchronized void loadNextLayer() {
        if (finished) {
            return;
        }
        // Clearing first keeps ads of a previous layer from mixing with this one.
        loadedAds.clear();
        // Reached when there are no layers or all have been tried. For example, with 2 layers,
        // layerIndex 2 ends here and reports HTTP_SDK_EMPTY (40002).
        if (layers == null || layerIndex >= layers.size()) {
            finished = true;
            if (listener != null) {
                ErrorCode err = ErrorCode.HTTP_SDK_EMPTY;
                listener.onError(err.code, err.message);
            }
            return;
        }
        List<AdInfo> layer = layers.get(layerIndex);
        // adCount becomes the layer size whatever it held before, so a layer of 3 ads gives 3.
        setAdCount(layer.size());
        for (int i = 0; i < layer.size(); i++) {
            loadAd(i, layer.get(i));
        }
        // Called once, after every ad of the layer has been created.
        checkLoadResult();
    }

    @Override
    public void close() {
        // The loader is marked finished before the release, so no later layer can start after it.
        finished = true;
        releaseCurrentAd();
    }
}
