/*
 * Renders recharge categories as tappable rows of an icon and a label, one per RechargeModel, and
 * starts the screen for the tapped category. onBindViewHolder sets the name, the icon drawable and
 * a multiply color filter built from the model's color resource, then installs a click listener on
 * the ripple layout. The listener normalises the name and switches on it to pick the activity to
 * start. Both mobile entries open MobileActivity and differ only in the "check" extra. Names that
 * match no case are ignored.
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
import com.miderel.Model.RechargeModel;
import com.miderel.R;
import com.miderel.RechargeActivity.BroadbandActivity;
import com.miderel.RechargeActivity.CableTvActivity;
import com.miderel.RechargeActivity.DatacardActivity;
import com.miderel.RechargeActivity.DishActivity;
import com.miderel.RechargeActivity.ElectricityActivity;
import com.miderel.RechargeActivity.GasActivity;
import com.miderel.RechargeActivity.LandlineActivity;
import com.miderel.RechargeActivity.MobileActivity;
import com.miderel.RechargeActivity.WaterActivity;

import java.util.ArrayList;

/**
 * Recharge Adapter for Showing Recharge Items
 */

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder> {

    /**
     * Used both to resolve the tint color and to start activities, so it must be able to launch
     * them.
     */
    Context context;
    ArrayList<RechargeModel> rechargeArrayList;

    public RechargeAdapter(Context context, ArrayList<RechargeModel> rechargeArrayList) {
        this.context = context;
        this.rechargeArrayList = rechargeArrayList;
    }

    @Override
    public RechargeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_adapter_item, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the anonymous click listener below can read the model for this position.
        final RechargeModel rechargeModel = rechargeArrayList.get(position);

        holder._name.setText(rechargeModel.getName());
        holder._image.setImageResource(rechargeModel.getIcon());

        // MULTIPLY keeps the icon's shape and shading while tinting it with the model's color;
        // getColor() returns a color resource id, not a color value, which ContextCompat resolves.
        holder._image.setColorFilter(ContextCompat.getColor(context, rechargeModel.getColor()), PorterDuff.Mode.MULTIPLY);
        // A new listener replaces the old one on each bind. This matters because holders are
        // recycled and must not open the screen of the item they showed earlier.
        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;

                // Lowercasing and removing all whitespace makes the match ignore case and spacing:
                // "Mobile Prepaid" becomes "mobileprepaid" and "Cable TV" becomes "cabletv".
                // getName() must not return null here.
                switch (rechargeModel.getName().toLowerCase().replaceAll("\\s", "")) {

                    case "mobileprepaid":

                        intent = new Intent(context, MobileActivity.class);
                        // Passed as a plain string under the key "check"; the postpaid case sends
                        // "postpaid" under the same key.
                        intent.putExtra("check", "prepaid");
                        context.startActivity(intent);

                        break;

                    case "mobilepostpaid":

                        intent = new Intent(context, MobileActivity.class);
                        intent.putExtra("check", "postpaid");
                        context.startActivity(intent);

                        break;

                    case "electricity":

                        intent = new Intent(context, ElectricityActivity.class);
                        context.startActivity(intent);

                        break;

                    case "dth":

                        intent = new Intent(context, DishActivity.class);
                        context.startActivity(intent);

                        break;

                    case "datacard":

                        intent = new Intent(context, DatacardActivity.class);
                        context.startActivity(intent);

                        break;

                    case "landline":
                        intent = new Intent(context, LandlineActivity.class);
                        context.startActivity(intent);

                        break;

                    case "broadband":
                        intent = new Intent(context, BroadbandActivity.class);
                        context.startActivity(intent);

                        break;

                    case "water":
                        intent = new Intent(context, WaterActivity.class);
                        context.startActivity(intent);

                        break;

                    case "gas":
                        intent = new Intent(context, GasActivity.class);
                        context.startActivity(intent);

                        break;

                    case "cabletv":
                        intent = new Intent(context, CableTvActivity.class);
                        context.startActivity(intent);

                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every model, including any whose name matches no case; those rows still show but
        // do nothing when tapped.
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
