/*
 * Mobile recharge screen: it shows the wallet balance, takes a number typed or picked from
 * contacts, an operator picked from a server-loaded list and an amount, and submits the recharge.
 * The prepaid/postpaid choice arrives as the "check" intent extra, is kept in checkMobileRecharge
 * and decides which operator list getOperator requests. Each network call builds a Retrofit
 * client, runs on the io scheduler, delivers to a handler on the main thread and is held in one
 * CompositeDisposable cleared in onDestroy. The operator picker returns through onActivityResult,
 * filling mOperatorId and mOperatorName, which the recharge request later sends.
 */
package com.miderel.RechargeActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class MobileActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Request code shared by requestPermissions and onRequestPermissionsResult; the two must match
     * for the contact picker to open after the grant.
     */
    public static int MY_PEQUEST_CODE = 123;
    TextView _walletBalance;
    private EditText _edtMobileNumber, _edtOperator, _edtAmount;
    private ImageButton _imgBtnContactList;
    private Button _btnRecharge;
    RelativeLayout relativeLayout;
    RadioGroup _rgMobileRecharge;
    RadioButton _rbPrepaid, _rbpostpaid;
    /**
     * Request codes that onActivityResult uses to tell the contact pick from the operator pick, so
     * they must stay distinct.
     */
    private int RQS_PICK_CONTACT = 100;
    private int RQS_PICK_OPERATER = 101;
    /**
     * Holds "prepaid" or "postpaid"; set from the intent extra, updated by the radio group and
     * read by getOperator.
     */
    String checkMobileRecharge;
    String checkMobile;
    /**
     * mOperatorId and mOperatorName come only from the operator picker result; the operator field
     * just displays the name.
     */
    String mMobileNumber, mOperatorId, mOperatorName, mAmount, mRandomNumber;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Buffer for the operator list sent as a parcelable extra to the picker; it is cleared on each
     * response so entries don't pile up across loads.
     */
    private ArrayList<OperatorDataModel> mobileArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mobile");

        Intent i=getIntent();
        checkMobile=i.getStringExtra("check");
        initialization();

    }

    public void initialization()
    {
        mCompositeDisposable = new CompositeDisposable();
        // Created before walletNetCall at the end of this method, which shows it.
        progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);

        _walletBalance=(TextView)findViewById(R.id.txtWalletBalance);
        _edtMobileNumber=(EditText)findViewById(R.id.edt_mobileRecharge_mobile);
        _imgBtnContactList=(ImageButton)findViewById(R.id.imgBtn_mobileRecharge_ContactList);
        _edtOperator=(EditText) findViewById(R.id.edt_mobileRecharge_operator);
        _edtAmount=(EditText)findViewById(R.id.edt_mobileRecharge_amount);
        _btnRecharge=(Button)findViewById(R.id.btn_mobileRecharge_MobileRecharge);
        relativeLayout=(RelativeLayout)findViewById(R.id.rl_mobile_recharge);
        
        // prepaid / postpaid selection
        _rgMobileRecharge=(RadioGroup)findViewById(R.id.rg_mobileActivity);
        _rbPrepaid=(RadioButton)findViewById(R.id.rb_mobileActivity_prepaid);
        _rbpostpaid=(RadioButton)findViewById(R.id.rb_mobileActivity_postpaid);

        // Any extra other than these two leaves both buttons unchecked and checkMobileRecharge
        // null.
        if (checkMobile.equals("prepaid"))
        {
            checkMobileRecharge = "prepaid";
            _rbPrepaid.setChecked(true);
        } else if (checkMobile.equals("postpaid"))
        {
            checkMobileRecharge = "postpaid";
            _rbpostpaid.setChecked(true);
        }

        // Keeps checkMobileRecharge in step with the buttons so a later operator load uses the
        // current type.
        _rgMobileRecharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId)
            {
                if (selectedId == R.id.rb_mobileActivity_prepaid)
                {
                    checkMobileRecharge = "prepaid";

                } else if (selectedId == R.id.rb_mobileActivity_postpaid)
                {
                    checkMobileRecharge = "postpaid";
                }
            }
        });

        // The activity itself handles these three clicks, telling them apart by view id in
        // onClick.
        _btnRecharge.setOnClickListener(this);
        _edtOperator.setOnClickListener(this);
        _imgBtnContactList.setOnClickListener(this);

        // load wallet balance
        walletNetCall();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_mobileRecharge_MobileRecharge)
        {
            mobileRechargeNetCall();
        }

        else if (view.getId()==R.id.edt_mobileRecharge_operator)
        {
            // The operator list loads only when online; getOperator checks again before
            // requesting.
            if (Constant.isNetworkAvailable(MobileActivity.this))
            {
                getOperator();
            }
        }
        else if (view.getId()==R.id.imgBtn_mobileRecharge_ContactList)
        {
            // The contacts permission is asked first; if it is granted, onRequestPermissionsResult
            // launches the same pick intent.
            if (!hasPermissions(MobileActivity.this, PERMISSIONS))
            {
                ActivityCompat.requestPermissions(MobileActivity.this, PERMISSIONS, MY_PEQUEST_CODE);
            }
            else
            {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

                startActivityForResult(intent, RQS_PICK_CONTACT);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The action bar Up arrow behaves like Back.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks mobile, operator, amount, then connectivity, in that order, and stops at the first
     * failure; the text fields get an inline error while a missing operator is reported by toast.
     * Returns true only when all four pass.
     */
    private boolean checkValidation()
    {
        String mMobile=_edtMobileNumber.getText().toString();
        String operater=_edtOperator.getText().toString();
        String amount=_edtAmount.getText().toString();

        if (mMobile.equals(""))
        {
            _edtMobileNumber.setError("Please enter the mobile no");
            _edtMobileNumber.requestFocus();
            return false;
        }
        else if (operater.equals(""))
        {
            Constant.toast(this,"Please Enter the operater");
            return  false;
        }

        else if (amount.equals(""))
        {
            _edtAmount.setError("Please Enter the amount");
            _edtAmount.requestFocus();
            return false;
        }
        else if (Constant.isNetworkAvailable(MobileActivity.this)==false)
        {
            // No message is shown here; Constant.isNetworkAvailable decides what the user sees.
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RQS_PICK_CONTACT)
        {
            if (resultCode == RESULT_OK && resultCode == RESULT_OK)
            {
                // The picked contact row is queried only to read its _ID and has_phone_number
                // flag.
                Uri contactData = data.getData();
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

                if (cursor.moveToFirst())
                {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String num = cursor.getString(cursor.getColumnIndex("has_phone_number"));
                    // has_phone_number is 1 when the contact has at least one number.
                    int hasNumber = Integer.valueOf(num);
                    if (hasNumber == 1)
                    {
                        // A second query lists that contact's phone rows by CONTACT_ID.
                        Cursor innerCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        // Each row overwrites the field, so when a contact has several numbers the
                        // last one returned is the one that stays, with the cursor at its end.
                        while (innerCursor.moveToNext())
                        {
                            String num1=innerCursor.getString(innerCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // checkNumber may return "", which clears the field.
                            String mobileNumber=checkNumber(num1);
                            _edtMobileNumber.setText(mobileNumber);
                            _edtMobileNumber.setSelection(mobileNumber.length());
                        }
                        innerCursor.close();
                    }
                }
                cursor.close();
            } }
        else if (requestCode == RQS_PICK_OPERATER)
        {
            if (resultCode == RESULT_OK)
            {
                // The picker result carries "opname" and "opId"; mobileRechargeNetCall needs both
                // later.
                mOperatorName=data.getStringExtra("opname");
                mOperatorId=data.getStringExtra("opId");
                _edtOperator.setText(mOperatorName);
            }
        }
    }
    /**
     * Removes spaces and hyphens, then keeps the last ten characters for lengths 11 to 13 and
     * returns "" for any length other than 10 to 13. Example: "+91 98765-43210" becomes
     * "+919876543210", 13 characters, and substring(3) gives "9876543210"; "098765 43210" becomes
     * 11 characters and loses its leading "0". Only the length is checked, not that the result is
     * all digits.
     */
    public String checkNumber(String number)
    {
        number = number.replace(" ", "");
        number = number.replace("-", "");
        int len=number.length();
        // strip country / trunk prefix down to a 10-digit number
        switch(len)
        {
            case 10:
                break;
            case 11:
                number=number.substring(1);
                break;
            case 12:
                number=number.substring(2);
                break;
            case 13:
                number=number.substring(3);
                break;
            default:
                number="";
        }


        return number;
    }

    /**
     * Order matters: onRequestPermissionsResult reads only grantResults[0], which is the
     * READ_CONTACTS result.
     */
    String[] PERMISSIONS = {android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS};

    /**
     * Returns true below API 23, where permissions are granted at install, and when context or
     * permissions is null; otherwise it returns false as soon as one permission isn't granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        if (requestCode == MY_PEQUEST_CODE)
        {
            // A denial or an empty result, as from a cancelled dialog, does nothing, so the user
            // must tap the contact button again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

                startActivityForResult(intent, RQS_PICK_CONTACT);
            }
        }
    }

    /**
     * Shows the dialog unless it is already showing, then requests the prepaid or postpaid
     * operator list according to checkMobileRecharge; both routes end in handleResponseOperater or
     * handleError, which dismiss it.
     */
    private void getOperator()
    {
        if (Constant.isNetworkAvailable(MobileActivity.this))
        {
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            if(checkMobileRecharge.equals("prepaid"))
            {
                // subscribeOn puts the request on the io pool; observeOn delivers the result on
                // the main thread so the handlers can touch views.
                mCompositeDisposable.add(requestInterface.getMobileOperator()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::handleResponseOperater, this::handleError));
            }
            else if (checkMobileRecharge.equals("postpaid"))
            {
                mCompositeDisposable.add(requestInterface.getPostpaidOperator()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::handleResponseOperater, this::handleError));
            }


        }
    }
    /**
     * Status "1", compared as a string, means success; the list is passed as "model" with mFrom 1
     * to RechargeOperaterActivity, which is started for RQS_PICK_OPERATER so the selection comes
     * back to onActivityResult.
     */
    private void handleResponseOperater(OperatorModel model)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
        mobileArrayList.clear();
        if (model.getStatus().equals("1"))
        {
            mobileArrayList.addAll(model.getResponse());
            Intent intent =new Intent(MobileActivity.this,RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model", mobileArrayList);
            intent.putExtra("mFrom",1);
            startActivityForResult(intent,RQS_PICK_OPERATER);
        }
        else
        {
            Constant.toast(this,"Failed to fetch data");
        }
    }

    /**
     * Builds a 15-character reference from A-Z and 0-9 for each recharge request. The random
     * number given to StringBuilder only sets its initial capacity, not its length, so the output
     * is always 15 characters, e.g. "K3P9Z0QW7B1XM4T".
     */
    public String generateRandomID()
    {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random rand = new Random();
        StringBuilder sb = new StringBuilder(rand.nextInt(900000) + 100000);
        for (int i = 0; i <15; i++)
        {
            sb.append(chars[rand.nextInt(chars.length)]);
        }
        String output = sb.toString();
        return output;
    }

    /**
     * After validation it sends the user ids from QuickStartPreferences, the number and amount as
     * typed, the picker's operator id and name, and a fresh reference from generateRandomID, one
     * per submit.
     */
    private void mobileRechargeNetCall()
    {
            if (checkValidation())
            {
                progressDialog.show();
                progressDialog.setCancelable(false);
                mRandomNumber=generateRandomID();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(API.BASE_URL)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                RequestInterface requestInterface = retrofit.create(RequestInterface.class);
                mCompositeDisposable.add(requestInterface.recharge(
                        QuickStartPreferences.getString(this,"uid"),
                        QuickStartPreferences.getString(this,"userid"),
                         _edtMobileNumber.getText().toString(),
                         mOperatorId,
                        _edtAmount.getText().toString(),
                        mRandomNumber,
                        mOperatorName)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::handleResponseRecharge, this::handleError));
            }
    }
    /**
     * On success it clears the inputs and stored selections, then reloads the balance so the
     * deduction shows; the server message is shown in either case through Constant.Alertdialog.
     */
    private void handleResponseRecharge(CheckStatusModel model)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();

        }

        if (model.isStatus())
        {
            _edtMobileNumber.setText("");
            _edtOperator.setText("");
            _edtAmount.setText("");
            mMobileNumber="";
            mOperatorId="";
            mAmount="";
            mRandomNumber="";
            mOperatorName="";
            walletNetCall();
            Constant.Alertdialog(this,model.getMessage());
        }
        else
        {
            Constant.Alertdialog(this,model.getMessage());
        }
    }
    /**
     * Inflates customdailogbox with a fixed "Alert" title and msg as its text; the cancel button
     * is hidden and its handler does nothing, and the dialog isn't cancelable, so OK is the only
     * way to close it.
     */
    public void Alertdialog(String msg)
    {
        LayoutInflater layoutInflater = getLayoutInflater();
        View customMyProfile = layoutInflater.inflate(R.layout.customdailogbox, null);

        Button okbutton = (Button) customMyProfile.findViewById(R.id.btn_alertokay);
        Button cancelbutton = (Button) customMyProfile.findViewById(R.id.btn_alertcancel);
        cancelbutton.setVisibility(View.INVISIBLE);
        TextView title = (TextView) customMyProfile.findViewById(R.id.custom_dialog_exit);
        TextView subtitle = (TextView) customMyProfile.findViewById(R.id.custom_dialog_title);
        title.setText("Alert");
        subtitle.setText(msg);

        // create a alertdialog box
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(customMyProfile);
        alertDialogBuilderUserInput.setCancelable(false);

        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        // Window.setLayout takes pixels, so this is 250 by 500 pixels whatever the screen density.
        alertDialog.getWindow().setLayout(250, 500);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

            }
        });
        alertDialog.show();
    }


    /**
     * Runs at startup and after each successful recharge; it does nothing when offline.
     */
    private void walletNetCall()
    {
        if (Constant.isNetworkAvailable(MobileActivity.this))
        {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.walletBalance(
                    QuickStartPreferences.getString(this,"userid"),
                    QuickStartPreferences.getString(this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseWallet, this::handleError));
        }

    }
    private void handleResponseWallet(WalletModel model)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // The value from getMainWallet goes straight into the TextView.
        if (model.isStatus())
        {
            WalletDataModel walletDataModel=model.getData();
            _walletBalance.setText(walletDataModel.getMainWallet());
        }
        else
        {
            Constant.toast(this,model.getMessage());
        }
    }

    /**
     * One error handler serves all three requests, so any failure, not just a connectivity one,
     * shows the same toast.
     */
    private void handleError(Throwable error)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
        Constant.toast(this,"Network Connection Problem");
    }

    @Override
    protected void onDestroy() {
        // clear disposes pending subscriptions so no handler runs against a destroyed activity,
        // while the container itself stays usable.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
