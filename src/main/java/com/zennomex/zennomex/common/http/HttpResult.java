/*
 * Wraps one app API answer body. parse reads it once with Gson into plain maps and keeps only the
 * numeric code and the object under data, so callers test isSuccess and read fields with getData.
 * convert then turns a list of such maps into beans through an IMapProcessor. Every failure path
 * leaves code at -1, so a broken body reads as an ordinary failed answer and never as an
 * exception.
 */
package com.zennomex.zennomex.common.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.zennomex.zennomex.common.utils.TypeConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app API's answer {"code":1,"msg":"","data":{...}}; code 1 is success. Objects in data are maps,
 * arrays lists, whole numbers Long.
 */
public class HttpResult {
    /**
     * LONG_OR_DOUBLE makes whole numbers come out as Long instead of Gson's default Double, so
     * "code":1 reads as 1 and not 1.0.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /**
     * Starts at -1 so a result that was never filled in is not a success.
     */
    private int code = -1;
    private Map<String, Object> data;

    /**
     * A null or unreadable body gives a failed result.
     */
    public static HttpResult parse(String body) {
        HttpResult result = new HttpResult();
        if (body == null) {
            return result;
        }
        try {
            Map<String, Object> json = GSON.fromJson(body, new TypeToken<Map<String, Object>>() {
            }.getType());
            if (json != null) {
                // parseInt also accepts a string such as "1"; a missing code gives -1.
                result.code = TypeConvert.parseInt(json.get("code"), -1);
                Object data = json.get("data");
                // A data value that is an array or a scalar is dropped, so data stays null and
                // getData returns null for every key.
                if (data instanceof Map) {
                    result.data = (Map<String, Object>) data;
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a top-level array throws in fromJson, and the result stays a
            // failure.
            result.code = -1;
        }
        return result;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public Object getData(String key) {
        return data == null ? null : data.get(key);
    }

    /**
     * Null maps in the list are skipped and a null list gives an empty list, so the result is
     * never null.
     */
    public static <T> List<T> convert(List<? extends Map<String, Object>> list, IMapProcessor<T> processor) {
        List<T> items = new ArrayList<>();
        if (list != null) {
            for (Map<String, Object> map : list) {
                if (map != null) {
                    items.add(processor.convert(map));
                }
            }
        }
        return items;
    }
}
