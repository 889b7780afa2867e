/*
 * Describes one Zstd file task parsed from a JSON string. parse fills the md5, path, version and
 * zd flag from the JSON and stamps in the action and priority passed by the caller.
 */
package com.pelvavik.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zstd文件对象
 */
@SuppressWarnings("unused")
public class ZstdFileEntity {

    /**
     * 任务标识
     */
    public String taskFlag;

    public String md5;

    public String path;

    public Integer version;

    public boolean zdFlag;

    /**
     * Stays -1 unless parse receives a positive priority.
     */
    public int priority = -1;

    /**
     * parse from json string
     *
     * @param action 行为
     * @param jo     json字符串
     */
    public static ZstdFileEntity parse(final String action, final int priority, final String jo) {
        // Empty input and any JSONException both make parse return null.
        if (!TextUtils.isEmpty(jo)) {
            try {
                ZstdFileEntity zstdEntity = new ZstdFileEntity();
                JSONObject subJson = new JSONObject(jo);
                if (subJson.has("md5")) {
                    zstdEntity.md5 = subJson.getString("md5");
                }
                // path is the only required key: getString throws when it is missing, so the whole
                // parse returns null.
                zstdEntity.path = subJson.getString("path");
                if (subJson.has("version")) {
                    zstdEntity.version = subJson.getInt("version");
                }
                if (subJson.has("zd")) {
                    zstdEntity.zdFlag = subJson.getBoolean("zd");
                }
                zstdEntity.taskFlag = action;
                if (priority > 0) {
                    zstdEntity.priority = priority;
                }
                return zstdEntity;
            } catch (JSONException ignore) {
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // priority is left out of this text.
        return "ZstdEntity{" + "taskFlag='" + taskFlag + '\'' + ", " +
                "md5='" + md5 + '\'' +
                ", path='" + path + '\'' +
                ", version=" + version +
                ", zd=" + zdFlag +
                '}';
    }
}
