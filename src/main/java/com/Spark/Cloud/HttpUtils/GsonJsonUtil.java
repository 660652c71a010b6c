/*
 * Wraps one shared Gson instance, created in the static initializer, to parse JSON text into a raw
 * Map, a bean or a typed List, and to serialize objects back to JSON. Because the initializer
 * always assigns gson, the null checks in each method always pass.
 */
package com.Spark.Cloud.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于json 之间互转方法
 */
public class GsonJsonUtil {
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 转成Map
     */
    public static Map stringToMap(String jsonStr) {
        Map objMap = new HashMap<>();
        if (gson != null) {
            // A raw Map gives Gson no value types, so nested objects come back as maps and numbers
            // as Double.
            objMap = gson.fromJson(jsonStr, new TypeToken<Map>() {
            }.getType());
        }
        return objMap;
    }

    /**
     * 转成Bean
     */
    public static <T> T stringToObject(String jsonStr, Class cl) {
        // The raw Class parameter makes this an unchecked cast, so a wrong T surfaces only where
        // the caller uses the result.
        return (T) gson.fromJson(jsonStr, cl);
    }

    /**
     * 转成List
     */
    public static <T> List<T> stringToList(String jsonStr, Class<T> cl) {
        List<T> objList = null;
        if (gson != null) {
            // getParameterized keeps the element type through erasure. For example, cl = Foo.class
            // yields a List<Foo> rather than a list of maps.
            objList = gson.fromJson(jsonStr, TypeToken.getParameterized(List.class, cl).getType());
        }
        return objList;
    }

    /**
     * 生成Json格式的字符串
     */
    public static String stringToJsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

}
