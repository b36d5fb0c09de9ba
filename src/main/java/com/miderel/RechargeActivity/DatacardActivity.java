/*
 * Reuses the whole electricity screen and changes only the toolbar title and which operator
 * request is made.
 */
package com.miderel.RechargeActivity;

import android.os.Bundle;

import com.miderel.Interface.RequestInterface;
import com.miderel.Model.OperatorModel;

import io.reactivex.Observable;

/**
 * Datacard recharge: the electricity form and flow with the datacard operators.
 */
public class DatacardActivity extends ElectricityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, so it replaces whatever title the parent set.
        getSupportActionBar().setTitle("Datacard");
    }

    @Override
    protected Observable<OperatorModel> getOperatorCall(RequestInterface requestInterface) {
        return requestInterface.getDataCardOperator();
    }
}
