package com.pelvavik.plugin;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSlotInfo {
    public String name;
    public int type;
    public int priority;
    public String value;

    /**
     * Parse slot info array into a sparse array keyed by slot type.
     *
     * @param slots   JSON array of slot objects
     * @param typedef unused
     * @return parsed entries, or null when parsing fails
     */
    public static SparseArray<AdSlotInfo> parseList(JSONArray slots, int typedef) {
        try {
            SparseArray<AdSlotInfo> map = new SparseArray<>();
            if (slots == null || slots.length() <= 0) {
                return map;
            }

            for (int i = 0; i < slots.length(); i++) {
                JSONObject item = slots.getJSONObject(i);
                AdSlotInfo info;
                try {
                    int type = item.getInt(SlotKeys.typeKey);
                    String name = item.getString(SlotKeys.nameKey);
                    String value = item.getString(SlotKeys.valueKey);

                    info = new AdSlotInfo();
                    info.name = name;
                    info.value = value;
                    info.type = type;
                } catch (Exception ignore) {
                    info = null;
                }
                if (info != null) {
                    map.put(info.type, info);
                }
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
