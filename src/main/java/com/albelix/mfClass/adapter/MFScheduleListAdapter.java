/*
 * Rows come from setData and are bound by position. The sticky headers library groups rows by
 * getHeaderId and binds each header from a position in its group. A row tap builds an
 * MFBottomSheetFragment with the item's id and this adapter's module and shows it on the
 * activity's fragment manager; its result comes back through CustomInterface.
 * MFBottomSheetListAdapter reuses this binding, then turns taps off.
 */
package com.albelix.mfClass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.albelix.aitsport.R;
import com.albelix.mfClass.CustomInterface;
import com.albelix.mfClass.MFBottomSheetFragment;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.module.MFBookingModule;
import com.albelix.utils.EventSourceType;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Schedule rows (title, start time, site name) under a header for each day. A tap on a row opens
 * the record-attendance sheet for its class; the context must be the opening activity.
 */
public class MFScheduleListAdapter extends RecyclerView.Adapter<MFScheduleListAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected final MFBookingModule module;
    /**
     * Replaced by setData rather than copied; MFBottomSheetListAdapter reads it by position too.
     */
    protected ArrayList<MFScheduleItem> items = new ArrayList<>();
    public Boolean isShowFav = false;
    public Boolean isFromEventTypeDetail = false;

    public MFScheduleListAdapter(Context context, MFBookingModule module) {
        this.context = context;
        this.module = module;
    }

    /**
     * Takes the list as given and redraws all rows and headers; later changes to that list show
     * only after another notify.
     */
    public void setData(ArrayList<MFScheduleItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_schedule_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MFScheduleItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // Hours and minutes in 24-hour form, e.g. 09:30; a null start time leaves the field empty.
        holder.startTime.setText(format("HH:mm", item.getStartTime()));
        holder.siteName.setText(item.getSite() == null ? null : item.getSite().getName());
        // A new listener is set on each bind because a recycled holder must open the sheet for the
        // item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MFBottomSheetFragment sheet = new MFBottomSheetFragment();
                sheet.eventId = item.getId();
                sheet.module = module;
                // These casts fail unless the context implements CustomInterface and is a
                // FragmentActivity, as MFActivityScheduleList does; the sheet also gets source id
                // 1 from EventSourceType.MF_SCHEDULE_LIST.
                sheet.setCallback((CustomInterface) context, EventSourceType.MF_SCHEDULE_LIST.getId());
                sheet.show(((FragmentActivity) context).getSupportFragmentManager(), "record_attendance");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rows of one day share a header; a row without a start time has none.
     */
    @Override
    public long getHeaderId(int position) {
        Date start = items.get(position).getStartTime();
        // A class starting 18 December 2026 at 09:30 gives 20261218, the same id as every other
        // class that day.
        return start == null ? -1 : Long.parseLong(format("yyyyMMdd", start));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Declared as an anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_schedule_list_header, parent, false)) {
        };
    }

    /**
     * The header layout's root must be a TextView; it shows the day of the position given, such as
     * Friday 18 December.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(format("EEEE d MMMM", items.get(position).getStartTime()));
    }

    /**
     * Builds a new SimpleDateFormat on each call, in the default locale and time zone; a null date
     * gives null.
     */
    private static String format(String pattern, Date date) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Views are looked up once for each inflated row; status is set only by
     * MFBottomSheetListAdapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView startTime;
        final TextView siteName;
        final TextView status;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            startTime = view.findViewById(R.id.start_time);
            siteName = view.findViewById(R.id.site_name);
            status = view.findViewById(R.id.status);
        }
    }
}
