/*
 * Displays money transfer report entries in a RecyclerView, one row per
 * MoneyTransferReportDataModel. The ViewHolder resolves nine TextViews from the inflated row once.
 * onBindViewHolder fills them with the amount, bank, account number, date, IFSC, branch, account
 * holder name, TDS and status of the entry at the bound position. The backing list is the caller's
 * own instance, exposed as a public field, so the row count follows whatever that list holds when
 * RecyclerView asks.
 */
package com.miderel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miderel.Model.MoneyTransferReportDataModel;
import com.miderel.R;

import java.util.ArrayList;

public class MoneyTransferReportAdapter extends RecyclerView.Adapter<MoneyTransferReportAdapter.ViewHolder> {

    public Context context;

    /**
     * Public and shared with the caller; replacing or changing it needs an adapter notify call
     * before the view redraws, and a null list would fail in getItemCount.
     */
    public ArrayList<MoneyTransferReportDataModel> transferReportArrayList;

    public MoneyTransferReportAdapter(Context context, ArrayList<MoneyTransferReportDataModel> transferReportArrayList) {

        this.context = context;
        this.transferReportArrayList = transferReportArrayList;
    }

    @Override
    public MoneyTransferReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_report_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each bind overwrites all nine fields, so a recycled holder never keeps text from the entry
     * it showed before.
     */
    @Override
    public void onBindViewHolder(MoneyTransferReportAdapter.ViewHolder holder, int position) {

        MoneyTransferReportDataModel data = transferReportArrayList.get(position);

        holder.tvAmount.setText(data.getAmount());
        holder.tvBankName.setText(data.getBankName());
        holder.tvAccountNo.setText(data.getAccNo());
        holder.tvDate.setText(data.getDate());
        holder.tvIfsc.setText(data.getIFSC());
        holder.tvBranchName.setText(data.getBranch());
        holder.tvHolderName.setText(data.getAccName());
        holder.tvTds.setText(data.getTds());
        holder.tvStatus.setText(data.getStatus());
    }

    @Override
    public int getItemCount() {
        return transferReportArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvAmount;
        public TextView tvBankName;
        public TextView tvAccountNo;
        public TextView tvDate;
        public TextView tvIfsc;
        public TextView tvBranchName;
        public TextView tvHolderName;
        public TextView tvTds;
        public TextView tvStatus;

        /**
         * Lookups run once per holder here rather than on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvAmount = (TextView) itemView.findViewById(R.id.tv_transferReportAdapter_amount);
            tvBankName = (TextView) itemView.findViewById(R.id.tv_transferReportAdapter_bankName);
            tvAccountNo = (TextView) itemView.findViewById(R.id.tv_transferReportAdapter_accountNo);
            tvDate = (TextView) itemView.findViewById(R.id.tv_transferReportAdapter_date);
            tvIfsc = (TextView) itemView.findViewById(R.id.tv_transferReportAdapter_ifsc);
            tvBranchName = (TextView) itemView.findViewById(R.id.tv_transferReportAdapter_branch);
            tvHolderName = (TextView) itemView.findViewById(R.id.tv_transferReportAdapter_accountHolderName);
            tvTds = (TextView) itemView.findViewById(R.id.tv_transferReportAdapter_tds);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_transferReportAdapter_status);
        }
    }
}
