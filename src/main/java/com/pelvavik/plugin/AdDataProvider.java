/*
 * Exposes ad data, interaction type and creation time, plus exposure reporting and teardown.
 */
package com.pelvavik.plugin;

public interface AdDataProvider {
    void notifyExposure();

    AdData getAdData();

    int getInteractionType();

    long getCreatedTime();

    void destroy();
}
