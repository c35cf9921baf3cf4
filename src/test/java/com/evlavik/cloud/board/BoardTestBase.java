package com.evlavik.cloud.board;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.cloud.DockTestBase;
import org.apache.commons.lang3.time.DateUtils;
import stubs.HkPlatform;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** The boards are called without a token. */
abstract class BoardTestBase extends DockTestBase {

    /** the fields of an answer's object joined by spaces; of an array, a list of those */
    static String pick(Object data, String... fields) {
        // A list gives List.toString of the picked items, e.g. "[a b, c d]".
        if (data instanceof List) {
            return ((List<?>) data).stream().map(item -> pick(item, fields)).collect(Collectors.toList()).toString();
        }
        // A missing field shows as "null".
        return Arrays.stream(fields).map(((JSONObject) data)::get).map(String::valueOf).collect(Collectors.joining(" "));
    }

    HkPlatform hk;

    /** items made on the security platform itself, after hk = hk() */
    void load(String kind, String json) {
        // Each item is stored under the count of items before it, so keys run 0, 1, 2 in load
        // order.
        JSON.parseArray(json, JSONObject.class).forEach(item -> hk.kind(kind).put(String.valueOf(hk.kind(kind).size()), item));
    }

    /** minutes after midnight today */
    static Date at(int minute) {
        // In the local time zone; at(90) is 01:30 today.
        return DateUtils.addMinutes(DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH), minute);
    }
}
