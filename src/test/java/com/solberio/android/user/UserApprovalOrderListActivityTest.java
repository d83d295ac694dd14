/*
 * Tests two approval list activities that share a simple name across two packages, both held in
 * LISTS, against the test server. state() reads an approval's stored status, and row() lays out a
 * RecyclerView at a fixed size so view holders exist. server.on swaps a handler to make one
 * request fail, and OrderApi.register puts the normal handlers back. Several tests repeat the same
 * steps for each list in a loop, so server data changed in the first pass is still in place for
 * the second.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.business.account.ApprovalItemModel;
import com.solberio.android.fragment.ApprovalDetailFragment;
import com.solberio.android.user.adapter.UserApprovalOrderAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import server.OrderApi;
import server.Server;

public class UserApprovalOrderListActivityTest extends ServerTest {

    /** The older list and the newer one. */
    private static final List<Class<? extends Activity>> LISTS = Arrays.asList(UserApprovalOrderListActivity.class,
            com.solberio.android.user.activity.UserApprovalOrderListActivity.class);

    /**
     * Gives an approval's stored approvalStatus as a string, compared below with "1", "2" and "3",
     * or null when no approval has that id.
     */
    private String state(String id) {
        for (com.google.gson.JsonElement e : server.data("order").getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("approvalID").getAsString().equals(id)) {
                return a.get("approvalStatus").getAsString();
            }
        }
        return null;
    }

    /**
     * Measures and lays out the list at an exact 480 by 4000 pixels on each call, so every seeded
     * row is bound, including rows rebuilt after a reload. A position that is not bound yields
     * null and would throw on itemView.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its top and down to its end. */
    private static void scroll(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    /** The loader's message, or null while none is shown. */
    private static String loaderMessage(Activity activity) {
        // The loader is a fragment tagged "LoadingFragment", and its message is the second child
        // of its root. Null is returned when the fragment is absent, has no view, or the message
        // is hidden.
        android.app.Fragment loader = activity.getFragmentManager().findFragmentByTag("LoadingFragment");
        View message = loader == null || loader.getView() == null ? null : ((ViewGroup) loader.getView()).getChildAt(1);
        return message == null || message.getVisibility() != View.VISIBLE ? null : ((TextView) message).getText().toString();
    }

    /** Taps a row of a list dialog. */
    static void pick(MaterialDialog dialog, int position) {
        // Builds the row's view from the adapter and taps it, with the position used as the id as
        // well.
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The newer list (opened as the approval list after booking): passing a waiting approval reloads it passed. */
    @Test
    public void newListPassesAnApprovalAndReloads() throws Exception {
        // The approver sees four seeded approvals, with row 0 waiting.
        loginAs("lina", "travel456");
        com.solberio.android.user.activity.UserApprovalOrderListActivity activity =
                Robolectric.buildActivity(com.solberio.android.user.activity.UserApprovalOrderListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // Pass asks for a confirmation, and only its positive button sends the request.
        row(list, 0).findViewById(R.id.approval_pass).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The server state changes first. The list then reloads, still with four rows but row 0
        // now with status 2, and its buttons are hidden.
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

        // Rows 0 and 1 are waiting, row 2 is passed and row 3 is rejected, with its reason after a
        // colon. Only the two waiting rows keep the buttons.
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

        // Tapping row 1 starts ApprovalDetailFragment, carrying that row's ApprovalItemModel under
        // "model".
        row(list, 1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApprovalDetailFragment.class.getName(), opened.getComponent().getClassName());
        assertEquals("A7002", ((ApprovalItemModel) opened.getSerializableExtra("model")).approvalID);

        ApprovalDetailFragment detail = Robolectric.buildActivity(ApprovalDetailFragment.class, opened).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.approval_violation)).getText().toString().contains("超出住宿标准"));
        // The reject tap is repeated on each check until a showing MaterialDialog appears, and
        // reason row 1 is then tapped.
        waitFor(() -> {
            detail.findViewById(R.id.approval_reject).performClick();
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        pick((MaterialDialog) ShadowDialog.getLatestDialog(), 1);
        // After the rejection the detail finishes with result code 100 and the server stores state
        // 3 for A7002.
        waitFor(detail::isFinishing);
        assertEquals("3", state("A7002"));
        assertEquals(100, shadowOf(detail).getResultCode());

        // The detail's result is handed back to the list. The list drops the rejected row on
        // result code 100, going from four rows to three.
        shadowOf(activity).receiveResult(opened, 100, null);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** A next page that fails is asked again on a later scroll, in both lists. */
    @Test
    public void aFailedNextPageIsAskedAgain() throws Exception {
        loginAs("lina", "travel456");
        JsonArray approvals = server.data("order").getAsJsonArray("approvals");
        // Eight copies of the first approval with new ids raise the server's total from 4 to 12.
        // The first load shows 11 rows, so one row is left for the next page.
        for (int i = 0; i < 8; i++) {
            JsonObject copy = approvals.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("approvalID", "B" + i);
            approvals.add(copy);
        }
        for (Class<? extends Activity> type : LISTS) {
            RecyclerView list = (RecyclerView) Robolectric.buildActivity(type).setup().get().findViewById(R.id.list_view);
            waitFor(() -> list.getAdapter().getItemCount() == 11);
            // The counter is a one-element array because the lambda may only use an effectively
            // final local.
            int[] asked = {0};
            // The search handler is replaced only after the first page, so it is the next-page
            // request that fails and is counted.
            server.on("flight_1_1/ApprovalSearch", c -> {
                asked[0]++;
                throw new Server.Fail("1", "down");
            });
            scroll(list);
            waitFor(() -> asked[0] == 1);
            // With the normal handlers back, the scroll is repeated inside the wait until the
            // twelfth row arrives, which shows that the failed page is asked for again.
            OrderApi.register(server);
            waitFor(() -> {
                scroll(list);
                return list.getAdapter().getItemCount() == 12;
            });
        }
    }

    /** A reason picked in a cancelled reject dialog is not sent with the next rejection, in both lists. */
    @Test
    public void aCancelledReasonIsNotSentAgain() throws Exception {
        loginAs("lina", "travel456");
        for (Class<? extends Activity> type : LISTS) {
            RecyclerView list = (RecyclerView) Robolectric.buildActivity(type).setup().get().findViewById(R.id.list_view);
            waitFor(() -> list.getAdapter().getItemCount() == 4);
            // The reject tap is repeated until the reason spinner holds more than its single
            // prompt entry, meaning the reasons have loaded.
            waitFor(() -> {
                row(list, 0).findViewById(R.id.approval_reject).performClick();
                return ((Spinner) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView()
                        .findViewById(R.id.spinner_reason)).getCount() > 1;
            });
            MaterialDialog first = (MaterialDialog) ShadowDialog.getLatestDialog();
            Spinner reasons = (Spinner) first.getCustomView().findViewById(R.id.spinner_reason);
            // Selection is made by calling the spinner's listener with position 1, and the dialog
            // is then cancelled with its negative button.
            reasons.getOnItemSelectedListener().onItemSelected(reasons, null, 1, 1);
            first.getActionButton(DialogAction.NEGATIVE).performClick();

            // Rejecting the next row without choosing a reason must show the choose-a-reason
            // toast. A7002, row 1, keeps state "1" after both passes.
            row(list, 1).findViewById(R.id.approval_reject).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals("请选择驳回原因", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("1", state("A7002"));
    }

    /** Refreshing the older list to no approvals shows the empty view and stops the spinner. */
    @Test
    public void oldListRefreshedToNothingShowsTheEmptyView() throws Exception {
        loginAs("lina", "travel456");
        UserApprovalOrderListActivity activity = Robolectric.buildActivity(UserApprovalOrderListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // The server's approvals are replaced with an empty array before the refresh.
        server.data("order").add("approvals", new JsonArray());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field and called, as a pull would trigger it. The spinner is turned on first so the wait
        // can check that it stops.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> "暂无审批订单".equals(loaderMessage(activity)) && !swipe.isRefreshing());
    }

    /** A reload of the newer list after a failed load leaves no loader over the loaded rows. */
    @Test
    public void newListReloadReplacesTheFailedLoader() throws Exception {
        loginAs("lina", "travel456");
        // Every search fails from the start, so the loader shows the failure message "down" over
        // an empty list.
        server.on("flight_1_1/ApprovalSearch", c -> {
            throw new Server.Fail("1", "down");
        });
        com.solberio.android.user.activity.UserApprovalOrderListActivity activity =
                Robolectric.buildActivity(com.solberio.android.user.activity.UserApprovalOrderListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        waitFor(() -> "down".equals(loaderMessage(activity)));

        // The normal handlers are restored and loadData is called directly. After it, the loader
        // fragment must be gone entirely, not merely hidden.
        OrderApi.register(server);
        activity.loadData();
        waitFor(() -> list.getAdapter().getItemCount() == 4
                && activity.getFragmentManager().findFragmentByTag("LoadingFragment") == null);
    }

    /** With the reasons not loaded, rejecting opens the dialog with the prompt alone, in both lists. */
    @Test
    public void rejectOpensWithoutLoadedReasons() throws Exception {
        loginAs("lina", "travel456");
        // With the reason request failing, the reject dialog's spinner holds only its prompt
        // entry, a count of 1.
        server.on("flight_1_1/GetRejectReason", c -> {
            throw new Server.Fail("1", "down");
        });
        for (Class<? extends Activity> type : LISTS) {
            RecyclerView list = (RecyclerView) Robolectric.buildActivity(type).setup().get().findViewById(R.id.list_view);
            waitFor(() -> list.getAdapter().getItemCount() == 4);
            row(list, 0).findViewById(R.id.approval_reject).performClick();
            assertEquals(1, ((Spinner) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView()
                    .findViewById(R.id.spinner_reason)).getCount());
        }
    }
}
