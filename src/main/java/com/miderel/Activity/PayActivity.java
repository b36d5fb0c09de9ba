/*
 * Pay screen whose send button only shows "coming soon !" and whose scan icon opens ScanActivity
 * for a result. Before scanning, hasPermissions checks the SMS and camera permissions; if any is
 * missing, all of them are requested under MY_PEQUEST_CODE. onRequestPermissionsResult then starts
 * the scanner if the camera grant comes back. The scan result arrives in onActivityResult under
 * the ScanBarItem request code.
 */
package com.miderel.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.miderel.Constant.Constant;
import com.miderel.QRCodeScanner.ScanActivity;
import com.miderel.R;

public class PayActivity extends AppCompatActivity {

    /**
     * Request code that ties the ScanActivity launch to its result in onActivityResult.
     */
    private final int ScanBarItem = 111;
    ImageView _ivQrScan;
    private View view;
    public static final int MY_PEQUEST_CODE = 123;
    /**
     * The order matters because onRequestPermissionsResult reads grantResults by position, so
     * index 2 is the CAMERA result.
     */
    String[] PERMISSIONS = {Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pay");

        Button button = (Button) findViewById(R.id.btn_sendMB_send);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.toast(PayActivity.this, "coming soon !");
            }
        });

        _ivQrScan = (ImageView) findViewById(R.id.iv_sendMb_scan_qrCode);
        _ivQrScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view = v;
                // If even one of the three permissions is missing, all three are requested. The
                // scanner opens directly only when all of them are already granted.
                if (!hasPermissions(PayActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(PayActivity.this, PERMISSIONS, MY_PEQUEST_CODE);
                } else {
                    Intent intent = new Intent(PayActivity.this, ScanActivity.class);
                    startActivityForResult(intent, ScanBarItem);
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or any other request code is ignored. On RESULT_OK, the scanned text is
        // read from the "qrCode" extra.
        if (requestCode == ScanBarItem && resultCode == Activity.RESULT_OK) {
            String qrCode = data.getStringExtra("qrCode");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /*Permission*/
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below Android 6.0 (API 23), permissions are granted at install time, so the loop is
        // skipped and true is returned. A null context or a null array also yields true. Otherwise
        // the method returns false at the first permission that is not granted.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PEQUEST_CODE && grantResults.length > 0) {

            boolean receiveSMS = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readSMS = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean camera = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            // Only the camera grant decides the outcome: denied SMS permissions still let the
            // scanner open. A denied camera permission shows a "Permission Denied" snackbar
            // anchored to the scan icon.
            if (camera) {
                Intent intent = new Intent(PayActivity.this, ScanActivity.class);
                startActivityForResult(intent, ScanBarItem);
            } else {
                Snackbar.make(_ivQrScan, "Permission Denied", Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
