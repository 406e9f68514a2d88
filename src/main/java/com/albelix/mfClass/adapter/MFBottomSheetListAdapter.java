package com.albelix.mfClass.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.module.MFBookingModule;

/**
 * The record-attendance sheet's rows: a class as the schedule shows it, marked when attended.
 * A tap opens nothing.
 */
public class MFBottomSheetListAdapter extends MFScheduleListAdapter {

    public MFBottomSheetListAdapter(Context context, MFBookingModule module) {
        super(context, module);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MFScheduleItem.Reservation reservation = items.get(position).reservation;
        holder.status.setVisibility(reservation != null && reservation.attended ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(null);
    }
}
