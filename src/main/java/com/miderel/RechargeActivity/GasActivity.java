package com.miderel.RechargeActivity;

import android.os.Bundle;

import com.miderel.Interface.RequestInterface;
import com.miderel.Model.OperatorModel;

import io.reactivex.Observable;

/**
 * Gas bill payment: the electricity form and flow with the gas operators.
 */
public class GasActivity extends ElectricityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Gas");
    }

    @Override
    protected Observable<OperatorModel> getOperatorCall(RequestInterface requestInterface) {
        return requestInterface.getGasOperator();
    }
}
