/*
 * Runs a DTH recharge screen. When built, it loads the wallet balance. Tapping the operator field
 * fetches an operator list and hands it to RechargeOperaterActivity, and the Recharge button
 * submits the picked operator, customer ID and amount. Each request builds its own Retrofit
 * client, runs on the IO scheduler, delivers its result on the main thread and parks its
 * subscription in mCompositeDisposable for onDestroy to drop. One CustomProgressDialog is shared
 * by all three requests and closed by whichever handler runs, including the common handleError.
 */
package com.miderel.RechargeActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.CheckStatusModel;
import com.miderel.Model.OperatorDataModel;
import com.miderel.Model.OperatorModel;
import com.miderel.Model.WalletDataModel;
import com.miderel.Model.WalletModel;
import com.miderel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DishActivity extends AppCompatActivity
{
    /**
     * Holds the subscription of every request started here, so all of them can be cancelled
     * together when the activity is destroyed.
     */
    private CompositeDisposable mCompositeDisposable;
    private EditText edtSelectOperatorName,edtCustomerID,edtAmount;
    private Button _btnRecharge;
    TextView _walletBalance;
    /**
     * Request code 101 is sent with the operator picker launch and must match the check in
     * onActivityResult, or the picked operator is ignored.
     */
    private int RQS_PICK_OPERATER=101;
    RelativeLayout relativeLayout;
    /**
     * Set only from the picker's result and sent with the recharge request; emptied again after a
     * successful recharge.
     */
    String mOperatorName,mOperatorId;
    /**
     * Transaction reference made by generateRandomID for the most recent recharge submit.
     */
    String mRandomNumber;
    /**
     * Reused buffer for the operator list, cleared on every operator response before being
     * refilled.
     */
    private ArrayList<OperatorDataModel> dthArrayList = new ArrayList<>();
    /**
     * Shared by the wallet, operator and recharge requests; every response and error handler
     * dismisses it.
     */
    CustomProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DTH");
        initialization();
    }

    public void initialization()
    {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog  = new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        _walletBalance=(TextView)findViewById(R.id.txtWalletBalance);
        edtSelectOperatorName=(EditText)findViewById(R.id.edt_dthRechargeActivity_selectOperator);
        edtCustomerID=(EditText)findViewById(R.id.edt_dthRechargeActivity_customer_id);
        edtAmount=(EditText)findViewById(R.id.edt_dthRechargeActivity_amount);
        _btnRecharge=(Button)findViewById(R.id.btn_dthRechargeActivity_dthRecharge);
        relativeLayout=(RelativeLayout)findViewById(R.id.rl_dth_recharge);
        // Tapping the operator field starts the operator fetch; getOperator repeats the network
        // check on its own.
        edtSelectOperatorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (Constant.isNetworkAvailable(DishActivity.this))
                {
                    getOperator();
                }
            }
        });

        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Validation, including the network check, runs inside dthRechargeNetCall, so the
                // click itself needs no guard.
                dthRechargeNetCall();
            }
        });

        // The balance is requested as soon as the views exist, and again after each successful
        // recharge.
        walletNetCall();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The action-bar Up arrow behaves like Back, but the item is still passed on to the
        // superclass.
        if (id == android.R.id.home)
        {
             onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getOperator()
    {
        if (Constant.isNetworkAvailable(this))
        {
            // The check avoids re-showing a dialog that is already open, for example while the
            // startup wallet request is still running.
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // subscribeOn(io) keeps the network work off the UI thread, and observeOn(mainThread)
            // runs the handlers where views may be touched. The returned Disposable is stored so
            // that onDestroy can cancel the request.
            mCompositeDisposable.add(requestInterface.getDTHOperator()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater,this::handleError));
        }
    }



    private void handleResponseOperater(OperatorModel operatorModel)
    {
        if (progressDialog.isShowing() && progressDialog!=null)
        {
            progressDialog.dismiss();
        }

        // Clearing first means a failed response leaves the list empty instead of still holding
        // operators from an earlier fetch.
        dthArrayList.clear();
        // This endpoint signals success with the string "1", while the wallet and recharge models
        // expose a boolean status.
        if (operatorModel.getStatus().equals("1"))
        {
            dthArrayList.addAll(operatorModel.getResponse());
            Intent intent = new Intent(DishActivity.this, RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model", dthArrayList);
            // The picker receives the list under "model" and the value 5 under "mFrom", and
            // returns its choice through onActivityResult.
            intent.putExtra("mFrom",5);
            startActivityForResult(intent,RQS_PICK_OPERATER);
        }
        else
        {
            Constant.toast(DishActivity.this,"Failed to fetch data");
        }

    }



    private void walletNetCall()
    {
        if (Constant.isNetworkAvailable(DishActivity.this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The wallet endpoint takes userid first and uid second, the reverse of the order in
            // which the recharge call receives them.
            mCompositeDisposable.add(requestInterface.walletBalance(QuickStartPreferences.getString(DishActivity.this, "userid"),QuickStartPreferences.getString(DishActivity.this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseWallet, this::handleError));
        }
    }

    private void handleResponseWallet(WalletModel walletModel)
    {
        if (progressDialog.isShowing() && progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        // On success the main-wallet value is shown as returned; on failure the server's message
        // is toasted and the previous balance text stays.
        if (walletModel.isStatus())
        {
            WalletDataModel model = walletModel.getData();
            _walletBalance.setText(model.getMainWallet());
        }
        else
        {
            Constant.toast(DishActivity.this,walletModel.getMessage());
        }

    }

    /**
     * Shared by all three requests, so any failure shows the same network message and releases the
     * progress dialog.
     */
    private void handleError(Throwable error)
    {
        if (progressDialog.isShowing() && progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        Constant.toast(DishActivity.this,"Network Connection Problem");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or from a cancelled picker, are ignored, and any
        // operator picked earlier stays in place.
        if (requestCode == RQS_PICK_OPERATER && resultCode == RESULT_OK) {
            mOperatorName = data.getStringExtra("opname");
            mOperatorId = data.getStringExtra("opId");
            edtSelectOperatorName.setText(mOperatorName);
        }
    }


    /**
     * Checks the operator, customer ID and amount in that order and stops at the first empty one.
     * A missing operator is toasted, while the other two are flagged on their own field, which
     * then takes focus. Returns true only when all three are filled and the network is available.
     */
    private boolean checkValidation()
    {
        String operatorName = edtSelectOperatorName.getText().toString();
        String customerId = edtCustomerID.getText().toString();
        String amount = edtAmount.getText().toString();

        // The operator field gets its text from onActivityResult, so empty here normally means no
        // operator has been picked yet.
        if (operatorName.equals(""))
        {
            Constant.toast(DishActivity.this,"Please Enter the operater name");
            return false;
        }

        if (customerId.equals(""))
        {
            edtCustomerID.setError("Please Enter the customer id?");
            edtCustomerID.requestFocus();
            return false;
        }

        if (amount.equals(""))
        {
            edtAmount.setError("Please Enter the amount?");
            edtAmount.requestFocus();
            return false;
        }

        if (Constant.isNetworkAvailable(DishActivity.this)) {
            return true;
        }

        return false;
    }


    // 15-character alphanumeric transaction reference
    public String generateRandomID()
    {


        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random rand = new Random();
        // The int argument only sets the builder's initial capacity and adds no characters, so the
        // result is just the 15 appended below.
        StringBuilder result_id = new StringBuilder( 100000 + rand.nextInt(900000) );
        for (int i = 0; i < 15; i++) {
            // Each position is drawn from the 36 letters and digits, for example
            // "K3Z09QAB7T1MM2X".
            result_id.append(chars[rand.nextInt(chars.length)]);
        }
        return  result_id.toString();
    }



    private void dthRechargeNetCall()
    {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A new reference is generated on every submit, so a retry after a failure carries a
            // different one.
            mRandomNumber = generateRandomID();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // Arguments go as uid, userid, customer ID, operator ID, amount, reference and operator
        // name. The customer ID and amount are read again from the fields at this point.
        mCompositeDisposable.add(requestInterface.recharge(QuickStartPreferences.getString(DishActivity.this, "uid"), QuickStartPreferences.getString(DishActivity.this, "userid"), edtCustomerID.getText().toString(), mOperatorId, edtAmount.getText().toString(), mRandomNumber, mOperatorName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponseRecharge, this::handleError));
    }
        }

    private void handleResponseRecharge(CheckStatusModel checkStatusModel)
    {

        if (progressDialog.isShowing() && progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        // On success the form and the stored selection are cleared and the balance is reloaded,
        // which shows the progress dialog again. In both cases the server's message goes to
        // Constant.Alertdialog.
        if (checkStatusModel.isStatus())
        {
            edtSelectOperatorName.setText("");
            edtCustomerID.setText("");
            edtAmount.setText("");
            mOperatorId="";
            mRandomNumber="";
            mOperatorName="";
            walletNetCall();
            Constant.Alertdialog(DishActivity.this,checkStatusModel.getMessage());
        }
        else
            Constant.Alertdialog(DishActivity.this,checkStatusModel.getMessage());
    }


    /**
     * Builds a non-cancelable dialog from customdailogbox with the header "Alert" and the given
     * message. Cancel is hidden and does nothing, so OK is the only way to close it.
     */
    public void Alertdialog(String Message)
    {

        final View customDialog = getLayoutInflater().inflate(R.layout.customdailogbox, null);
        final Button _OKAY =(Button)customDialog.findViewById(R.id.btn_alertokay);
        final Button Cancel=(Button)customDialog.findViewById(R.id.btn_alertcancel);
        Cancel.setVisibility(View.INVISIBLE);
        final TextView Dialogheader =(TextView)customDialog.findViewById(R.id.custom_dialog_exit);
        final TextView Content =(TextView)customDialog.findViewById(R.id.custom_dialog_title);


        Dialogheader.setText("Alert");
        Content.setText(Message);
        final AlertDialog.Builder alerDialog = new AlertDialog.Builder(DishActivity.this);
        alerDialog.setView(customDialog);
        alerDialog.setCancelable(false);
        final AlertDialog show = alerDialog.create();
        // The window is sized before show(), and Window.setLayout takes these values in pixels.
        show.getWindow().setLayout(250, 500);



        _OKAY.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        show.dismiss();
                    }
                }
        );
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        show.show();
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending requests keeps their handlers from touching views or the dialog
        // after the activity is gone.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
