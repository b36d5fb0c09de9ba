package com.miderel;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.miderel.Activity.AllWalletActivity;
import com.miderel.Activity.BankDetailActivity;
import com.miderel.Activity.BankingServiceActivity;
import com.miderel.Activity.KycActivity;
import com.miderel.Activity.LevelActivity;
import com.miderel.Activity.Level_incomeActivity;
import com.miderel.Activity.TravelEntertainmentActivity;
import com.miderel.Activity.UserProfileActivity;
import com.miderel.Activity.WalletReportActivity;
import com.miderel.RechargeActivity.RechargeActivity;

/**
 * Base of the home screen: the navigation drawer of activity_home_drawerlayout, opened by the
 * toggle in its toolbar, with the screens no tile opens.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout _drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout's toolbar becomes the action bar, so the window brings none.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    /**
     * Called after setContentView(R.layout.activity_home_drawerlayout).
     */
    public void setUp() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        _drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_home);
        // Given the toolbar, the toggle handles the navigation button itself.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, _drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        _drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_home);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Class<?> screen = null;
        switch (item.getItemId()) {
            case R.id.nav_recharge:
                screen = RechargeActivity.class;
                break;
            case R.id.nav_bankingService:
                screen = BankingServiceActivity.class;
                break;
            case R.id.nav_travelEntertainment:
                screen = TravelEntertainmentActivity.class;
                break;
            case R.id.nav_allWallet:
                screen = AllWalletActivity.class;
                break;
            case R.id.nav_walletReport:
                screen = WalletReportActivity.class;
                break;
            case R.id.nav_level:
                screen = LevelActivity.class;
                break;
            case R.id.nav_levelIncome:
                screen = Level_incomeActivity.class;
                break;
            case R.id.nav_userProfile:
                screen = UserProfileActivity.class;
                break;
            case R.id.nav_bankDetail:
                screen = BankDetailActivity.class;
                break;
            case R.id.nav_kyc:
                screen = KycActivity.class;
                break;
        }
        _drawerLayout.closeDrawer(GravityCompat.START);
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
        return true;
    }
}
