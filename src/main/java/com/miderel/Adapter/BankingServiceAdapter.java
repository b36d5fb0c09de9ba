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

/**
 * Grid of service tiles. Each tile opens an activity chosen by matching its label text.
 */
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
        // MULTIPLY tints the icon with the model's color resource. White areas take the full color
        // and dark areas stay dark.
        holder._image.setColorFilter(ContextCompat.getColor(context, rechargeModel.getColor()), PorterDuff.Mode.MULTIPLY);

        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label is lowercased and all whitespace is removed before matching, so "Add
                // Money" becomes "addmoney". Labels with no matching case do nothing, and renaming
                // a label changes where the tile leads.
                switch (rechargeModel.getName().toLowerCase().replaceAll("\\s", ""))
                {
                    case "pay" :
                        Intent i = new Intent(context, PayActivity.class);
                        // Starting an activity from a non-Activity context without
                        // FLAG_ACTIVITY_NEW_TASK throws, so the context passed in should be an
                        // Activity.
                        context.startActivity(i);
                        break;

                    case "addmoney" :
                        Intent i1 = new Intent(context, AddMoneyActivity.class);
                        context.startActivity(i1);
                        break;

                    case "moneytransfer" :
                        Intent i2 = new Intent(context, MoneyTransferActivity.class);
                        context.startActivity(i2);
                        break;

                    case "acceptpayment" :
                        Intent i3 = new Intent(context, AcceptPaymentActivity.class);
                        context.startActivity(i3);
                        break;


                    case "shoppingwallet" :
                        Intent i4 = new Intent(context, ShoppingWalletActivity.class);
                        context.startActivity(i4);
                        break;

                    case "loyaltywallet" :
                        Intent i5 = new Intent(context, LoyaltyWalletActivity.class);
                        context.startActivity(i5);
                        break;

                    case "mainwallet" :
                        Intent i6 = new Intent(context, MainWalletActivity.class);
                        context.startActivity(i6);
                        break;

                    case "wallettransfer" :
                        Intent i7 = new Intent(context, WalletTransferActivity.class);
                        context.startActivity(i7);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rechargeArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        MaterialRippleLayout _materialRippleLayout;
        ImageView _image;
        TextView _name;
        RelativeLayout _relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            _materialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);
            _image = (ImageView) itemView.findViewById(R.id.iv_recharge_item_image);
            _name = (TextView) itemView.findViewById(R.id.tv_recharge_item_name);
            _relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rv_rechargeItem_RelativeLayout);
        }
    }
}
