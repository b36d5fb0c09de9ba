/*
 * Hosts two tabs, RechargeFragment and RechargeDetailsFragment, in a ViewPager linked to a
 * TabLayout. onCreate registers the pages and their titles in ViewPagerAdapter before
 * setupWithViewPager creates the tabs. setupTabIcons then adds the icons and a listener that
 * switches the page, sets the action bar title from the "recharge" string array and tints the
 * selected tab's icon. That array needs at least two entries, one per tab index.
 */
package com.miderel.RechargeActivity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.miderel.Fragment.RechargeDetailsFragment;
import com.miderel.Fragment.RechargeFragment;
import com.miderel.R;

import java.util.ArrayList;

public class RechargeActivity extends AppCompatActivity
{
    ViewPagerAdapter viewPagerAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView toolbar_title;
    String []app_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Recharge");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);


        viewPager.setCurrentItem(0);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // With only two pages, a limit of 1 keeps both fragments alive, so switching tabs keeps
        // each one's state.
        viewPager.setOffscreenPageLimit(1);
        // The order of these calls fixes tab positions 0 and 1, which setupTabIcons and app_tab
        // both index by.
        viewPagerAdapter.addFragment(new RechargeFragment(), "Recharge");
        viewPagerAdapter.addFragment(new RechargeDetailsFragment(), "Reports");
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Must follow setupWithViewPager, since getTabAt returns null before the tabs exist.
        setupTabIcons();


        app_tab = getResources().getStringArray(R.array.recharge);
        // Replaces the "Recharge" title set above with the array's first entry.
        getSupportActionBar().setTitle(app_tab[0]);

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupTabIcons()
    {

        // Each icon's index matches its tab position.
        int[] tabIcons = {R.drawable.ic_mobile_blue, R.drawable.ic_mobile_details};

        tabLayout.getTabAt(0).setIcon(tabIcons[0]);

        tabLayout.getTabAt(1).setIcon(tabIcons[1]);


        /*tab color selection*/

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            // The selected tab's icon is tinted colorPrimary and the unselected one colorWhite;
            // the title follows the tab's position.
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition())
                {
                    case 0:
                        getSupportActionBar().setTitle(app_tab[0]);
                        tab.getIcon().setColorFilter(ContextCompat.getColor(RechargeActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                        break;
                    case 1:
                        getSupportActionBar().setTitle(app_tab[1]);
                        tab.getIcon().setColorFilter(ContextCompat.getColor(RechargeActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                switch (tab.getPosition())
                {
                    case 0:
                        getSupportActionBar().setTitle(app_tab[0]);
                        tab.getIcon().setColorFilter(ContextCompat.getColor(RechargeActivity.this, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
                        break;
                    case 1:
                        getSupportActionBar().setTitle(app_tab[1]);
                        tab.getIcon().setColorFilter(ContextCompat.getColor(RechargeActivity.this, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
                        break;
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
    }

    /**
     * Keeps fragments and their titles in two parallel lists, so index i in one matches index i in
     * the other; addFragment is the only way to add and keeps them in step.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter
    {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> tabTitle = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            tabTitle.add(title);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return tabTitle.get(i);
        }
    }
}
