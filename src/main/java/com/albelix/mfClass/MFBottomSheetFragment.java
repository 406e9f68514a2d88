/*
 * Shows a bottom sheet that records attendance for one event and then shows the outcome. onCreate
 * fires the record-attendance request at once, and onViewCreated binds the views, the progress
 * wheel and the two dismiss buttons. On success the returned item is appended to listItems, a new
 * adapter is built over the list, and setupRecycleView shows it with an animated check and a done
 * button. On error the info message shows the error text. Both paths build a log through
 * getEventLogger, save and submit it, and report true or false through the callback.
 */
package com.albelix.mfClass;

import android.app.AlertDialog;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelix.aitsport.R;
import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.gsActivity.views.MFProgressWheel;
import com.albelix.legend.MyBookingsListViewActivity;
import com.albelix.mfClass.adapter.MFBottomSheetListAdapter;
import com.albelix.mfClass.api.MFScheduleRecordAttendanceRequest;
import com.albelix.mfClass.model.MFBookingSection;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.modal.ApiUser;
import com.albelix.module.MFBookingModule;
import com.albelix.module.Module;
import com.albelix.utils.KinesisEventLog;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MFBottomSheetFragment extends BottomSheetDialogFragment {

    RecyclerView recyclerView;
    /**
     * Collects the items from successful responses; each time one is added, a new adapter is built
     * over the whole list.
     */
    ArrayList<MFScheduleItem> listItems = new ArrayList<MFScheduleItem>();
    MFBottomSheetListAdapter scheduleListAdapter;
    MFBookingSection mfBookingSection;
    public String eventId;
    /**
     * Passed to the list adapter and read by getEventLogger; when it is null, the identity
     * provider header and the module filters are left out of the log.
     */
    public MFBookingModule module;
    protected String sourceId;
    /**
     * Called with true on success and false on error without a null check, so setCallback must
     * have run before any response arrives.
     */
    private CustomInterface callback;
    /**
     * Unboxed into the sourceTypeId header in getEventLogger, so it must be non-null by the time a
     * response is handled.
     */
    public Integer sourceType;
    ImageView mImageCheck;
    TextView popUpTitle;
    Button id_done_button;

    public void setCallback(CustomInterface callback, Integer sourceType)
    {
        this.callback = callback;
        this.sourceType = sourceType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request fires before the view exists. The response handlers touch getView() and the
        // views bound in onViewCreated only while getView() is set.
        RecordAttendance();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public Module getModule() {
        return this.module;
    }

    /**
     * Runs only for a success with a non-null item while the view exists, so the views bound in
     * onViewCreated are set; it binds the new adapter, swaps the icon, retitles the popup and
     * shows the done button.
     */
    private void setupRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(scheduleListAdapter);
        scheduleListAdapter.notifyDataSetChanged();
        mImageCheck.setImageResource(R.drawable.animated_check);
        mImageCheck.setVisibility(View.VISIBLE);
        popUpTitle.setText(R.string.mf_schedule_record_attendance_title_after_success);
        ((Animatable) mImageCheck.getDrawable()).start();
        id_done_button.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);

        listItems.size();
    }


    /**
     * Created lazily by getProgress and set back to null once removed, so a show after a hide gets
     * a new wheel.
     */
    private MFProgressWheel progress;
    /**
     * Detaches the wheel from any current parent first, because a View may have only one parent
     * and addView throws if it already has one.
     */
    protected void showProgressWheel(ViewGroup cont) {
        ViewParent p = getProgress().getParent();
        if (p != null) {
            ViewGroup vg = (ViewGroup) p;
            vg.removeView(getProgress());
        }

        cont.addView(getProgress());
    }

    /**
     * removes progress wheel from view hierarchy
     */
    protected void hideProgressWheel(boolean mtb) {
        ViewParent parent = getProgress().getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(getProgress());
            // Clearing the reference makes the next getProgress build a new wheel; a wheel that
            // has no parent is left as it is.
            progress = null;
        }
    }

    /**
     * Builds the wheel with the hosting activity as its context on first use.
     */
    public MFProgressWheel getProgress() {
        if (progress == null) {
            progress = new MFProgressWheel(getActivity());
        }
        return progress;
    }

    /**
     * Builds and fires one request per fragment creation; both listeners move to the UI thread
     * because they touch views, the adapter and the callback.
     */
    private void RecordAttendance() {

        MFScheduleRecordAttendanceRequest request = new MFScheduleRecordAttendanceRequest(new SLApiClient.ResultListener<MFScheduleRecordAttendanceRequest>() {
            @Override
            public void onSuccessResponse(SLApiClient request, final MFScheduleRecordAttendanceRequest response) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success response with a null item still logs, notifies the callback
                        // and hides the info message. It just shows no row and no check animation.
                        // One that arrives after the sheet was dismissed only logs and notifies.
                        if(response.item != null && getView() != null) {
                            // Appends rather than replaces, then builds a new adapter over the
                            // whole list before binding it.
                            listItems.add(response.item);
                            scheduleListAdapter = new MFBottomSheetListAdapter(getContext(), module);
                            scheduleListAdapter.setData(listItems);
                            setupRecycleView();
                        }
                        KinesisEventLog logEvent = getEventLogger();
                        logEvent.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_SCHEDULE_RECORD_ATTENDANCE_SUCCESS.getValue());
                        logEvent.addHeaderParam("sourceId", null);
                        // duration is the request's measured execution time, while httpStatus is
                        // fixed at 200 on this path.
                        logEvent.addApiParam("duration", request.getExecutionTime());
                        logEvent.addApiParam("success", true);
                        logEvent.addApiParam("httpStatus", 200);
                        // Adds the itemDetail body field only when the item is non-null.
                        addDetail(response.item, logEvent);

                        logEvent.save();
                        logEvent.submit();

                        callback.callbackMethod(true);
                        // Runs even when the view is gone, and only removes the wheel if it still
                        // has a parent.
                        hideProgressWheel(false);
                        if (getView() != null) {
                            TextView infoLblView = getView().findViewById(R.id.info_message);
                            infoLblView.setVisibility(View.GONE);
                        }

                    }
                });
            }

            @Override
            public void onErrorResponse(SLApiClient request, final MFResponseError error) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The wheel is removed before the message is shown, so the error text
                        // takes the spinner's place.
                        hideProgressWheel(false);
                        if (getView() != null) {
                            TextView infoLblView = getView().findViewById(R.id.info_message);
                            infoLblView.setVisibility(View.VISIBLE);
                            infoLblView.setText(error.getDescription());
                        }
                        KinesisEventLog logEvent = getEventLogger();
                        // Attaches the API error to the log; unlike the success path, no item
                        // detail or status fields are added.
                        logEvent.setApiError(error);
                        logEvent.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_SCHEDULE_RECORD_ATTENDANCE_FAILURE.getValue());
                        logEvent.addHeaderParam("sourceId", null);
                        logEvent.addApiParam("duration", request.getExecutionTime());
                        logEvent.save();
                        logEvent.submit();

                        callback.callbackMethod(false);

                    }
                });

            }
        });

        // eventId is read here during onCreate, so it must be assigned before the fragment is
        // created.
        request.addBodyParam("eventId", eventId);
        request.setTag(MyBookingsListViewActivity.BookingListGrouping.UPCOMING);
        request.fire();
    }

    /**
     * Builds a map of item id and title, optional site and type objects, and a reservation object
     * with nested availability, user status and attended, then adds it as itemDetail. With a null
     * item nothing is added. For example, an item with no site, no type and a null reservation
     * yields itemId, itemName and an empty reservation object. userStatus and attended are left
     * out because their lookups throw and are caught.
     */
    public void addDetail(MFScheduleItem item, KinesisEventLog event) {
        Map<String, Object> meta = new HashMap<String, Object>();

        if (item != null) {

            meta.put("itemId", item.getId());
            meta.put("itemName", item.getTitle());
            if (item.getSite() != null) {
                JSONObject site = new JSONObject();
                try {
                    site.put("id", item.getSite().getLocationId());
                    site.put("name", item.getSite().getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                meta.put("location", site);
            }
            if (item.getType() != null) {
                JSONObject type = new JSONObject();
                try {
                    type.put("id", item.getType().getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                meta.put("type", type);

            }

            // The broad catches also absorb a null reservation or availability. The log then
            // carries an empty or partial object instead of failing.
            JSONObject avail = new JSONObject();
            try {
                avail.put("capacity", item.reservation.availability.getCapacity());
                avail.put("attendees", item.reservation.availability.getAttendees());
                avail.put("available", item.reservation.availability.getAvailable());
                avail.put("waitingList", item.reservation.availability.getWaitlist());
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject res = new JSONObject();
            try {
                res.put("enabled", item.reservation.getEnabled());
                res.put("availability", avail);
            } catch (Exception e) {
                e.printStackTrace();
            }

            meta.put("reservation", res);
            try {
                meta.put("userStatus", item.reservation.userStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                meta.put("attended", item.reservation.attended);
            } catch (Exception e) {
                e.printStackTrace();
            }
            event.addBodyParam("itemDetail", meta);


        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.mf_schedule_record_attendance_popup, container, false);
    }

     /**
      * Shows an alert with a title, a message and an OK button that only closes it; a
      * BadTokenException, thrown when the window token is no longer valid, is caught and the call
      * does nothing.
      */
     public void showDialog(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setMessage(message)
                    .setTitle(title);

            builder.setPositiveButton(R.string.ok, null);
            AlertDialog dialog = builder.create();

            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
    }

    /**
     * Makes a new log on each call, carrying the module and its identity provider, sourceTypeId,
     * the member id of the BL-provider user when one exists, and a filter body parameter.
     */
    public KinesisEventLog getEventLogger() {
        KinesisEventLog log = new KinesisEventLog();

        if (this.module != null) {
            log.setModule(this.module);
            log.addHeaderParam("externalIdentityProvider", this.module.getIdentityProviderId());
        }
        log.addHeaderParam("sourceTypeId", new Integer(this.sourceType));


        ApiUser user = ApiUser.getUserByProvider(ApiUser.ApiUserProvider.BL);
        if (user != null) {
            log.addHeaderParam("externalIdentityId", user.getMemberId());
        }


        // An empty filter is added first so the key is present even with no module or with
        // unparseable filters; the module's filters are then added under the same key when they
        // parse.
        log.addBodyParam("filter", new JSONObject());
        if (this.module != null) {
            try {
                log.addBodyParam("filter", new JSONObject(this.module.getFilters()));
            } catch (JSONException e) {
                //ignore this
            }
        }

        return log;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The wheel is added to the root view, hence the cast to ViewGroup; it stays until a
        // response handler removes it.
        showProgressWheel((ViewGroup) view);
        recyclerView = view.findViewById(R.id.recycle_view_events);
        // Both the close icon and the done button just dismiss the sheet.
        ImageView close = view.findViewById(R.id.close_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mImageCheck = view.findViewById(R.id.imageView);
        popUpTitle=view.findViewById(R.id.popup_title);
        id_done_button=view.findViewById(R.id.id_done_button);
        id_done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


}
