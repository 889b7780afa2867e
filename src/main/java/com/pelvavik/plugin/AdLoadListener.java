/*
 * Callback that AdLoader.load gives to AdReportHelper.requestAd: success carries the parsed
 * layers, failure carries a code and a message.
 */
package com.pelvavik.plugin;

public interface AdLoadListener {
    void onSuccess(String codeId, AdResponse response);

    void onFailure(String codeId, int code, String message);
}
