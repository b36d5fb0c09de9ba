/*
 * Reuses the electricity screen and changes only the toolbar title and the operator request, which
 * here is the telephone one.
 */
package com.miderel.RechargeActivity;

import android.os.Bundle;

import com.miderel.Interface.RequestInterface;
import com.miderel.Model.OperatorModel;

import io.reactivex.Observable;

/**
 * Landline bill payment: the electricity form and flow with the telephone operators.
 */
public class LandlineActivity extends ElectricityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this title replaces the one the parent set.
        getSupportActionBar().setTitle("Landline");
    }

    @Override
    protected Observable<OperatorModel> getOperatorCall(RequestInterface requestInterface) {
        return requestInterface.getTelephoneOperator();
    }
}
