/*
 * Shows a list of add-money records in a RecyclerView, with one add_money_adapter_item row per
 * record. onCreateViewHolder inflates a row and ViewHolder looks up its text views once.
 * onBindViewHolder then copies the fields of the record at that position into those views. The
 * adapter keeps the caller's list itself rather than a copy, so changes to it appear only after
 * the owner notifies the adapter.
 */
package com.miderel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miderel.Model.AddMoneyDataModel;
import com.miderel.R;

import java.util.ArrayList;

public class AddMoneyReportAdapter extends RecyclerView.Adapter<AddMoneyReportAdapter.ViewHolder> {

    public Context context;
    ArrayList<AddMoneyDataModel> addMoneyArrayList;

    public AddMoneyReportAdapter(Context context, ArrayList<AddMoneyDataModel> addMoneyArrayList) {
        this.context = context;
        this.addMoneyArrayList = addMoneyArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_money_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind sets the same ten text views from the current record, so a recycled row shows
        // nothing left over from its previous record in those views.
        AddMoneyDataModel model = addMoneyArrayList.get(position);

        // The member id view shows the record's track id.
        holder._tvMemberId.setText(model.getTrackid());
        holder._tvDate.setText(model.getDate());
        holder._tvAmount.setText(model.getAmount());
        holder._tvEmail.setText(model.getEmail());
        holder._tvMobile.setText(model.getMobile());
        holder._tvcountry.setText(model.getCountry());
        holder._tvcity.setText(model.getCity());
        holder._tvCurrency.setText(model.getCurrency());
        holder._tvAddress.setText(model.getAddress());
        holder._tvName.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list's current size.
        return addMoneyArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _tvPaymentId, _tvMemberId, _tvDate, _tvAmount, _tvEmail, _tvMobile, _tvcountry, _tvcity, _tvCurrency, _tvAddress, _tvName;
        LinearLayout _llAmount, _llType, _llTransactionId;

        /**
         * Views are looked up once per holder here instead of on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            _tvPaymentId = (TextView) itemView.findViewById(R.id.tv_payArmyReport_paymentId);
            _tvMemberId = (TextView) itemView.findViewById(R.id.tv_payArmyReport_memberId);
            _tvDate = (TextView) itemView.findViewById(R.id.tv_payArmyReport_date);
            _tvAmount = (TextView) itemView.findViewById(R.id.tv_payArmyReport_amount);
            _tvEmail = (TextView) itemView.findViewById(R.id.tv_payArmyReport_email);
            _tvMobile = (TextView) itemView.findViewById(R.id.tv_payArmyReport_mobile);
            _tvcountry = (TextView) itemView.findViewById(R.id.tv_payArmyReport_country);
            _tvcity = (TextView) itemView.findViewById(R.id.tv_payArmyReport_city);
            _tvCurrency = (TextView) itemView.findViewById(R.id.tv_payArmyReport_currency);
            _tvAddress = (TextView) itemView.findViewById(R.id.tv_payArmyReport_address);
            _tvName = (TextView) itemView.findViewById(R.id.tv_payArmyReport_name);
        }
    }
}
