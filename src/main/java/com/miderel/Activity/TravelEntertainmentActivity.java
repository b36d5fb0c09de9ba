/*
 * Shows a four-column grid of travel and entertainment options, rendered by
 * TravelEntertainmentAdapter. Each option is a RechargeModel holding a name, a colour resource and
 * an icon resource. The adapter is bound to travelArrayList before the list is filled, so
 * setTravelEntertainmentData adds items to that same list in place and notifies the adapter.
 * Pull-to-refresh only stops the spinner and reloads nothing.
 */
package com.miderel.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.miderel.Adapter.TravelEntertainmentAdapter;
import com.miderel.Model.RechargeModel;
import com.miderel.R;

import java.util.ArrayList;

public class TravelEntertainmentActivity extends AppCompatActivity {
    RecyclerView _rvTravelEntertainment;
    /**
     * The adapter receives this list at construction, and items must be added to this same
     * instance for the grid to show them.
     */
    ArrayList<RechargeModel> travelArrayList = new ArrayList<>();
    TravelEntertainmentAdapter travelEntertainmentAdapter;
    SwipeRefreshLayout sw_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_entertainment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Travel/Entertainment");
        _rvTravelEntertainment = (RecyclerView)findViewById(R.id.rv_travelActivityy);
        // With 4 columns, the five entries fill one full row plus a single cell on the second row.
        GridLayoutManager glm = new GridLayoutManager(TravelEntertainmentActivity.this, 4);
        _rvTravelEntertainment.setLayoutManager(glm);
        travelEntertainmentAdapter = new TravelEntertainmentAdapter(TravelEntertainmentActivity.this, travelArrayList);
        _rvTravelEntertainment.setAdapter(travelEntertainmentAdapter);

        sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_travelActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ends the refresh indicator at once; the data stays as built in onCreate.
                sw_refresh.setRefreshing(false);
            }
        });
        setTravelEntertainmentData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds five fixed entries. Indices 0 to 4 map, in order, to bus, train, flight, hotel and
     * movies. The switch covers exactly those indices, so no entry keeps the null name or the zero
     * resources. Items are appended to the existing list, so calling this again adds another five.
     */
    public void setTravelEntertainmentData(){
        for(int i=0;i<5;i++) {
            RechargeModel rm = new RechargeModel();
            String name = null;
            int color = 0;
            int icon = 0;
            switch (i) {
                case 0:
                    name = "Bus Booking";
                    color = R.color.color1;
                    icon = R.drawable.ic_bus;
                    break;
                case 1:
                    name = "Train Booking";
                    color = R.color.color2;
                    icon = R.drawable.ic_train;
                    break;
                case 2:
                    name = "Flight Booking";
                    color = R.color.color3;
                    icon = R.drawable.ic_aeroplane;
                    break;
                case 3:
                    name = "Hotel Booking";
                    color = R.color.color4;
                    icon = R.drawable.ic_hotel;
                    break;
                case 4:
                    name = "Movie Tickets";
                    color = R.color.color5;
                    icon = R.drawable.ic_movie;
                    break;

            }
            rm.setColor(color);
            rm.setIcon(icon);
            rm.setName(name);
            travelArrayList.add(rm);
            // Called inside the loop, so the adapter is notified after each of the five additions.
            travelEntertainmentAdapter.notifyDataSetChanged();
        }
    }
}
