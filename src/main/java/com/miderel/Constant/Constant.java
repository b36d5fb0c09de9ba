package com.miderel.Constant;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.miderel.R;

/**
 * Helpers the screens share: short messages, the alert dialog, the network check and the e-mail
 * check.
 */
public class Constant {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message in the customdailogbox layout with an "Alert" header and one OK button.
     */
    public static void Alertdialog(Context context, String message) {
        View customDialog = LayoutInflater.from(context).inflate(R.layout.customdailogbox, null);
        Button _btnOkay = (Button) customDialog.findViewById(R.id.btn_alertokay);
        Button _btnCancel = (Button) customDialog.findViewById(R.id.btn_alertcancel);
        _btnCancel.setVisibility(View.INVISIBLE);
        ((TextView) customDialog.findViewById(R.id.custom_dialog_exit)).setText("Alert");
        ((TextView) customDialog.findViewById(R.id.custom_dialog_title)).setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(customDialog);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        _btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isValidMail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
