/*
 * Lists past recharges, one row per RechargeReportDataModel, showing status, mobile number,
 * amount, date, operator name and reference number. Each row view is inflated through View.inflate
 * with the stored context and no parent. The static ViewHolder caches the six TextViews for
 * onBindViewHolder to fill.
 */
package com.miderel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miderel.Model.RechargeReportDataModel;
import com.miderel.R;

import java.util.ArrayList;

public class RechargeDetailsAdapter extends RecyclerView.Adapter<RechargeDetailsAdapter.ViewHolder>{

    public ArrayList<RechargeReportDataModel> rechargeReportArrayList;
    Context mContext;

    /**
     * The context is used only for inflating rows in onCreateViewHolder.
     */
    public RechargeDetailsAdapter(Context applicationContext, ArrayList<RechargeReportDataModel> rechargeReportDataModels) {
        this.mContext = applicationContext;
        this.rechargeReportArrayList = rechargeReportDataModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(mContext, R.layout.layout_recharge_details, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RechargeReportDataModel rechargeReportDataModel = rechargeReportArrayList.get(position);
        holder.txtStatus.setText(rechargeReportDataModel.getStatus());
        // Adds the country code and the currency prefix as plain text: a mobile of "9876543210"
        // shows as "+919876543210", and an amount of 250 shows as "INR 250".
        holder.txtMobileNumber.setText("+91"+ rechargeReportDataModel.getMobile());
        holder.txtAmount.setText("INR "+ rechargeReportDataModel.getAmount());
        holder.txtTime.setText(rechargeReportDataModel.getDate());
        holder.txtOperatorName.setText(rechargeReportDataModel.getOpname());
        holder.txtReferenceNumber.setText(rechargeReportDataModel.getReferenceno());
    }

    @Override
    public int getItemCount() {
        return rechargeReportArrayList.size();
    }

    /**
     * Static because it uses nothing from the adapter instance; all lookups happen once per
     * inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtStatus,txtMobileNumber,txtAmount,txtTime,txtOperatorName,txtReferenceNumber;
        public ViewHolder(View itemView) {
            super(itemView);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtMobileNumber = (TextView) itemView.findViewById(R.id.txtMobileNumber);
            txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtOperatorName = (TextView) itemView.findViewById(R.id.txtOperatorName);
            txtReferenceNumber = (TextView) itemView.findViewById(R.id.txtReferenceNumber);

        }
    }
}
