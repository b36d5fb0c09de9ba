package com.miderel.RechargeActivity;

import android.os.Bundle;

import com.miderel.Activity.HotelActivity;

/**
 * Broadband payment has no operator list in the API yet: the hotel screen's "coming soon" form.
 */
public class BroadbandActivity extends HotelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Broadband");
    }
}
