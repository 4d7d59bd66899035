/*
 * Serializes any object to JSON with a new Gson and returns its UTF-8 bytes; encodeNoData gives an
 * empty array.
 */
package com.selvirix.pdc.net.json;

import com.google.gson.Gson;

public class JsonEncoder {

    public static byte[] encode(Object obj) throws Exception {
        String json = new Gson().toJson(obj);
        return json.getBytes("utf-8");
    }

    public static byte[] encodeNoData() {
        return new byte[0];
    }

}
