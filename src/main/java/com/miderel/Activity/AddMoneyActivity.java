package com.miderel.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.miderel.Fragment.AddMoneyFragment;
import com.miderel.Fragment.AddMoneyReportFragment;
import com.miderel.R;
import com.miderel.RechargeActivity.RechargeActivity;

/**
 * Two tabs: adding money to the main wallet, and the report of money added.
 */
public class AddMoneyActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Money");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        RechargeActivity.ViewPagerAdapter viewPagerAdapter = new RechargeActivity.ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new AddMoneyFragment(), "Add Money");
        viewPagerAdapter.addFragment(new AddMoneyReportFragment(), "Reports");
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
