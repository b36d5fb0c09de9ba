package com.miderel.RechargeActivity;

import android.os.Bundle;

import com.miderel.Activity.HotelActivity;

/**
 * Water payment has no operator list in the API yet: the hotel screen's "coming soon" form.
 */
public class WaterActivity extends HotelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Water");
    }
}
