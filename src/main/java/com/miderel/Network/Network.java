/*
 * Sends one HTTP request off the main thread and reports the outcome to a ResponseListener.
 * networkCommunicate builds an instance whose constructor immediately starts a NetworkTask.
 * doInBackground writes the optional body and reads the reply as text; onPostExecute then parses
 * it as a JSON object and calls listenResponse, or calls listenError when it is not one. Each call
 * stands alone, and the instance is not kept.
 */
package com.miderel.Network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Network {

    ProgressDialog progressDialog;
    private String dataToSend;
    ResponseListener activity;
    String url;
    Context context;

    /**
     * Private so requests go through networkCommunicate; because the task starts inside the
     * constructor, a request is in flight as soon as the object exists.
     */
    private Network(Context context, String dataToSend, String url, ResponseListener activity) {

        this.dataToSend = dataToSend;
        this.activity = activity;
        this.url = url;
        if (context != null)
            this.context = context;
        new NetworkTask().execute(this.url);
    }

    public static void networkCommunicate(Context context, String dataToSend, String url, ResponseListener activity) {
        new Network(context, dataToSend, url, activity);
    }

    private class NetworkTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                // Output is enabled even when no body is written; when a body is present, it is
                // encoded with the platform default charset.
                connection.setDoOutput(true);
                if (dataToSend != null && !dataToSend.equals("")) {
                    OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
                    out.write(dataToSend);
                    out.flush();
                    out.close();
                }

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();

                // readLine drops line terminators, so a reply split over the two lines {"a": and
                // 1} is joined to {"a":1}, which still parses.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                return sb.toString();
            } catch (Exception e) {
                // Any failure, including an HTTP status of 400 or above that makes getInputStream
                // throw, becomes the exception's text; that text starts with a class name, not {,
                // so onPostExecute routes it to listenError.
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onPostExecute runs on the main thread, so the listener callbacks can touch the UI
            // directly.
            Log.d("Response", s);
            // A top-level JSON array also fails this check, so array replies arrive as Server
            // Error rather than through listenResponse(JSONArray).
            if (isJSONValid(s)) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    activity.listenResponse(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                activity.listenError("Server Error");
            }
        }
    }

    /**
     * Returns true only when the whole text parses as a JSON object; the parse result is thrown
     * away and done again in onPostExecute.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }
}
