package com.pelvavik.fusionsdk.model;

/**
 * Stand-in for the host ad SDK's ad slot description, as the host hands it to the plug-in.
 */
public class AdCode {
    private String codeId;
    private int count = 1;
    private boolean mute;
    private String userId;
    private String extra;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private int expressViewAcceptedWidth;
    private int expressViewAcceptedHeight;
    private int refreshDuration;

    public String getCodeId() { return codeId; }
    public void setCodeId(String codeId) { this.codeId = codeId; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isMute() { return mute; }
    public void setMute(boolean mute) { this.mute = mute; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public int getImgAcceptedWidth() { return imgAcceptedWidth; }
    public void setImgAcceptedWidth(int width) { this.imgAcceptedWidth = width; }
    public int getImgAcceptedHeight() { return imgAcceptedHeight; }
    public void setImgAcceptedHeight(int height) { this.imgAcceptedHeight = height; }
    public int getExpressViewAcceptedWidth() { return expressViewAcceptedWidth; }
    public void setExpressViewAcceptedWidth(int width) { this.expressViewAcceptedWidth = width; }
    public int getExpressViewAcceptedHeight() { return expressViewAcceptedHeight; }
    public void setExpressViewAcceptedHeight(int height) { this.expressViewAcceptedHeight = height; }
    public int getRefreshDuration() { return refreshDuration; }
    public void setRefreshDuration(int refreshDuration) { this.refreshDuration = refreshDuration; }
}
