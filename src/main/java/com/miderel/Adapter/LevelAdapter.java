/*
 * Shows one row per level with its total, active and non-active member counts. onBindViewHolder
 * writes labelled text into the holder's views and attaches a click listener. The listener opens
 * LevelMemberActivity with that level's member list as the parcelable extra "model", along with
 * "level" and "position". The list is held by reference, so the row count follows it once the
 * owner notifies the adapter.
 */
package com.miderel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.miderel.Activity.LevelMemberActivity;
import com.miderel.Model.LevelDataModel;
import com.miderel.R;

import java.util.ArrayList;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    public Context context;
    ArrayList<LevelDataModel> levelArrayList;

    public LevelAdapter(Context context, ArrayList<LevelDataModel> levelArrayList) {
        this.context = context;
        this.levelArrayList = levelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final LevelDataModel levelDataModel = levelArrayList.get(position);

        // Each value is shown after a fixed label, for example "level : 3" and "Total : 12".
        holder._tvLevel.setText("level : " + levelDataModel.getLevel());
        holder._tvTotal.setText("Total : " + levelDataModel.getTotal());
        holder._tvActive.setText("Active: " + levelDataModel.getActive());
        holder._tvNonActive.setText("Non Active : " + levelDataModel.getNonactive());

        // position and levelDataModel are captured when the row is bound, so a tap sends the
        // values from the most recent bind of this holder.
        holder.materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, LevelMemberActivity.class);
                // putParcelableArrayListExtra accepts only an ArrayList of Parcelable items, so
                // the member list must stay parcelable for the receiving activity to read it back.
                i.putParcelableArrayListExtra("model", levelDataModel.getMembers());
                i.putExtra("level", levelDataModel.getLevel());
                i.putExtra("position", position);
                context.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per level in the shared list.
        return levelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _tvLevel, _tvTotal, _tvActive, _tvNonActive;
        MaterialRippleLayout materialRippleLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvLevel = (TextView) itemView.findViewById(R.id.tv_levelReportAdapter_level);
            _tvTotal = (TextView) itemView.findViewById(R.id.tv_levelReportAdapter_total);
            _tvActive = (TextView) itemView.findViewById(R.id.tv_levelReportAdapter_active);
            _tvNonActive = (TextView) itemView.findViewById(R.id.tv_levelReportAdapter_nonActive);
            materialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);
        }
    }
}
