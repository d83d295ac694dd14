/*
 * Exercises the delivery address screen against the test server fixture. Tests log in and wait for
 * the two stored addresses of U1001 to fill the adapter. They then add, edit and delete addresses
 * through the floating button, the add/edit form fragment, and its province, city and district
 * pickers. Outcomes are checked in the server's stored JSON and in the list. Other tests cover
 * form validation, the form reporting a new address to its listener as an add, an empty or failed
 * reload showing the loading fragment's message in place of the list, and a recycled row deleting
 * the address it is currently bound to.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.business.flight.DeliveryAddressModel;
import com.solberio.android.user.adapter.UserAddressAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class UserDeliveryAddressActivityTest extends ServerTest {

    /**
     * Fetched anew on each call, so conditions polled by waitFor see the server's current address
     * list.
     */
    private JsonArray kept() {
        return server.data("user").getAsJsonObject("delivers").getAsJsonArray("U1001");
    }

    private UserDeliveryAddressActivity open() throws Exception {
        loginAs("zhangwei", "travel123");
        UserDeliveryAddressActivity activity = Robolectric.buildActivity(UserDeliveryAddressActivity.class).setup().get();
        // Two is the fixture's starting number of addresses.
        waitFor(() -> activity.userAddressAdapter != null && activity.userAddressAdapter.getItemCount() == 2);
        return activity;
    }

    /**
     * The form's view exists only after the fragment transaction has run, so this waits for both
     * the tagged fragment and its view before returning the view.
     */
    private static View form(UserDeliveryAddressActivity activity) throws Exception {
        waitFor(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag(UserInfoAddAddressFragment.TAG);
            return f != null && f.getView() != null;
        });
        return activity.getFragmentManager().findFragmentByTag(UserInfoAddAddressFragment.TAG).getView();
    }

    private static void set(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Opens a picker of the form and taps the row at position. */
    private static void pick(View form, int layoutId, int position) {
        // Each picker layout is expected to open an AlertDialog whose list has the province_list
        // id; the same id is used for the province, city and district levels.
        form.findViewById(layoutId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) dialog.findViewById(R.id.province_list);
        // Taps the row by position alone, without passing a row view.
        list.performItemClick(null, position, 0);
    }

    /** Fills the form with one address in 广东省. */
    private static void fillNewAddress(View form) {
        set(form, R.id.recive_name, "张伟");
        set(form, R.id.reciver_telephone, "13912345678");
        set(form, R.id.zipCode, "518000");
        set(form, R.id.Address_detail, "深南大道1号");
        // Picked in order of province, city, then district. These positions must yield the
        // province, city and district ids and names the add test asserts afterwards, so changing
        // the picker data shifts those expectations.
        pick(form, R.id.type_layout_privince, 2);
        pick(form, R.id.type_layout_city, 1);
        pick(form, R.id.type_layout_canton, 2);
    }

    /**
     * Measures with EXACTLY specs and lays out into a 480 by 800 area so the first rows get view
     * holders. It is called again before each lookup so the holders match the current data.
     */
    private static RecyclerView list(UserDeliveryAddressActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_address);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        UserDeliveryAddressActivity activity = open();

        activity.findViewById(R.id.button_floating_action).performClick();
        View add = form(activity);
        fillNewAddress(add);
        assertEquals("广东省", ((TextView) add.findViewById(R.id.user_Province)).getText().toString());
        add.findViewById(R.id.userinfoaddress_submit_btn).performClick();
        // A successful submit must raise both the server count and the adapter count to three and
        // remove the form fragment.
        waitFor(() -> kept().size() == 3 && activity.userAddressAdapter.getItemCount() == 3
                && activity.getFragmentManager().findFragmentByTag(UserInfoAddAddressFragment.TAG) == null);
        JsonObject added = kept().get(2).getAsJsonObject();
        assertEquals("深圳市", added.get("cityName").getAsString());
        assertEquals(440305, added.get("cantonId").getAsInt());
        assertNull(activity.getFragmentManager().findFragmentByTag(UserInfoAddAddressFragment.TAG));

        // Tapping the first row's surface opens the same form in edit mode for that address.
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_surface).performClick();
        View edit = form(activity);
        // The edit form opens prefilled with the stored district.
        assertEquals("朝阳区", ((TextView) edit.findViewById(R.id.user_Canton)).getText().toString());
        // Only the district is changed; position 2 of the district list is expected to give the
        // name checked next.
        pick(edit, R.id.type_layout_canton, 2);
        edit.findViewById(R.id.userinfoaddress_submit_btn).performClick();
        // Waited for in two steps: first the server must hold the new district name, then the form
        // must close and row 0, rebound after the reload, must end with that name.
        waitFor(() -> "海淀区".equals(kept().get(0).getAsJsonObject().get("cantonName").getAsString()));
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(UserInfoAddAddressFragment.TAG) == null
                && ((TextView) list(activity).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.address_province)).getText().toString().endsWith("海淀区"));
        // Deletes the second row, leaving the first address, whose addId is checked below.
        list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> kept().size() == 2 && activity.userAddressAdapter.getItemCount() == 2);
        assertEquals(3001, kept().get(0).getAsJsonObject().get("addId").getAsInt());
    }

    @Test
    public void theFormRefusesABadZipCodeAndAMissingDistrict() throws Exception {
        UserDeliveryAddressActivity activity = open();
        activity.findViewById(R.id.button_floating_action).performClick();
        View add = form(activity);
        set(add, R.id.recive_name, "张伟");
        set(add, R.id.reciver_telephone, "010-12345678");
        set(add, R.id.zipCode, "51800");
        set(add, R.id.Address_detail, "深南大道1号");
        // With a five-digit zip, the submit must stop at the zip field with its length message.
        add.findViewById(R.id.userinfoaddress_submit_btn).performClick();
        assertEquals("邮编应为6位数字", ((EditText) add.findViewById(R.id.zipCode)).getError().toString());

        set(add, R.id.zipCode, "518000");
        // A valid zip moves the check on to the province, which has not been picked yet.
        add.findViewById(R.id.userinfoaddress_submit_btn).performClick();
        assertEquals("请先选择省份", ((TextView) add.findViewById(R.id.user_Province)).getError().toString());
        pick(add, R.id.type_layout_privince, 2);
        pick(add, R.id.type_layout_city, 1);
        // With the province and city picked but no district, the error lands on the district
        // field.
        add.findViewById(R.id.userinfoaddress_submit_btn).performClick();
        assertEquals("请选择区/县", ((TextView) add.findViewById(R.id.user_Canton)).getError().toString());

        // After this pass, a count still at two shows that no refused submit reached the server.
        waitFor(() -> true);
        assertEquals(2, kept().size());
    }

    private static UserInfoAddAddressFragment formFragment(UserDeliveryAddressActivity activity) {
        return (UserInfoAddAddressFragment) activity.getFragmentManager().findFragmentByTag(UserInfoAddAddressFragment.TAG);
    }

    @Test
    public void aNewAddressIsReportedAsAnAdd() throws Exception {
        UserDeliveryAddressActivity activity = open();
        activity.findViewById(R.id.button_floating_action).performClick();
        View add = form(activity);
        // Keeps the listener the activity installed so the wrapper below can forward to it;
        // replacing it outright would cut the activity off from the callback.
        UserInfoAddAddressFragment.OnEditFinishedListener shown = formFragment(activity).onEditFinishedListener;
        // A boxed Boolean lets null stand for "not called yet" while the lambda records the value.
        Boolean[] told = {null};
        formFragment(activity).setOnEditFinishedListener(isAdd -> {
            told[0] = isAdd;
            shown.setOnEditFinished(isAdd);
        });
        fillNewAddress(add);
        add.findViewById(R.id.userinfoaddress_submit_btn).performClick();
        waitFor(() -> told[0] != null);
        // True means the form reported the save as an add rather than an edit.
        assertTrue(told[0]);
    }

    @Test
    public void anEmptyOrFailedReloadIsShownInPlaceOfTheList() throws Exception {
        UserDeliveryAddressActivity activity = open();
        // Opens the edit form so that its listener, wired by the activity, can be called by hand
        // below.
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_surface).performClick();
        form(activity);
        // Empties the server's list in place, so the reload started next finds no addresses.
        while (kept().size() > 0) {
            kept().remove(0);
        }
        // Calls the activity's listener directly, as a finished edit would, which the test expects
        // to start a reload.
        formFragment(activity).onEditFinishedListener.setOnEditFinished(false);
        // Takes the message TextView as the second child of the loading fragment's view, so this
        // depends on that layout's child order.
        TextView message = (TextView) ((ViewGroup) activity.mLoadingFragment.getView()).getChildAt(1);
        waitFor(() -> activity.getString(R.string.tip_address_empty).equals(message.getText().toString()));
        // An empty result must show the loading fragment and leave the list with no adapter.
        assertTrue(!activity.mLoadingFragment.isHidden() && list(activity).getAdapter() == null);

        // With the server stopped, a cancelled activity result is expected to reload, fail, and
        // show the connection error text.
        server.stop();
        activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
        waitFor(() -> message.getText().toString().contains("无法连接服务器"));
    }

    @Test
    public void aReusedSwipeRowDeletesTheAddressItShows() throws Exception {
        UserDeliveryAddressActivity activity = open();
        // A separate adapter, not the list's, holding two hand-made models whose only set field is
        // the id.
        UserAddressAdapter adapter = new UserAddressAdapter(activity);
        ArrayList<DeliveryAddressModel> data = new ArrayList<>();
        for (int id : new int[] {3001, 3002}) {
            DeliveryAddressModel model = new DeliveryAddressModel();
            model.id = id;
            data.add(model);
        }
        adapter.setData(data);
        ListView parent = new ListView(activity);
        // Binds position 1 into the view just built for position 0 to mimic a recycled row. The
        // delete must then act on id 3002, not on 3001, the id the view was first built for.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        row.findViewById(R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both the server and this adapter must drop to one entry, and the survivor checked next
        // is 3001.
        waitFor(() -> kept().size() == 1 && adapter.getCount() == 1);
        assertEquals(3001, kept().get(0).getAsJsonObject().get("addId").getAsInt());
    }
}
