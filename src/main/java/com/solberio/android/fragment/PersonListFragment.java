/*
 * Shows the userName of every guest in the GuestKeeper singleton as a plain text list. doSelected
 * stores an order type and redraws the list; the list content itself does not depend on that type.
 */
package com.solberio.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solberio.android.business.account.PersonModel;
import com.solberio.android.storage.GuestKeeper;

import java.util.ArrayList;

/**
 * Lists the travellers kept in GuestKeeper. The edit screens call doSelected(orderType) when they
 * add a traveller, so the list is drawn again for that order type.
 */
public class PersonListFragment extends Fragment {

    /**
     * Kept only so getOrderType can return it; refresh does not read it.
     */
    private int orderType;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // This fills the list the first time, including any doSelected call made before the view
        // existed.
        refresh();
        return listView;
    }

    public void doSelected(int orderType) {
        this.orderType = orderType;
        refresh();
    }

    public int getOrderType() {
        return orderType;
    }

    private void refresh() {
        // doSelected can run before onCreateView has made the adapter; onCreateView refreshes
        // anyway.
        if (adapter == null) {
            return;
        }
        // The adapter is cleared and filled again from the current guests, so rows added or
        // removed since the last refresh show up.
        adapter.clear();
        for (PersonModel person : GuestKeeper.getInstance().guests) {
            adapter.add(person.userName);
        }
        adapter.notifyDataSetChanged();
    }
}
