/*
 * Shows the members of one level from a list passed in through the launching Intent, without any
 * network request. The "model" extra supplies the rows, "level" goes into the action-bar title and
 * "position" is read into a field. A swipe-to-refresh only redraws the rows already held.
 */
package com.miderel.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.miderel.Adapter.LevelMemberAdapter;
import com.miderel.CustomProgressDialog;
import com.miderel.Model.LevelMemberDataModel;
import com.miderel.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class LevelMemberActivity extends AppCompatActivity
{
    RecyclerView _recyclerView;
    LevelMemberAdapter levelReportMemberAdapter;
    ArrayList<LevelMemberDataModel> levelMemberDataArrayList = new ArrayList<>();

    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;
    String level;
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_member);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Level Member");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);

        // Without the "model" extra, the list stays empty and level stays null, so the title below
        // reads "level null(Member)".
        if(getIntent().hasExtra("model"))
        {
            levelMemberDataArrayList.clear();
            // The list field is replaced by the Intent's list before the adapter is built, so the
            // adapter receives these rows rather than the initial empty list.
            levelMemberDataArrayList = getIntent().getParcelableArrayListExtra("model");
            level = getIntent().getStringExtra("level");
            // position falls back to 0 when the extra is absent.
            position = getIntent().getIntExtra("position",0);

        }

        // This title replaces the "Level Member" title set earlier, e.g. level "2" gives "level
        // 2(Member)".
        getSupportActionBar().setTitle("level "+level+"(Member)");

        _recyclerView = (RecyclerView)findViewById(R.id.recyclerView_levelMemberActivity);
        levelReportMemberAdapter = new LevelMemberAdapter(this,levelMemberDataArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _recyclerView.setAdapter(levelReportMemberAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);

        sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_levelMemberActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refreshing reloads nothing. It only asks the adapter to redraw from the current
                // list.
                levelReportMemberAdapter.notifyDataSetChanged();

                sw_refresh.setRefreshing(false);
            }
        });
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

    @Override
    protected void onDestroy() {
        // The disposable is cleared on destroy as in the other screens, though no request is added
        // to it here.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
