/*
 * A single callback that passes a JSONObject response to the implementer.
 */
package com.welmedor.medininapp.interfaces;

import org.json.JSONObject;

public interface MyCallBack {
    void call(JSONObject response);
}
