/*
 * Exercises the passenger screen against the test server's stored passenger array under key "501",
 * which starts with 21 entries. The tests page in the 21st entry, add and edit passengers through
 * the form fragments, reject bad ID numbers and check that a save from the edit form reloads the
 * list. Each test checks both the server data read through kept() and the adapter's rows, waiting
 * first for the server and then for the screen.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.business.account.PersonModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

public class UserPassengerActivityTest extends ServerTest {

    /**
     * Reads the server's passenger array at each call, so each read reflects the app's requests so
     * far. The tests index it by position, for example 2 for an edit and 21 for an add, so saves
     * are expected to keep the order.
     */
    private JsonArray kept() {
        return server.data("user").getAsJsonObject("passengers").getAsJsonArray("501");
    }

    private UserPassengerActivity open() throws Exception {
        loginAs("zhangwei", "travel123");
        UserPassengerActivity activity = Robolectric.buildActivity(UserPassengerActivity.class).setup().get();
        // the first page of 20, then the loading row
        waitFor(() -> activity.passengerAdapter.getItemCount() == 21);
        return activity;
    }

    /**
     * Waits until the fragment with this tag exists and has a view, then returns that view so the
     * form's fields can be filled.
     */
    private static View form(UserPassengerActivity activity, String tag) throws Exception {
        waitFor(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void set(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void pagesAddAndModifyPassengers() throws Exception {
        UserPassengerActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.user_passenger_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Scrolling far past the end brings the trailing loading row into view, which asks for the
        // next page. The count stays 21 because the one extra passenger takes the place of the
        // loading row, which the adapter holds as a null entry. That is why the wait checks that
        // position 20 is no longer null.
        list.scrollBy(0, 100000);
        waitFor(() -> activity.passengerAdapter.getItemCount() == 21
                && activity.passengerAdapter.getData().get(20) != null);
        assertEquals("谢鹏", activity.passengerAdapter.getData().get(20).userName);

        activity.findViewById(R.id.button_floating_action).performClick();
        View add = form(activity, "UserAddPassengerFragment");
        set(add, R.id.passenger_name, "韩梅");
        set(add, R.id.passenger_mobile, "13600001234");
        set(add, R.id.passenger_card_number, "110105198506151236");
        add.findViewById(R.id.passenger_save_btn).performClick();
        // With 22 passengers on the server, the reloaded first page of 20 plus its loading row
        // again gives 21 rows. The add form's fragment must also be removed.
        waitFor(() -> kept().size() == 22 && activity.getFragmentManager().findFragmentByTag("UserAddPassengerFragment") == null
                && activity.passengerAdapter.getItemCount() == 21);
        JsonObject added = kept().get(21).getAsJsonObject();
        assertEquals("韩梅", added.get("userName").getAsString());
        assertEquals("110105198506151236", added.getAsJsonArray("cardList").get(0).getAsJsonObject().get("cardNumber").getAsString());

        // After the scroll to the end, position 2 has no view holder until the list is scrolled
        // back and laid out again.
        list.scrollToPosition(0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        View modify = form(activity, "ModifyPassengerFragment");
        assertEquals("陈静", ((EditText) modify.findViewById(R.id.passenger_name)).getText().toString());
        set(modify, R.id.passenger_name, "陈晶");
        ((Spinner) modify.findViewById(R.id.passenger_card_type)).setSelection(3);
        set(modify, R.id.passenger_card_number, "G12345678");
        modify.findViewById(R.id.passenger_save_btn).performClick();
        waitFor(() -> "陈晶".equals(kept().get(2).getAsJsonObject().get("userName").getAsString()));
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("ModifyPassengerFragment") == null
                && "陈晶".equals(activity.passengerAdapter.getData().get(2).userName));
        assertEquals(3, kept().get(2).getAsJsonObject().getAsJsonArray("cardList").get(0).getAsJsonObject().get("cardType").getAsInt());
    }

    /**
     * Each of the two numbers must leave an error on the field and send nothing. The first differs
     * from the accepted number only in its final check digit, and the second encodes a birth date
     * of February 30.
     */
    @Test
    public void theFormRefusesAnInvalidIdNumber() throws Exception {
        UserPassengerActivity activity = open();
        activity.findViewById(R.id.button_floating_action).performClick();
        View add = form(activity, "UserAddPassengerFragment");
        set(add, R.id.passenger_name, "韩梅");
        set(add, R.id.passenger_card_number, "110105198506151235");
        add.findViewById(R.id.passenger_save_btn).performClick();

        assertNotNull(((EditText) add.findViewById(R.id.passenger_card_number)).getError());
        set(add, R.id.passenger_card_number, "110105198502301236");
        add.findViewById(R.id.passenger_save_btn).performClick();
        assertNotNull(((EditText) add.findViewById(R.id.passenger_card_number)).getError());
        waitFor(() -> true);
        // The server still holds its starting 21 entries, so neither click saved a passenger.
        assertEquals(21, kept().size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opening the edit form with a null passenger puts it in add mode. Saving there must replace
     * the rows with one reloaded first page. Rows appended by a second reload would push the count
     * past 21.
     */
    @Test
    public void anAddFromTheEditFormReloadsTheListOnce() throws Exception {
        UserPassengerActivity activity = open();
        PersonModel first = activity.passengerAdapter.getData().get(0);
        Method addEditFragment = UserPassengerActivity.class.getDeclaredMethod("addEditFragment", PersonModel.class);
        addEditFragment.setAccessible(true);
        // The cast to Object passes one null argument; a bare null would be taken as a null
        // argument array.
        addEditFragment.invoke(activity, (Object) null);
        View add = form(activity, "ModifyPassengerFragment");
        set(add, R.id.passenger_name, "韩梅");
        set(add, R.id.passenger_mobile, "13600001234");
        set(add, R.id.passenger_card_number, "110105198506151236");
        add.findViewById(R.id.passenger_save_btn).performClick();
        // the reloaded first page, in place of the rows shown before
        waitFor(() -> kept().size() == 22 && !activity.passengerAdapter.getData().isEmpty()
                && activity.passengerAdapter.getData().get(0) != first);
        assertEquals(21, activity.passengerAdapter.getItemCount());
    }
}
