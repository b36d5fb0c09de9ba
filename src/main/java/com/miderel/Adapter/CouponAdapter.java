/*
 * Lists coupons by code and description and lets the user pick one. Tapping a row sets RESULT_OK
 * with the coupon code in the "couponCode" extra and finishes the hosting activity. That hands the
 * code back to whichever screen started it for result, which reads the extra in its
 * onActivityResult.
 */
package com.miderel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.miderel.Model.CouponDataModel;
import com.miderel.R;

import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    public Context context;
    ArrayList<CouponDataModel> couponArrayList;

    public CouponAdapter(Context context, ArrayList<CouponDataModel> couponArrayList) {
        this.context = context;
        this.couponArrayList = couponArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupon_adapter_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so that the click listener below can capture this row's coupon.
        final CouponDataModel couponDataModel =couponArrayList.get(position);

        // The title view shows the coupon code itself, which is also the value returned on tap.
        holder._tvCouponTitle.setText(couponDataModel.getCouponCode());
        holder._tvCouponDesc.setText(couponDataModel.getDesc());
        // view.getContext() is cast to Activity, so this adapter must be hosted in a view whose
        // context is the activity itself; otherwise the cast throws on tap.
        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("couponCode",couponDataModel.getCouponCode());
                    ((Activity) view.getContext()).setResult(Activity.RESULT_OK,resultIntent);
                    ((Activity) view.getContext()).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list's current size.
        return couponArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _tvCouponTitle, _tvCouponDesc, _tvApplyCouponCode;
        MaterialRippleLayout _materialRippleLayout ;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvCouponTitle = (TextView) itemView.findViewById(R.id.tv_couponAdapter_couponTitle);
            _tvCouponDesc = (TextView) itemView.findViewById(R.id.tv_couponAdapter_couponDesc);
            _tvApplyCouponCode = (TextView) itemView.findViewById(R.id.tv_couponAdapter_ApplyCouponCode);
            _materialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);
        }
    }
}
