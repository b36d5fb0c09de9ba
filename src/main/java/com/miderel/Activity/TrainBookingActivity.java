/*
 * Screen for choosing a train journey. Tapping the from or to field opens AllTrainActivity for a
 * result, and the returned "result" string fills whichever field was tapped. The shared field
 * checkStation records which field started the pick, so a result is only placed correctly after a
 * tap has set it. The date field starts at today's date and can be changed through a date picker
 * dialog. The submit button only shows a notice.
 */
package com.miderel.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.miderel.Constant.Constant;
import com.miderel.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrainBookingActivity extends AppCompatActivity {
    /**
     * Both station picks use this one request code; the from/to difference is carried by
     * checkStation, not by the code.
     */
    private int RQS_PICK_STATION = 100;
    TextView _tvDate;
    TextView _tvFromTrain, _tvToTrain;
    /**
     * 1 means the pick started from the from field and 2 from the to field. It stays 0 until the
     * first tap, and with 0 a result updates neither field.
     */
    int checkStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_booking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Train Booking");

        Button _btnSubmit = (Button) findViewById(R.id.btn_button);
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.toast(TrainBookingActivity.this, "coming soon !");
            }
        });

        _tvDate = (TextView) findViewById(R.id.tv_trainBooking_date);
        _tvFromTrain = (TextView) findViewById(R.id.tv_trainBooking_from);
        _tvToTrain = (TextView) findViewById(R.id.tv_trainBooking_to);
        _tvFromTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStation = 1;
                Intent i = new Intent(TrainBookingActivity.this, AllTrainActivity.class);
                startActivityForResult(i, RQS_PICK_STATION);
            }
        });

        _tvToTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStation = 2;
                Intent i = new Intent(TrainBookingActivity.this, AllTrainActivity.class);
                startActivityForResult(i, RQS_PICK_STATION);
            }
        });

        // The initial text uses zero-padded day/month/year, so day 5 of month 3 shows as 05/03
        // followed by the four-digit year.
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(currentDate);
        _tvDate.setText(formattedDate);
        _tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQS_PICK_STATION) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked station name is read from the "result" extra and goes to the field
                // that checkStation names.
                if (checkStation == 1) {
                    String Result = data.getStringExtra("result");
                    _tvFromTrain.setText(Result);
                } else if (checkStation == 2) {
                    String Result = data.getStringExtra("result");
                    _tvToTrain.setText(Result);
                }
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // A home tap goes back and still falls through to the superclass, whose return value is
        // passed on.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Presets the dialog to today, read from a fresh Calendar each time, so an earlier pick is not
     * remembered.
     */
    public void datePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so index 0 is shown as 1. Nothing is
                // zero-padded here, so day 7 of month index 2 gives year/3/7.
                String date = String.valueOf(year) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(dayOfMonth);
                _tvDate.setText(date);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
}
