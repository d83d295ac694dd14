/*
 * Shows a list of announcements, taken either from the trip tab's extra or from a request made
 * here. The single list field is the adapter's backing list. showList clears and refills it rather
 * than swapping it, then notifies the adapter and sets that list as this screen's result.
 * showError hides the list and shows a text instead. When nothing usable is handed over, the error
 * text shows first and is replaced by the list if the load finds one.
 */
package com.solberio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.comm.AnnouncementContext;
import com.solberio.android.business.comm.ShowAnnouncementRequest;
import com.solberio.android.common.helper.CommonBusinessHelper;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.user.adapter.NoticenInfoAdapter;
import com.solberio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The company announcements: the list the trip tab hands over in "annContext", or, when it has
 * none, the list loaded here; "errorMsg" tells why the trip tab has none. The list shown goes back
 * to the trip tab in "data".
 */
public class UserNoticeInfoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView errorView;
    /**
     * Given to NoticenInfoAdapter in onCreate; replacing this field would leave the adapter on the
     * old list.
     */
    private ArrayList<AnnouncementContext> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_info_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.corp_announcement));
        recyclerView = (RecyclerView) findViewById(R.id.notice_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new NoticenInfoAdapter(list, getResources().getDisplayMetrics().heightPixels));
        errorView = (TextView) findViewById(R.id.notice_error);

        @SuppressWarnings("unchecked")
        ArrayList<AnnouncementContext> handed = (ArrayList<AnnouncementContext>) getIntent().getSerializableExtra("annContext");
        // An empty handed list counts as none, so the list is then loaded here.
        if (handed != null && handed.size() != 0) {
            showList(handed);
        } else {
            showError(getIntent().getStringExtra("errorMsg"));
            loadAnnouncements();
        }
    }

    private void loadAnnouncements() {
        ShowAnnouncementRequest request = new ShowAnnouncementRequest();
        request.maxsize = 20;
        CommonBusinessHelper.showAnnouncement(request).subscribe(new Action1<ArrayList<AnnouncementContext>>() {
            @Override
            public void call(ArrayList<AnnouncementContext> announcements) {
                if (announcements != null && announcements.size() != 0) {
                    showList(announcements);
                } else {
                    // A load that answers with no announcements shows the default text, replacing
                    // any "errorMsg" shown first.
                    showError(null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable's message is kept; any other failure shows
                // user_not_announcement_info, which also replaces the handed "errorMsg".
                showError(throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null);
            }
        });
    }

    private void showList(ArrayList<AnnouncementContext> announcements) {
        list.clear();
        list.addAll(announcements);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The trip tab reads the list back when this screen closes (RESULT_CANCELED, "data").
        Intent data = new Intent();
        data.putExtra("data", list);
        // Only showList sets a result, so if the list is never shown the caller gets no "data".
        setResult(RESULT_CANCELED, data);
    }

    private void showError(String msg) {
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // A null or empty message falls back to user_not_announcement_info.
        errorView.setText(StringUtils.isEmpty(msg) ? getString(R.string.user_not_announcement_info) : msg);
    }
}
