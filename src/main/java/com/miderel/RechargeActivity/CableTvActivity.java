package com.miderel.RechargeActivity;

import android.os.Bundle;

import com.miderel.Activity.HotelActivity;

/**
 * Cable TV payment has no operator list in the API yet: the hotel screen's "coming soon" form.
 */
public class CableTvActivity extends HotelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Cable TV");
    }
}
