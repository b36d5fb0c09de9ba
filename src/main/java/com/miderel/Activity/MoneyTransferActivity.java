package com.miderel.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.miderel.Fragment.MoneyTransferFragment;
import com.miderel.Fragment.MoneyTransferReportFragment;
import com.miderel.R;
import com.miderel.RechargeActivity.RechargeActivity;

/**
 * Two tabs: a withdrawal to the member's bank account, and the report of withdrawals.
 */
public class MoneyTransferActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Money Transfer");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        RechargeActivity.ViewPagerAdapter viewPagerAdapter = new RechargeActivity.ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new MoneyTransferFragment(), "Transfer");
        viewPagerAdapter.addFragment(new MoneyTransferReportFragment(), "Reports");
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
