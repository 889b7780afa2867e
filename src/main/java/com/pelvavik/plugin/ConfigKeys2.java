package com.pelvavik.plugin;

public interface ConfigKeys2 {
    String keyA = AdKeyProvider.getKey("");
    String keyB = AdKeyProvider.getKey("");
    String keyC = initKeyC();
    String keyD = AdKeyProvider.getKey("");
    String codeIdKey = AdKeyProvider.getKey("");
    String keyF = AdKeyProvider.getKey("");
    String keyG = AdKeyProvider.getKey("");
    String userIdKey = AdKeyProvider.getKey("");
    String adTypeKey = AdKeyProvider.getKey("");
    String keyJ = AdKeyProvider.getKey("");
    String keyK = AdKeyProvider.getKey("");
    String keyL = AdKeyProvider.getKey("");
    String keyM = AdKeyProvider.getKey("");
    String keyN = AdKeyProvider.getKey("");
    String keyO = AdKeyProvider.getKey("");
    String keyP = AdKeyProvider.getKey("");
    String keyQ = AdKeyProvider.getKey("");
    String keyR = AdKeyProvider.getKey("");
    String keyS = AdKeyProvider.getKey("");
    String keyT = AdKeyProvider.getKey("");
    String keyU = AdKeyProvider.getKey("");
    String keyV = AdKeyProvider.getKey("");
    String keyW = AdKeyProvider.getKey("");
    String keyX = AdKeyProvider.getKey("");
    String keyY = AdKeyProvider.getKey("");
    String keyZ = AdKeyProvider.getKey("");
    String keyCapA = AdKeyProvider.getKey("");
    String adPutArrayKey = AdKeyProvider.getKey("");
    String keyCapC = AdKeyProvider.getKey("");
    String keyCapD = AdKeyProvider.getKey("");
    String keyCapE = AdKeyProvider.getKey("");
    String keyCapF = AdKeyProvider.getKey("");
    String keyCapG = AdKeyProvider.getKey("");
    String keyCapH = AdKeyProvider.getKey("");
    String keyCapI = AdKeyProvider.getKey("");
    String keyCapJ = AdKeyProvider.getKey("");
    String keyCapK = AdKeyProvider.getKey("");
    String keyCapL = AdKeyProvider.getKey("");
    String keyCapM = AdKeyProvider.getKey("");
    String keyCapN = AdKeyProvider.getKey("");
    String keyCapO = AdKeyProvider.getKey("");
    String keyCapP = AdKeyProvider.getKey("");
    String priceKey = AdKeyProvider.getKey("");
    String keyCapR = AdKeyProvider.getKey("");
    String keyCapS = AdKeyProvider.getKey("");
    String extraKey = AdKeyProvider.getKey("");
    String keyCapU = AdKeyProvider.getKey("");
    String keyCapV = AdKeyProvider.getKey("");
    String keyCapW = AdKeyProvider.getKey("");
    String keyCapX = AdKeyProvider.getKey("");
    String keyCapY = AdKeyProvider.getKey("");
    String keyCapZ = AdKeyProvider.getKey("");
    String keyA0 = AdKeyProvider.getKey("");
    String keyB0 = initKeyB0();
    String keyC0 = AdKeyProvider.getKey("");
    String keyD0 = AdKeyProvider.getKey("");
    String keyE0 = AdKeyProvider.getKey("");
    String firstLaunchKey = AdKeyProvider.getKey("");
    String lastLaunchKey = AdKeyProvider.getKey("");
    String firstActiveKey = AdKeyProvider.getKey("");
    String lastCheckKey = AdKeyProvider.getKey("");
    String keyJ0 = AdKeyProvider.getKey("");
    String keyK0 = AdKeyProvider.getKey("");
    String keyL0 = AdKeyProvider.getKey("");
    String keyM0 = AdKeyProvider.getKey("");
    String keyN0 = AdKeyProvider.getKey("");

    static String initKeyC() {
        AdKeyProvider.getKey("");
        return AdKeyProvider.getKey("");
    }

    static String initKeyB0() {
        AdKeyProvider.getKey("");
        return AdKeyProvider.getKey("");
    }
}
