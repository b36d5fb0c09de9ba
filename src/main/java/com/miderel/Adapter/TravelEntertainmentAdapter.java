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
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.miderel.Activity.HotelActivity;
import com.miderel.Activity.MoviesActivity;
import com.miderel.Activity.TrainBookingActivity;
import com.miderel.Model.RechargeModel;
import com.miderel.R;

import java.util.ArrayList;

/**
 * Travel and entertainment tiles. A tap opens the booking screen that matches the tile's name;
 * bus and flight booking have no screen yet.
 */
public class TravelEntertainmentAdapter extends RecyclerView.Adapter<TravelEntertainmentAdapter.ViewHolder> {

    Context context;
    ArrayList<RechargeModel> travelArrayList;

    public TravelEntertainmentAdapter(Context context, ArrayList<RechargeModel> travelArrayList) {
        this.context = context;
        this.travelArrayList = travelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RechargeModel rechargeModel = travelArrayList.get(position);

        holder._name.setText(rechargeModel.getName());
        holder._image.setImageResource(rechargeModel.getIcon());
        holder._image.setColorFilter(ContextCompat.getColor(context, rechargeModel.getColor()), PorterDuff.Mode.MULTIPLY);
        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Class<?> screen = null;
                switch (rechargeModel.getName().toLowerCase().replaceAll("\\s", "")) {
                    case "trainbooking":
                        screen = TrainBookingActivity.class;
                        break;
                    case "hotelbooking":
                        screen = HotelActivity.class;
                        break;
                    case "movietickets":
                        screen = MoviesActivity.class;
                        break;
                }
                if (screen != null) {
                    context.startActivity(new Intent(context, screen));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return travelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        MaterialRippleLayout _materialRippleLayout;
        ImageView _image;
        TextView _name;

        public ViewHolder(View itemView) {
            super(itemView);
            _materialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);
            _image = (ImageView) itemView.findViewById(R.id.iv_recharge_item_image);
            _name = (TextView) itemView.findViewById(R.id.tv_recharge_item_name);
        }
    }
}
