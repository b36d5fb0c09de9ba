/*
 * Shows the shopping product list and the shopping wallet balance. Both are loaded in onCreate,
 * and the list is reloaded on swipe. A purchase starts at purchaseItem, which stores the product
 * id and opens a confirmation dialog. Its checkbox decides the next step: purchase at once with an
 * empty coupon, or first collect a coupon code from PurchaseShoppingActivity, which returns
 * through onActivityResult. A successful purchase clears the selection, ends the contextual action
 * mode, and reloads the wallet. The selection lists are shared with ShoppingAdapter by reference,
 * and RxJava subscriptions are kept in one CompositeDisposable that is cleared in onDestroy.
 */
package com.miderel.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Adapter.ShoppingAdapter;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.CheckStatusModel;
import com.miderel.Model.ShoppingDataModel;
import com.miderel.Model.ShoppingModel;
import com.miderel.Model.WalletDataModel;
import com.miderel.Model.WalletModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShoppingActivity extends AppCompatActivity {

    TextView _walletBalance;
    RecyclerView _recyclerView;
    SwipeRefreshLayout sw_refresh;
    CustomProgressDialog progressDialog;
    ShoppingAdapter shoppingAdapter;

    /**
     * The same list instance is handed to the adapter. handleResponse therefore refills it in
     * place, and calling notifyDataSetChanged is enough to redraw.
     */
    public ArrayList<ShoppingDataModel> shoppingArrayList=new ArrayList<>();
    /**
     * The items currently selected in action mode. onDestroyActionMode replaces it with a new
     * list, so the adapter only sees the new reference after refreshAdapter assigns it.
     */
    public ArrayList<ShoppingDataModel> multipleSelectShoppingArrayList=new ArrayList<>();

    /**
     * Holds the list and wallet subscriptions so that onDestroy can dispose them.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * The request code that onActivityResult matches to recognise the coupon-entry result.
     */
    private int RQS_PICK_SHOPPING=101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Shopping");

        progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        mCompositeDisposable = new CompositeDisposable();

        /* init view */
        _walletBalance= (TextView)findViewById(R.id.txtWalletBalance);
        _recyclerView= (RecyclerView)findViewById(R.id.recyclerView_videoAds);
        shoppingAdapter=new ShoppingAdapter(this,shoppingArrayList,multipleSelectShoppingArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _recyclerView.setAdapter(shoppingAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        sw_refresh = (SwipeRefreshLayout)findViewById(R.id.sw_refresh_videoAds);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped straight away; the progress dialog shown by
                // getShoppingNetCall marks the load instead.
                getShoppingNetCall();
                sw_refresh.setRefreshing(false);
            }
        });

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Both requests start together and share one progress dialog. Whichever response arrives
        // first dismisses it, even if the other request is still running.
        getShoppingNetCall();
        walletNetCall();
    }

    /**
     * mActionMode is non-null only while contextual selection is active, and multi_select ignores
     * taps while it is null. productId holds the product chosen by purchaseItem, and
     * prepareSendToData reads it.
     */
    ActionMode mActionMode;
    boolean isMultiSelect = false;
    int productId;

    /**
     * Inflates the shopping_item menu. onPrepareActionMode returns false, meaning nothing changed.
     * The purchase action opens the confirmation dialog, and destroying the mode resets the
     * selection state.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.shopping_item, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }


        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {

                case R.id.action_shopping:
                    Alertdialog();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
            isMultiSelect = false;
            // A new list is created rather than clearing the old one, so refreshAdapter must run
            // next to pass the new reference to the adapter.
            multipleSelectShoppingArrayList = new ArrayList<>();
            refreshAdapter();
        }
    };

    /**
     * Toggles the item at position in or out of the selection and shows the count as the mode
     * title. Example: tapping 0, then 2, gives a title of "2". Tapping 2 again gives "1". Tapping
     * 0 leaves the selection empty, which finishes the mode and triggers onDestroyActionMode.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            // Membership is tested with contains and remove, which depend on
            // ShoppingDataModel.equals.
            if (multipleSelectShoppingArrayList.contains(shoppingArrayList.get(position)))
                multipleSelectShoppingArrayList.remove(shoppingArrayList.get(position));
            else
                multipleSelectShoppingArrayList.add(shoppingArrayList.get(position));

            if (multipleSelectShoppingArrayList.size() > 0)
                mActionMode.setTitle("" + multipleSelectShoppingArrayList.size());
            else {
                mActionMode.setTitle("");
                mActionMode.finish();
            }

            refreshAdapter();

        }
    }

    /**
     * Pushes the activity's current list references into the adapter fields before redrawing,
     * which keeps the two in step after either list is replaced.
     */
    public void refreshAdapter() {
        shoppingAdapter.multipleSelectShoppingArrayList = multipleSelectShoppingArrayList;
        shoppingAdapter.shoppingArrayList = shoppingArrayList;
        shoppingAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing while offline. subscribeOn(io) runs the request off the main thread.
     * observeOn(mainThread) makes the handlers run where they can touch views.
     */
    private void getShoppingNetCall() {
        if (Constant.isNetworkAvailable(this)){
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestInterface requestInterface = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.shoppingReport()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(ShoppingModel shoppingModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // The list is cleared before the status is checked, so a status-false reply leaves the
        // list empty rather than stale.
        shoppingArrayList.clear();
        if (shoppingModel.isStatus()){
            shoppingArrayList.addAll(shoppingModel.getData());
            shoppingAdapter.notifyDataSetChanged();
        }
        else {
            shoppingAdapter.notifyDataSetChanged();
            Constant.toast(this,shoppingModel.getMessage());
        }
    }

    /**
     * Shared by the list and wallet subscriptions, so any error from either one shows the same
     * toast.
     */
    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(this,"Server Error");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the coupon screen triggers a purchase, using its
        // "couponCode" extra. A cancelled return does nothing.
        if (requestCode==RQS_PICK_SHOPPING && resultCode==RESULT_OK){
            purchaseItemNetCall(data.getStringExtra("couponCode"));
        }
    }

    /**
     * Builds a confirmation dialog that is non-cancelable, so it closes only through its buttons.
     * The size of 250 by 500 is given in pixels.
     */
    public void Alertdialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.coupon_custom_dailogbox, null);

        Button btn_alertokay = (Button) dialogLayout.findViewById(R.id.btn_alertokay);
        Button btn_cancel = (Button) dialogLayout.findViewById(R.id.btn_alertcancel);
        TextView custome_exit = (TextView) dialogLayout.findViewById(R.id.custom_dialog_exit);
        TextView custome_title = (TextView) dialogLayout.findViewById(R.id.custom_dialog_title);
        CheckBox checkBox=(CheckBox)dialogLayout.findViewById(R.id.cb_dialog_fastForward);
        custome_exit.setText("Alert");
        custome_title.setText("Do you want to purchase these item?");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        final android.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setLayout(250, 500);

        btn_alertokay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With the checkbox unchecked, the coupon screen opens and the purchase waits for
                // onActivityResult. With it checked, the purchase is sent right away with an empty
                // coupon code.
                if (!checkBox.isChecked())
                {
                    Intent intent=new Intent(ShoppingActivity.this,PurchaseShoppingActivity.class);
                    startActivityForResult(intent,RQS_PICK_SHOPPING);
                }
                else {
                    purchaseItemNetCall("");
                }
                // The dialog closes in both branches; the purchase or coupon entry continues after
                // it has gone.
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns false, with a toast, when nothing is selected, or when the network is unavailable.
     */
    private boolean checkValidation() {
        boolean check=true;

        if (multipleSelectShoppingArrayList.size()==0){
            check=false;
            Constant.toast(this,"Please checked any pin code");
        }
        else  if (!Constant.isNetworkAvailable(this)){
            check=false;
        }
        return check;
    }

    /**
     * Entry point for buying a single item: it records the id for prepareSendToData and then asks
     * for confirmation.
     */
    public void purchaseItem(int id) {
        productId=id;
        Alertdialog();
    }

    /**
     * The user is identified by the track id and UID that sign-up stored under "userid" and "uid".
     * productId is sent as a number.
     */
    public String prepareSendToData(String couponCode) {
        JSONObject mainObject = new JSONObject();

        try {
            mainObject.put("trackid",QuickStartPreferences.getString(this,"userid"));
            mainObject.put("UID",QuickStartPreferences.getString(this,"uid"));
            mainObject.put("productid",productId);
            mainObject.put("CouponCode",couponCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObject.toString();
    }

    /**
     * Adds the same user ids, then one {"productid": id} object for each selected item, in
     * selection order. Example: selecting ids 7 and 3 gives products
     * [{"productid":7},{"productid":3}].
     */
    public String prepareSendToDataMultiple() {
        JSONObject mainObject = new JSONObject();
        JSONArray array=new JSONArray();

        try {
            mainObject.put("trackid",QuickStartPreferences.getString(this,"userid"));
            mainObject.put("UID",QuickStartPreferences.getString(this,"uid"));

            for (int i=0;i<multipleSelectShoppingArrayList.size();i++)
            {
                JSONObject object=new JSONObject();
                object.put("productid",multipleSelectShoppingArrayList.get(i).getId());
                array.put(object);
            }
            mainObject.put("products",array);
            mainObject.put("couponCode",array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObject.toString();
    }

    /**
     * Does nothing while offline. Otherwise it posts the single-product body with the given coupon
     * code through an enqueued Retrofit call whose callbacks run on the main thread.
     */
    private void purchaseItemNetCall(String couponCode) {
        if (Constant.isNetworkAvailable(this)){
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            requestInterface.purchaseProduct(RequestBody.create(okhttp3.MediaType.parse("application/json"),prepareSendToData(couponCode)
            )).enqueue(new retrofit2.Callback<CheckStatusModel>()
            {
                @Override
                public void onResponse(Call<CheckStatusModel> responseBodyCall, retrofit2.Response<CheckStatusModel> response)
                {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (response.isSuccessful())
                    {
                        CheckStatusModel model=response.body();

                        if (model.isStatus())
                        {
                            // The success path clears the selection, ends action mode if it is
                            // active, reloads the balance, and shows the server's message. A
                            // status-false reply shows its message in a dialog instead.
                            multipleSelectShoppingArrayList.clear();
                            shoppingAdapter.notifyDataSetChanged();
                            if (mActionMode!=null){
                                mActionMode.finish();
                            }
                            walletNetCall();
                            Constant.toast(ShoppingActivity.this, model.getMessage());
                        }
                        else {
                            Constant.Alertdialog(ShoppingActivity.this, model.getMessage());
                        }
                    } else {
                        Constant.toast(ShoppingActivity.this,"Server Error");
                    }
                }

                @Override
                public void onFailure(Call<CheckStatusModel> call, Throwable t)
                {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Constant.toast(ShoppingActivity.this,"Network Connection Problem");
                }
            });
        }
    }

    /**
     * Sends the stored "userid" and "uid" as the request arguments. It shows the progress dialog
     * again, which also covers the reload after a purchase. Errors go to the shared handleError.
     */
    private void walletNetCall() {
        if (Constant.isNetworkAvailable(this)){
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestInterface requestInterface = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.walletBalance(QuickStartPreferences.getString(this,"userid"),QuickStartPreferences.getString(this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseWallet, this::handleError));
        }
    }

    private void handleResponseWallet(WalletModel walletModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (walletModel.isStatus()){
            WalletDataModel walletDataModel=walletModel.getData();

            // The balance text is shown exactly as the server returns it.
            _walletBalance.setText(walletDataModel.getShoppingWallet());
        }
        else {
            Constant.toast(this,walletModel.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes every pending list and wallet subscription, so their handlers cannot touch
        // views after the activity has gone.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
