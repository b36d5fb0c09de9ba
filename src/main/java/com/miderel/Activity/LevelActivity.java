/*
 * Shows the signed-in member's level list. On creation and on each swipe-to-refresh it sends a
 * member-tree request with the stored "userid" and "uid" preferences. The reply refills the list
 * that the adapter renders. The request runs on an IO thread and its result or error is handled on
 * the main thread. A non-cancelable progress dialog covers the wait and is dismissed by both
 * handlers, and pending requests sit in a composite disposable that is cleared when the activity
 * is destroyed.
 */
package com.miderel.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Adapter.LevelAdapter;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.LevelDataModel;
import com.miderel.Model.LevelModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LevelActivity extends AppCompatActivity
{
    RecyclerView _recyclerView;
    LevelAdapter levelAdapter;
    SwipeRefreshLayout sw_refresh;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Both handlers change this list in place and then notify the adapter it was given to, so rows
     * only change after a reply arrives.
     */
    ArrayList<LevelDataModel> levelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Level");

        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        _recyclerView = (RecyclerView)findViewById(R.id.recyclerView_levelActivity);
        levelAdapter = new LevelAdapter(this,levelArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _recyclerView.setAdapter(levelAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);

        sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_levelActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {

                getLevelNetCall();
                // The swipe spinner is stopped at once. While a request is running, the progress
                // dialog shows the wait instead.
                sw_refresh.setRefreshing(false);
            }
        });

        // The first load starts as soon as the views and listeners are wired.
        getLevelNetCall();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action-bar up arrow acts like the back button. The call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void getLevelNetCall()
    {
        // With no network, nothing is sent and no dialog is shown, so the list keeps whatever it
        // already shows.
        if(Constant.isNetworkAvailable(this))
        {
            progressDialog.show();
            // The dialog is non-cancelable so it can only close from handleResponse or
            // handleError.
            progressDialog.setCancelable(false);
            // create retrofit object
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // create instance for the Request Interface
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // subscribeOn puts the request on the IO scheduler wherever it sits in the chain.
            // observeOn delivers the reply to the main thread, where the handlers touch views and
            // the dialog.
            mCompositeDisposable.add(requestInterface.memberTree(QuickStartPreferences.getString(this,"userid"),QuickStartPreferences.getString(this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(LevelModel levelModel)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
        // The list is cleared before the status is checked. A false status therefore leaves it
        // empty: for example, 5 shown rows become 0 and an alert shows the server message.
        levelArrayList.clear();
        if(levelModel.isStatus()==true)
        {
            levelArrayList.clear();
            levelArrayList.addAll(levelModel.getData());
            levelAdapter.notifyDataSetChanged();
        }
        else
        {
            levelAdapter.notifyDataSetChanged();
            // The adapter is notified first so the emptied list is drawn behind the alert.
            Constant.Alertdialog(this,levelModel.getMessage());
        }
    }

    private void handleError(Throwable error)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
        // Any error the call signals, whether from the connection or from converting the response,
        // gives this same toast and leaves the list as it was.
        Constant.toast(this,"Network Connection Problem");
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes of pending requests so their handlers never run against a destroyed
        // activity.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
