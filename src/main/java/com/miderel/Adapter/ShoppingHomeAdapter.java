/*
 * Shows products as read-only rows of name, MRP, price, discount and image, one per
 * ShoppingDataModel, with no selection styling or purchase action. onBindViewHolder formats the
 * three numbers into labels and picks the image source. The ViewHolder caches the five views once
 * per inflated row. The adapter accepts any Context and keeps the caller's list by reference.
 */
package com.miderel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.miderel.Model.ShoppingDataModel;
import com.miderel.R;

import java.util.ArrayList;

public class ShoppingHomeAdapter extends RecyclerView.Adapter<ShoppingHomeAdapter.ViewHolder> {

    public Context context;

    public ArrayList<ShoppingDataModel> shoppingArrayList;

    public ShoppingHomeAdapter(Context context, ArrayList<ShoppingDataModel> shoppingArrayList) {

        this.context = context;
        this.shoppingArrayList = shoppingArrayList;
    }

    @Override
    public ShoppingHomeAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_home_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShoppingHomeAdapter.ViewHolder holder, final int i) {

        final ShoppingDataModel shoppingDataModel = shoppingArrayList.get(i);

        holder._tvName.setText(shoppingDataModel.getName());
        // Labels are built by string concatenation: an MRP of 500, a price of 450 and a discount
        // of 10 show as "MRP : 500 Rs", "Price : 450 Rs" and "Discount : 10 %".
        holder._tvMrp.setText("MRP : " + shoppingDataModel.getMrp() + " Rs");
        holder._tvPrice.setText("Price : " + shoppingDataModel.getAmount() + " Rs");
        holder._tvDiscount.setText("Discount : " + shoppingDataModel.getDiscount() + " %");

        // An empty string means there is no image, so the default drawable is set directly; a null
        // image would throw on equals. Otherwise Picasso uses the same drawable as a placeholder
        // while loading and as a fallback on error.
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
        private View view;

        public ViewHolder(View v) {

            super(v);

            view = v;

            _ivImage = (ImageView) v.findViewById(R.id.iv_shoppingItem_image);
            _tvName = (TextView) v.findViewById(R.id.tv_shoppingItem_name);
            _tvPrice = (TextView) v.findViewById(R.id.tv_shoppingItem_price);
            _tvMrp = (TextView) v.findViewById(R.id.tv_shoppingItem_mrp);
            _tvDiscount = (TextView) v.findViewById(R.id.tv_shoppingItem_discount);
        }
    }
}
