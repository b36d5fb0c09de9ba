/*
 * Shows service tiles, each with a name and an icon tinted by the model's color resource, and
 * opens the matching screen when one is tapped. onBindViewHolder fills each tile and attaches a
 * click listener that captures that row's model. The tile name is lowercased and stripped of
 * whitespace, then matched against fixed keys to choose the activity to start. A name outside
 * those keys does nothing on tap. The Context passed to the constructor resolves the colors and
 * starts the activities.
 */
package com.miderel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.miderel.Activity.AcceptPaymentActivity;
import com.miderel.Activity.AddMoneyActivity;
import com.miderel.Activity.LoyaltyWalletActivity;
import com.miderel.Activity.MainWalletActivity;
import com.miderel.Activity.MoneyTransferActivity;
import com.miderel.Activity.PayActivity;
import com.miderel.Activity.ShoppingWalletActivity;
import com.miderel.Activity.WalletTransferActivity;
import com.miderel.Model.RechargeModel;
import com.miderel.R;

import java.util.ArrayList;

public class BankingServiceAdapter extends RecyclerView.Adapter<BankingServiceAdapter.ViewHolder> {

    Context context;
    ArrayList<RechargeModel> rechargeArrayList;

    public BankingServiceAdapter(Context context, ArrayList<RechargeModel> rechargeArrayList){
        this.context = context;
        this.rechargeArrayList = rechargeArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RechargeModel rechargeModel = rechargeArrayList.get(position);

        holder._name.setText(rechargeModel.getName());
        holder._image.setImageResource(rechargeModel.getIcon());
        // getColor() is a color resource id resolved through the context. MULTIPLY scales each
        // icon pixel by that color, so the icon keeps its shape and transparency but takes the
        // tint.
        holder._image.setColorFilter(ContextCompat.getColor(context, rechargeModel.getColor()), PorterDuff.Mode.MULTIPLY);

        // The listener is set again on every bind, replacing the one from the holder's previous
        // row so that a recycled tile opens the screen for its current model.
        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For example, "Wallet Transfer" becomes "wallettransfer" and opens
                // WalletTransferActivity. "Add  Money" becomes "addmoney", because every run of
                // whitespace is removed. "Recharge" matches no case and the tap is ignored.
                switch (rechargeModel.getName().toLowerCase().replaceAll("\\s", ""))
                {
                    case "pay" :
                        context.startActivity(new Intent(context, PayActivity.class));
                        break;

                    case "addmoney" :
                        context.startActivity(new Intent(context, AddMoneyActivity.class));
                        break;

                    case "moneytransfer" :
                        context.startActivity(new Intent(context, MoneyTransferActivity.class));
                        break;

                    case "acceptpayment" :
                        context.startActivity(new Intent(context, AcceptPaymentActivity.class));
                        break;


                    case "shoppingwallet" :
                        context.startActivity(new Intent(context, ShoppingWalletActivity.class));
                        break;

                    case "loyaltywallet" :
                        context.startActivity(new Intent(context, LoyaltyWalletActivity.class));
                        break;

                    case "mainwallet" :
                        context.startActivity(new Intent(context, MainWalletActivity.class));
                        break;

                    case "wallettransfer" :
                        context.startActivity(new Intent(context, WalletTransferActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One tile per model in the shared list.
        return rechargeArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        MaterialRippleLayout _materialRippleLayout;
        ImageView _image;
        TextView _name;
        RelativeLayout _relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            // The ripple wrapper is the click target, so the whole tile responds to a tap.
            _materialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);
            _image = (ImageView) itemView.findViewById(R.id.iv_recharge_item_image);
            _name = (TextView) itemView.findViewById(R.id.tv_recharge_item_name);
            _relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rv_rechargeItem_RelativeLayout);
        }
    }
}
