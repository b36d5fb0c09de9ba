package com.miderel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miderel.R;

/**
 * Station picker for train booking: the tapped station goes back as extra "result".
 */
public class AllTrainActivity extends AppCompatActivity {

    ListView _lvStations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_train);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Station");
        final String[] stations = getResources().getStringArray(R.array.stations);
        _lvStations = (ListView) findViewById(R.id.lv_allTrainActivity_stations);
        _lvStations.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stations));
        _lvStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("result", stations[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
