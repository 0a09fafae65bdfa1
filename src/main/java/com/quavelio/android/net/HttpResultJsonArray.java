/*
 * An HttpResult that also carries a JSONArray, set and read through plain accessors.
 */
package com.quavelio.android.net;

import org.json.JSONArray;

public class HttpResultJsonArray extends HttpResult {

    private JSONArray array;


    public JSONArray getJsonArray() {
        return array;
    }

    public void setJsonArray(JSONArray array) {
        this.array = array;
    }

}
