/*
 * Lists operators as rows with a logo and a name, and turns a tap into a result for the screen
 * that hosts the list. Glide loads each logo from the model's image source with a placeholder and
 * a crossfade. The ripple layout's click listener puts the operator's name and id into an Intent,
 * sets it as RESULT_OK on the hosting Activity and finishes that Activity. The caller must
 * therefore have started that Activity for a result and read the "opname" and "opId" extras.
 */
package com.miderel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.miderel.Model.OperatorDataModel;
import com.miderel.R;

import java.util.ArrayList;

/**
 * Adapter class for Operators
 * */

public class RechargeOperaterAdapter extends RecyclerView.Adapter<RechargeOperaterAdapter.ViewHolder> {

    public Context context;

    ArrayList<OperatorDataModel> mOperatorArrayList;

    int mFrom;

    public RechargeOperaterAdapter(Context context,ArrayList<OperatorDataModel> mOperatorArrayList,int mFrom) {

        this.context = context;
        this.mOperatorArrayList = mOperatorArrayList;
        this.mFrom = mFrom;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View _view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_operator, parent, false);
        return new ViewHolder(_view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final OperatorDataModel operatorDataModel = mOperatorArrayList.get(position);

        // Glide is tied to the stored context and shows the placeholder drawable while the image
        // loads.
        Glide.with(context).load(operatorDataModel.getImage()).placeholder(R.drawable.placeholder_gsi).crossFade().into(holder.ivLogo);
        holder.tvname.setText(operatorDataModel.getName());

        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An Intent with no target only carries the extras back through setResult. The
                // clicked view's context must be an Activity, or the casts below throw
                // ClassCastException.
                Intent intent = new Intent();
                intent.putExtra("opname", operatorDataModel.getName());
                intent.putExtra("opId", operatorDataModel.getId());
                ((Activity) view.getContext()).setResult(Activity.RESULT_OK, intent);
                ((Activity) view.getContext()).finish();
            }
        });
    }

    @Override
    public int getItemCount() {

        return mOperatorArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvname;
        public ImageView ivLogo;
        MaterialRippleLayout _materialRippleLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            tvname = (TextView) itemView.findViewById(R.id.txtName);
            ivLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
            _materialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);

        }
    }
}
