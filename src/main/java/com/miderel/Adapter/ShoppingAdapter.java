/*
 * Shows purchasable products in a RecyclerView and marks the ones that are in a shared selection
 * list. Each bind fills the name, MRP, price and discount labels and loads the image with Picasso
 * or a fixed drawable. It then styles the row as selected or not by checking the selection list.
 * Tapping the purchase area calls back into the owning ShoppingActivity with the product id, so
 * the adapter only works inside that activity.
 */
package com.miderel.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.miderel.Activity.ShoppingActivity;
import com.miderel.Model.ShoppingDataModel;
import com.miderel.R;

import java.util.ArrayList;

public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ViewHolder> {

    public ShoppingActivity context;

    public ArrayList<ShoppingDataModel> shoppingArrayList;

    /**
     * Selection state lives in this caller-owned list, and the adapter only reads it; the caller
     * must change it and then notify the adapter for rows to restyle.
     */
    public ArrayList<ShoppingDataModel> multipleSelectShoppingArrayList;

    public ShoppingAdapter(Context context, ArrayList<ShoppingDataModel> shoppingArrayList, ArrayList<ShoppingDataModel> multipleSelectShoppingArrayList) {

        // The cast ties the adapter to ShoppingActivity; any other Context throws
        // ClassCastException here.
        this.context = (ShoppingActivity) context;
        this.shoppingArrayList = shoppingArrayList;
        this.multipleSelectShoppingArrayList = multipleSelectShoppingArrayList;
    }

    @Override
    public ShoppingAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShoppingAdapter.ViewHolder holder, final int i) {

        final ShoppingDataModel shoppingDataModel = shoppingArrayList.get(i);

        holder._tvName.setText(shoppingDataModel.getName());
        holder._tvMrp.setText("MRP : " + shoppingDataModel.getMrp() + " Rs");
        holder._tvPrice.setText("Price : " + shoppingDataModel.getAmount() + " Rs");
        holder._tvDiscount.setText("Discount : " + shoppingDataModel.getDiscount() + " %");

        // An empty image string skips Picasso and shows the default drawable; getImage() must not
        // be null, or the equals call throws.
        if (shoppingDataModel.getImage().equals("")) {
            holder._ivImage.setImageResource(R.drawable.nature_one);
        }
        else{
            Picasso.with(context)
                    .load(shoppingDataModel.getImage())
                    .placeholder(R.drawable.nature_one)
                    .error(R.drawable.nature_one)
                    .into(holder._ivImage);
        }

        // contains compares items with the model's equals. Both branches set the color filter and
        // the background, because a recycled holder would otherwise keep the look of the row it
        // showed before.
        if (multipleSelectShoppingArrayList.contains(shoppingArrayList.get(i))) {

            holder._ivImage.setColorFilter(ContextCompat.getColor(context, R.color.colorTransBg));

            holder.view.setBackgroundColor(Color.CYAN);

        } else {

            // remove background when unselected
            holder._ivImage.clearColorFilter();

            holder.view.setBackgroundColor(Color.WHITE);
        }

        holder._llPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the product id is handed to the activity; the adapter itself changes no
                // state on purchase.
                context.purchaseItem(shoppingDataModel.getId());
            }
        });

    }

    @Override
    public int getItemCount() {

        return this.shoppingArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView _ivImage;
        TextView _tvName;
        TextView _tvPrice;
        TextView _tvMrp;
        TextView _tvDiscount;
        LinearLayout _llPurchase;
        private View view;

        public ViewHolder(View v) {

            super(v);

            view = v;

            _ivImage = (ImageView) v.findViewById(R.id.iv_shoppingItem_image);
            _tvName = (TextView) v.findViewById(R.id.tv_shoppingItem_name);
            _tvPrice = (TextView) v.findViewById(R.id.tv_shoppingItem_price);
            _tvMrp = (TextView) v.findViewById(R.id.tv_shoppingItem_mrp);
            _tvDiscount = (TextView) v.findViewById(R.id.tv_shoppingItem_discount);
            _llPurchase = (LinearLayout) v.findViewById(R.id.ll_shoppingAdapter_purchase);
        }
    }
}
