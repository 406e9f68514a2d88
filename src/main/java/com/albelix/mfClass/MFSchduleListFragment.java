/*
 * Shows the schedule items for one booking section, and when its view is created it sends a login
 * request for the stored trainer. The host calls setMfBookingSection before the fragment resumes.
 * Each onResume then builds a new adapter, using listItems with sticky headers for LIST style or
 * the section's classList otherwise. It shows an empty-state flash message when the section is
 * missing or has no classes. validateUser sends the stored credentials and logs the result, but on
 * error code 1007 it removes the stored trainer instead.
 */
package com.albelix.mfClass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelix.aitsport.R;
import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.config.Config;
import com.albelix.mfClass.adapter.MFScheduleListAdapter;
import com.albelix.mfClass.model.MFBookingSection;
import com.albelix.mfClass.model.MFScheduleItem;
import com.albelix.module.MFBookingModule;
import com.albelix.trainer.api.TrainerLoginApi;
import com.albelix.trainer.model.Trainer;
import com.albelix.utils.EventSourceType;
import com.albelix.utils.FlashMessage;
import com.albelix.utils.KinesisEventLog;
import com.albelix.views.DividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;

public class MFSchduleListFragment extends BaseFragment  {

    RecyclerView recyclerView;
    MFScheduleListAdapter scheduleListAdapter;
    MFBookingSection mfBookingSection;
    MFActivityScheduleList.MFBookingLayoutStyle layoutStyle;
    MFBookingModule module;
    /**
     * Copied onto each new adapter in setupRecycleView, so changes take effect on the next resume.
     */
    public Boolean isShowFavourit = false;
    public Boolean isFromEventType = false;
    /**
     * Keeps the sticky header decoration from being added more than once, since decorations pile
     * up on the RecyclerView across resumes.
     */
    boolean isLoaded = false;
    ArrayList<MFScheduleItem> listItems = new ArrayList<MFScheduleItem>();
    protected EventSourceType sourceType;
    protected String sourceId;
    private FlashMessage flashMessage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mf_schedule_list_fragment, viewGroup, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycle_view_schedul);
        // Added once per view creation, unlike the header decoration, which is added in
        // setupRecycleView.
        recyclerView.addItemDecoration(new DividerItemDecoration());
        flashMessage = view.findViewById(R.id.flash_message);
       // Runs each time the view is created, so every new view sends a fresh login request.
       validateUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume so that new data or flags passed since the last resume are shown.
        setupRecycleView();

    }

    private void setupRecycleView() {
        scheduleListAdapter = new MFScheduleListAdapter(this.getContext(), this.module);
        scheduleListAdapter.isShowFav = isShowFavourit;
        scheduleListAdapter.isFromEventTypeDetail = isFromEventType;
        if (layoutStyle == MFActivityScheduleList.MFBookingLayoutStyle.LIST) {
            if(!isLoaded) {
                StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(scheduleListAdapter);
                recyclerView.addItemDecoration(headersDecor);
            }
            isLoaded=true;
            scheduleListAdapter.setData(listItems);
        } else {

            // In non-LIST style, classList is bound only when it is non-empty; otherwise the new
            // adapter gets no data.
            if(mfBookingSection !=null && mfBookingSection.classList !=null && mfBookingSection.classList.size()!=0) {
                try {
                    scheduleListAdapter.setData(mfBookingSection.classList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(scheduleListAdapter);
        scheduleListAdapter.notifyDataSetChanged();
        // The empty message depends only on mfBookingSection, even in LIST style where listItems
        // is what is shown; a null section or an empty classList presents it.
        if(mfBookingSection !=null) {
            if (mfBookingSection.classList == null || mfBookingSection.classList.size() == 0) {
                flashMessage.setTitleText(getString(R.string.mf_list_msgtitle_empty));
                flashMessage.setSubTitleText(getString(R.string.mf_list_msg_empty));
                flashMessage.hideButton();
                flashMessage.present();
            }
        }else
        {
            flashMessage.setTitleText(getString(R.string.mf_list_msgtitle_empty));
            flashMessage.setSubTitleText(getString(R.string.mf_list_msg_empty));
            flashMessage.hideButton();
            flashMessage.present();
        }

    }

    /**
     * Stores the given references without copying, so listItems is shared with the caller; these
     * must be set before onResume, which reads them.
     */
    public void setMfBookingSection(MFBookingSection section, MFBookingModule module, ArrayList<MFScheduleItem> listItems, MFActivityScheduleList.MFBookingLayoutStyle layoutStyle) {
        this.mfBookingSection = section;
        this.module = module;
        this.listItems = listItems;
        this.layoutStyle = layoutStyle;
    }


    private void validateUser() {
        Trainer staff = Trainer.getFromLocalStore();
        // With no stored trainer, nothing is sent or logged.
        if (staff == null) {
            return;
        }

        final String usernameText = staff.getUsername();
        String passwordtext = staff.getPassword();
        TrainerLoginApi loginApi = new TrainerLoginApi(new SLApiClient.ResultListener() {
            @Override
            public void onSuccessResponse(SLApiClient request, Object response) {

                KinesisEventLog logEvent =getEventLogger();
                logEvent.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_STAFF_LOGIN_SUCCESS.getValue());
                logEvent.addHeaderParam("sourceId",null);
                logEvent.addHeaderParam("staffUsername",usernameText);
                logEvent.setSLApiDetails(request, true);
                logEvent.save();
                logEvent.submit();
            }

            @Override
            public void onErrorResponse(SLApiClient request, MFResponseError error) {
                // Error code 1007 removes the stored trainer and returns without logging; every
                // other error is logged as a failed staff login.
                if (error.getCode() == 1007) {
                    Trainer.remove();
                    return;
                }


                KinesisEventLog logEvent = getEventLogger();
                logEvent.setApiError(error);
                logEvent.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_STAFF_LOGIN_FAILED.getValue());
                logEvent.addHeaderParam("staffUsername",usernameText);
                logEvent.addHeaderParam("sourceId",null);
                logEvent.setSLApiDetails(request, false);
                logEvent.save();
                logEvent.submit();
            }
        });

        // The credentials are set on the API object and also sent as body parameters.
        loginApi.setUsername(usernameText);
        loginApi.setPassword(passwordtext);

        loginApi.addBodyParam("username", usernameText);
        loginApi.addBodyParam("password", passwordtext);
        // The accountId header is sent only when a current account is set.
        String accountId = Config.getCurrentAccountId();
        if (accountId != null) {
            loginApi.addHeader("accountId", accountId);
        }
        loginApi.fire();
    }

    /**
     * Returns a bare log with none of the module, source type or user headers, so the login events
     * carry only the fields set in validateUser's listener.
     */
    public KinesisEventLog getEventLogger() {
        return new KinesisEventLog();
    }
}
