/*
 * Shows a full-screen ZBar camera preview and hands the first decoded code back to its caller. The
 * camera runs only between onResume and onPause. The result handler is registered again on every
 * resume, before the camera starts.
 */
package com.miderel.QRCodeScanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Camera scanner that PayActivity and WalletTransferActivity start for result; the code it reads
 * goes back as extra "qrCode".
 */
public class ScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView _scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _scannerView = new ZBarScannerView(this);
        setContentView(_scannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Scan QR Code");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before startCamera, so a decode that arrives at once already has a
        // receiver.
        _scannerView.setResultHandler(this);
        _scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the camera on pause releases it while this screen is hidden; onResume starts it
        // again.
        _scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent intent = new Intent();
        // One decode ends the screen: RESULT_OK carries the contents under qrCode, then finish
        // closes the scanner.
        intent.putExtra("qrCode", result.getContents());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back. That finishes without setResult, so the caller receives a
        // cancelled result with no qrCode.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
