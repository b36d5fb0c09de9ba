/*
 * Receives request outcomes; Network and Network_2 call only the JSONObject overload and
 * listenError.
 */
package com.miderel.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseListener {
    void listenResponse(JSONArray jsonArray) throws JSONException;
    void listenResponse(JSONObject jsonObject) throws JSONException;
    void listenError(String error);
}
