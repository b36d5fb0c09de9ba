/*
 * Checks two network helper classes against the test backend by sending real requests and
 * recording each delivered reply. It also checks two custom views that read compound drawables
 * from XML attributes. A single listener appends each JSON array, JSON object or error string to
 * replies, and reply waits for and removes the oldest entry. Each request is awaited before the
 * next is sent, so assertions read replies in request order.
 */
package com.miderel;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.miderel.CustomView.CustomEditText;
import com.miderel.CustomView.CustomTextView;
import com.miderel.Network.Network;
import com.miderel.Network.Network_2;
import com.miderel.Network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends WithBackend {

    /** Collects what the helpers deliver: the JSON object as text, or the error. */
    private final List<String> replies = new ArrayList<>();

    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void listenResponse(JSONArray jsonArray) {
            // Arrays are also stored as text, though no request here expects one.
            replies.add(jsonArray.toString());
        }

        @Override
        public void listenResponse(JSONObject jsonObject) {
            replies.add(jsonObject.toString());
        }

        @Override
        public void listenError(String error) {
            replies.add(error);
        }
    };

    private String reply() {
        // Waits until the listener has delivered something; removing the entry keeps it from being
        // read again by the next assertion.
        waitFor(() -> !replies.isEmpty());
        return replies.remove(0);
    }

    @Test
    public void helpersDeliverTheBackendJsonOrServerError() throws Exception {
        String member = "{\"trackid\":\"MR10000001\",\"UID\":\"1\"}";
        Network.networkCommunicate(RuntimeEnvironment.getApplication(), member, backend.url() + "walletBalance", listener);
        assertEquals("2000.00", new JSONObject(reply()).getJSONObject("data").getString("ShoppingWallet"));
        // An unknown path must reach listenError with the text Server Error.
        Network.networkCommunicate(RuntimeEnvironment.getApplication(), "", backend.url() + "nothing", listener);
        assertEquals("Server Error", reply());

        // The second helper takes a request kind as its second argument; string_json here fetches
        // the product list with an empty body.
        Network_2.networkCommunicate(RuntimeEnvironment.getApplication(), "string_json", "", backend.url() + "shoppingProduct", listener);
        assertEquals(3, new JSONObject(reply()).getJSONArray("data").length());
        Network_2.networkCommunicate(RuntimeEnvironment.getApplication(), "post_json", member, backend.url() + "walletBalance", listener);
        assertEquals("5000.00", new JSONObject(reply()).getJSONObject("data").getString("MainWallet"));
        // get_json carries its parameters in the query string and sends an empty body.
        Network_2.networkCommunicate(RuntimeEnvironment.getApplication(), "get_json", "", backend.url() + "profile?trackid=MR10000001&UID=1", listener);
        assertEquals("Pune", new JSONObject(reply()).getString("city"));
        Network_2.networkCommunicate(RuntimeEnvironment.getApplication(), "get_json", "", backend.url() + "nothing", listener);
        assertEquals("Server Error", reply());
    }

    @Test
    public void customViewsSetTheirXmlDrawables() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric builds an attribute set from a resource reference, the form a layout
        // inflater would pass to the view.
        AttributeSet start = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawableStartCompat, "@drawable/ic_menu_camera").build();
        // Relative drawables come in the order start, top, end, bottom, so only index 0 is set.
        Drawable[] text = new CustomTextView(activity, start).getCompoundDrawablesRelative();
        assertNotNull(text[0]);
        assertNull(text[1]);
        assertNull(text[2]);
        assertNull(text[3]);

        AttributeSet topAndEnd = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawableTopCompat, "@drawable/ic_menu_camera")
                .addAttribute(R.attr.drawableEndCompat, "@drawable/ic_rupees").build();
        // Top and end land at indexes 1 and 2.
        Drawable[] edit = new CustomEditText(activity, topAndEnd).getCompoundDrawablesRelative();
        assertNull(edit[0]);
        assertNotNull(edit[1]);
        assertNotNull(edit[2]);
        assertNull(edit[3]);
    }
}
