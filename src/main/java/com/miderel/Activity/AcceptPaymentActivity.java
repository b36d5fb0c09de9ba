package com.miderel.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.R;

/**
 * Shows the member's id as a QR code for a payer to scan, with the id written below it.
 */
public class AcceptPaymentActivity extends AppCompatActivity {

    ImageView _ivQrCode;
    TextView _tvUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Accept Payment");
        _ivQrCode = (ImageView) findViewById(R.id.iv_acceptPaymentActivity_qrCode);
        _tvUserId = (TextView) findViewById(R.id.tv_acceptPaymentActivity_userId);

        String userId = QuickStartPreferences.getString(this, "userid");
        _tvUserId.setText(userId);
        if (!userId.equals("")) {
            try {
                _ivQrCode.setImageBitmap(new BarcodeEncoder().createBitmap(
                        new MultiFormatWriter().encode(userId, BarcodeFormat.QR_CODE, 512, 512)));
            } catch (WriterException e) {
                Constant.toast(this, "Could not draw the QR code");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
