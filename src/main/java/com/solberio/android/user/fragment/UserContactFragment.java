/*
 * Loads the contact list for the user's company and shows it in a list dialog. onViewCreated reads
 * the cached user info, creates the adapter and starts the contact request for that corpID. It
 * then shows the ListDialogFragment bound to the same adapter right away, so the dialog fills in
 * when onSuccess adds the results. A failed request shows the server's message as a toast.
 */
package com.solberio.android.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solberio.android.R;
import com.solberio.android.adapter.ContactAdapter;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.GetContactRequest;
import com.solberio.android.business.account.GetContactResponse;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.fragment.ListDialogFragment;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.user.UserContactActivity;

public class UserContactFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {


    /**
     * Shared by the request callback and the list dialog, so results added after the dialog opens
     * still appear in it.
     */
    ContactAdapter contactAdapter;

    ContactModel contactor;

    UserInfoResponse userinfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_contact_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be a UserContactActivity, or this cast throws ClassCastException.
        UserContactActivity activity = (UserContactActivity) getActivity();
        userinfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        contactAdapter = new ContactAdapter(activity.getApplicationContext());
        // The request runs asynchronously, so the dialog opens empty and is filled later from the
        // same adapter.
        getContact(userinfo.corpID);
        showContactorList();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void showContactorList() {
        ListDialogFragment fragment = new ListDialogFragment();
        fragment.setTitleResId(R.string.contactor);
        fragment.setAdapter(contactAdapter);
        fragment.show(getFragmentManager(), "");
    }

    private void getContact(int corpID) {
        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpID;
        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<GetContactResponse>() {


            @Override
            public void onSuccess(GetContactResponse response) {
                contactAdapter.addAll(response.results);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // The server message is shown as it is, with no fallback text.
                ViewHelper.showToast(getActivity(), errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


}
