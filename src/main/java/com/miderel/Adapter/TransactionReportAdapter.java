/*
 * Lists transaction report entries, one row per TransactionReportDataModel, showing the amount,
 * amount type, description and date. onCreateViewHolder inflates the row, and the ViewHolder
 * caches its four TextViews. onBindViewHolder writes the bound entry's values into them without
 * any formatting.
 */
package com.miderel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miderel.Model.TransactionReportDataModel;
import com.miderel.R;

import java.util.ArrayList;

public class TransactionReportAdapter extends RecyclerView.Adapter<TransactionReportAdapter.ViewHolder> {

    public Context context;

    /**
     * Package-private and held by reference; the caller fills or swaps its contents, and
     * getItemCount follows its current size, so it must not be null.
     */
    ArrayList<TransactionReportDataModel> transactionReportArrayList;

    public TransactionReportAdapter(Context context, ArrayList<TransactionReportDataModel> transactionReportArrayList) {

        this.context = context;
        this.transactionReportArrayList = transactionReportArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        TransactionReportDataModel data = transactionReportArrayList.get(position);

        // All four fields are set on every bind, so text from a recycled row is always
        // overwritten.
        holder.tvAmount.setText(data.getAmount());
        holder.tvAmountType.setText(data.getAmount_type());
        holder.tvDesc.setText(data.getAmount_description());
        holder.tvDate.setText(data.getDate());
    }

    @Override
    public int getItemCount() {
        return transactionReportArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvAmount;
        public TextView tvAmountType;
        public TextView tvDesc;
        public TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in the transaction row layout; otherwise findViewById returns
            // null and binding fails on setText.
            tvAmount = (TextView) itemView.findViewById(R.id.tv_transactionReportAdapter_amount);
            tvAmountType = (TextView) itemView.findViewById(R.id.tv_transactionReportAdapter_amountType);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_transactionReportAdapter_desc);
            tvDate = (TextView) itemView.findViewById(R.id.tv_transactionReportAdapter_date);
        }
    }
}
