/*
 * Shows a list of level member records in a RecyclerView, one inflated row per
 * LevelMemberDataModel. onCreateViewHolder inflates the row layout, and the ViewHolder looks up
 * its five TextViews once. onBindViewHolder then copies the track id, name, parent id, active date
 * and product name of the record at that position into them. The adapter keeps the caller's list
 * by reference, so changes the caller makes to it show only after the adapter is notified.
 */
package com.miderel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miderel.Model.LevelMemberDataModel;
import com.miderel.R;

import java.util.ArrayList;

public class LevelMemberAdapter extends RecyclerView.Adapter<LevelMemberAdapter.ViewHolder>{

    public Context context;

    /**
     * Held by reference, not copied; getItemCount reads its size on every call, so it must not be
     * null.
     */
    ArrayList<LevelMemberDataModel> levelMemberDataArrayList;

    public LevelMemberAdapter(Context context,ArrayList<LevelMemberDataModel> levelMemberDataArrayList) {

        this.context = context;
        this.levelMemberDataArrayList = levelMemberDataArrayList;
    }

    @Override
    public LevelMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView, while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_member_adapter_item, parent, false);
        return new LevelMemberAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LevelMemberAdapter.ViewHolder holder, int position) {

        LevelMemberDataModel data = levelMemberDataArrayList.get(position);

        holder._tvAgentId.setText(data.getTrackid());
        holder._tvName.setText(data.getName());
        holder._tvSponserId.setText(data.getParentid());
        holder._tvDate.setText(data.getActivedate());
        holder._tvProductName.setText(data.getProductName());
    }

    @Override
    public int getItemCount() {

        return levelMemberDataArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _tvAgentId;
        public TextView _tvName;
        public TextView _tvSponserId;
        public TextView _tvDate;
        public TextView _tvProductName;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvAgentId = (TextView) itemView.findViewById(R.id.tv_levelReportMemberAdapterItem_agentId);
            _tvName = (TextView) itemView.findViewById(R.id.tv_levelReportMemberAdapterItem_name);
            _tvSponserId = (TextView) itemView.findViewById(R.id.tv_levelReportMemberAdapterItem_sponserId);
            _tvDate = (TextView) itemView.findViewById(R.id.tv_levelReportMemberAdapterItem_date);
            _tvProductName = (TextView) itemView.findViewById(R.id.tv_levelReportMemberAdapterItem_productName);

        }
    }
}
