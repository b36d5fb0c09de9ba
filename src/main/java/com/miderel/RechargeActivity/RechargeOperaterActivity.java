/*
 * Shows the operator list passed in by MobileActivity as a three-column staggered grid, handing
 * the list and the caller's mFrom value to RechargeOperaterAdapter. Without the "model" extra the
 * grid is empty and mFrom stays 0.
 */
package com.miderel.RechargeActivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;

import com.miderel.Adapter.RechargeOperaterAdapter;
import com.miderel.Model.OperatorDataModel;
import com.miderel.R;

import java.util.ArrayList;

public class RechargeOperaterActivity extends AppCompatActivity
{
    SwipeRefreshLayout sw_refresh;
    RecyclerView _recyclerView;
    RechargeOperaterAdapter rechargeOperaterAdapter;
    private ArrayList<OperatorDataModel> mModelList = new ArrayList<>();
    private int mFrom;
    /**
     * Number of grid columns used by the StaggeredGridLayoutManager.
     */
    private int spanCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_operater);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Operater");

        if (getIntent().hasExtra("model"))
        {
            mModelList.clear();
            // The clear acts on the initial empty list; the field then points to the list read
            // from the intent.
            mModelList = getIntent().getParcelableArrayListExtra("model");
            mFrom=getIntent().getIntExtra("mFrom",0);
        }

        rechargeOperaterAdapter=new RechargeOperaterAdapter(this,mModelList,mFrom);
        _recyclerView = (RecyclerView) findViewById(R.id.recyclerView_rechargeOperater);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        _recyclerView.setLayoutManager(staggeredGridLayoutManager);
        _recyclerView.setAdapter(rechargeOperaterAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());


        sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_rechargeOperater);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Nothing is reloaded; the refresh gesture only stops the spinner.
            @Override
            public void onRefresh()
            {
                sw_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
