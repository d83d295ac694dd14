package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.business.account.ApprovalItemModel;
import com.solberio.android.fragment.ApprovalDetailFragment;
import com.solberio.android.user.adapter.UserApprovalOrderAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserApprovalOrderListActivityTest extends ServerTest {

    private String state(String id) {
        for (com.google.gson.JsonElement e : server.data("order").getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("approvalID").getAsString().equals(id)) {
                return a.get("approvalStatus").getAsString();
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of a list dialog. */
    static void pick(MaterialDialog dialog, int position) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The newer list (opened as the approval list after booking): passing a waiting approval reloads it passed. */
    @Test
    public void newListPassesAnApprovalAndReloads() throws Exception {
        loginAs("lina", "travel456");
        com.solberio.android.user.activity.UserApprovalOrderListActivity activity =
                Robolectric.buildActivity(com.solberio.android.user.activity.UserApprovalOrderListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        row(list, 0).findViewById(R.id.approval_pass).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "2".equals(state("A7001")));
        waitFor(() -> list.getAdapter().getItemCount() == 4
                && ((UserApprovalOrderAdapter) list.getAdapter()).getData().get(0).approvalStatus == 2);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.approval_buttons).getVisibility());
    }

    /** The rows tell the three states apart; only a waiting one can be passed or rejected. */
    @Test
    public void rowsShowTheApprovalStates() throws Exception {
        loginAs("lina", "travel456");
        UserApprovalOrderListActivity activity = Robolectric.buildActivity(UserApprovalOrderListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        String[] states = {"待审批", "待审批", "已通过", "已驳回: 超出差旅标准"};
        for (int i = 0; i < states.length; i++) {
            View row = row(list, i);
            assertEquals(states[i], ((TextView) row.findViewById(R.id.approval_status_text)).getText().toString());
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.approval_buttons).getVisibility());
        }
    }

    /** The older list opens the detail, which rejects with a picked reason; the list drops the row. */
    @Test
    public void oldListOpensTheDetailThatRejects() throws Exception {
        loginAs("lina", "travel456");
        UserApprovalOrderListActivity activity = Robolectric.buildActivity(UserApprovalOrderListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        row(list, 1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApprovalDetailFragment.class.getName(), opened.getComponent().getClassName());
        assertEquals("A7002", ((ApprovalItemModel) opened.getSerializableExtra("model")).approvalID);

        ApprovalDetailFragment detail = Robolectric.buildActivity(ApprovalDetailFragment.class, opened).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.approval_violation)).getText().toString().contains("超出住宿标准"));
        waitFor(() -> {
            detail.findViewById(R.id.approval_reject).performClick();
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        pick((MaterialDialog) ShadowDialog.getLatestDialog(), 1);
        waitFor(detail::isFinishing);
        assertEquals("3", state("A7002"));
        assertEquals(100, shadowOf(detail).getResultCode());

        shadowOf(activity).receiveResult(opened, 100, null);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
