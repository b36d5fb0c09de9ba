/*
 * Shows a fixed grid of eight banking and wallet service tiles, four per row, built locally with
 * no network request. onCreate attaches a BankingServiceAdapter over bankingServiceArrayList.
 * setBankingServiceData then fills that same list in place and tells the adapter to redraw.
 * Pull-to-refresh only stops its indicator and leaves the tiles unchanged.
 */
package com.miderel.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.miderel.Adapter.BankingServiceAdapter;
import com.miderel.Model.RechargeModel;
import com.miderel.R;

import java.util.ArrayList;

public class BankingServiceActivity extends AppCompatActivity {
    RecyclerView _rvBankingService;
    BankingServiceAdapter bankingServiceAdapter;
    SwipeRefreshLayout sw_refresh;
    /**
     * Filled in place by setBankingServiceData after the adapter has been built with it.
     */
    ArrayList<RechargeModel> bankingServiceArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banking_service);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Banking Service");
        _rvBankingService=(RecyclerView)findViewById(R.id.rv_bankingServiceActivity);
        // Four columns, so the eight tiles fill two rows.
        _rvBankingService.setLayoutManager(new GridLayoutManager(this,4));
        bankingServiceAdapter=new BankingServiceAdapter(this,bankingServiceArrayList);
        _rvBankingService.setAdapter(bankingServiceAdapter);
        sw_refresh= (SwipeRefreshLayout)findViewById(R.id.sw_refresh_bankingServiceActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded, because the tile list is static. The indicator is simply
                // stopped.
                sw_refresh.setRefreshing(false);
            }
        });
        setBankingServiceData();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Appends to the list rather than replacing it, so a second call would add another eight
     * tiles.
     */
    public void setBankingServiceData() {
        for(int i=0;i<8;i++) {
            RechargeModel rechargeModel = new RechargeModel();
            String name = null;
            int color = 0;
            int icon=0;

            // Each index from 0 to 7 has a case, so name, color and icon are always assigned. For
            // example, i = 2 gives "Money Transfer" with color3 and ic_transfer_rupee. Colors
            // repeat: color1 at 0 and 6, and color2 at 1, 5 and 7.
            switch (i) {
                case 0:
                    name = "Pay";
                    color = R.color.color1;
                    icon=R.drawable.ic_rupees;
                    break;

                case 1:
                    name = "Add Money";
                    color = R.color.color2;
                    icon=R.drawable.ic_rupees;
                    break;

                case 2:
                    name = "Money Transfer";
                    color = R.color.color3;
                    icon=R.drawable.ic_transfer_rupee;
                    break;

                case 3:
                    name = "Accept Payment";
                    color = R.color.color4;
                    icon=R.drawable.ic_rupees;
                    break;
                case 4:
                    name ="Shopping Wallet" ;
                    color = R.color.color5;
                    icon=R.drawable.ic_wallet;
                    break;
                case 5:
                    name ="Loyalty Wallet" ;
                    color = R.color.color2;
                    icon=R.drawable.ic_wallet;
                    break;
                case 6:
                    name ="Main Wallet" ;
                    color = R.color.color1;
                    icon=R.drawable.ic_wallet;
                    break;
                case 7:
                    name ="Wallet Transfer" ;
                    color = R.color.color2;
                    icon=R.drawable.ic_wallet;
                    break;
            }
            // Color and icon are stored as resource ids, not as resolved colors or drawables.
            rechargeModel.setColor(color);
            rechargeModel.setIcon(icon);
            rechargeModel.setName(name);
            bankingServiceArrayList.add(rechargeModel);
            // Called once for each added tile, so the adapter is told to redraw eight times during
            // the loop.
            bankingServiceAdapter.notifyDataSetChanged();

        }

    }
}
