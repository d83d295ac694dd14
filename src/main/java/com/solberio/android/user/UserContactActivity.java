/*
 * Shows the corporation's contacts in a list and lets the user add, edit and delete them through
 * server requests. The first fetch is handed to a loading fragment as its load task and uses the
 * corpID from cached user info. A successful non-empty fetch builds a fresh adapter and hides the
 * loading view. The floating button and the adapter's edit callback both open the dialog built by
 * onCreateDialog. That dialog stores its input fields in activity fields, which checkValue and
 * saveContact later read, so both always act on the most recently built dialog. A delete removes
 * the entry locally once the server succeeds. A save either reloads the whole list for a new
 * contact or patches the existing entry in place.
 */
package com.solberio.android.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.DeleteMemberPassengerRequest;
import com.solberio.android.business.account.DeleteMemberPassengerResponse;
import com.solberio.android.business.account.GetContactRequest;
import com.solberio.android.business.account.GetContactResponse;
import com.solberio.android.business.account.IDCardModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.ProgressPopDialog;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.user.adapter.UserContactAdapter;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class UserContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate; its corpID is sent with every contact fetch, including retries and
     * reloads.
     */
    UserInfoResponse userInfo;
    Context context;
    /**
     * Reassigned each time onCreateDialog runs, so validation and saving always read the fields of
     * the last dialog built.
     */
    EditText username, userPhone, userEmail;
    /**
     * Stays null until the first non-empty fetch, and is replaced by a new adapter on every later
     * non-empty fetch; deleteUserContact and the edit path of saveContact dereference it.
     */
    UserContactAdapter contactAdapter;
    /**
     * saveContact dismisses this dialog in both callbacks, because the dialog's autoDismiss is
     * off.
     */
    Dialog dialogEdit;
    RecyclerView mListView;
    private LoadingFragment mLoadingFragment;

    @Override
    public void onClick(View v) {
        // A null model builds the dialog in add mode, with empty fields and the add title.
        dialogEdit = onCreateDialog(null);
        dialogEdit.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_Contact);
        context = this;

        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        FloatingActionButton fabOne = (FloatingActionButton) findViewById(R.id.button_floating_action);
        fabOne.setRippleColor(getResources().getColor(R.color.blue));
        fabOne.setOnClickListener(this);

        mLoadingFragment = new LoadingFragment();
        // The loading fragment is added and shown before any data exists; commitAllowingStateLoss
        // lets the commit proceed even after the activity's state has been saved.
        getFragmentManager().beginTransaction().add(R.id.contact_progress_layout, mLoadingFragment)
                .show(mLoadingFragment).commitAllowingStateLoss();
        // The first fetch is not started in onCreate; it is handed to the loading fragment as its
        // load task.
        mLoadingFragment.setLoadTask(new Runnable() {
            @Override
            public void run() {

                getContact(userInfo.corpID);
            }
        });

        mListView = (RecyclerView) findViewById(R.id.list);
        // No adapter is set here; one is attached on the first non-empty result.
        MyLayoutManager linearLayoutManager = new MyLayoutManager(
                getApplicationContext());
        mListView.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED hides the list and reloads it. Other codes leave the screen as it is.
        if (resultCode == RESULT_CANCELED) {
            // The list is hidden during the reload, and getContact's success path makes it visible
            // again.
            mListView.setVisibility(View.GONE);
            showLoadingFragment();
            getContact(userInfo.corpID);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 
     * @param index 联系人在列表中的位置
     */
    public void deleteUserContact(final int index) {
    	
    	// The progress dialog is dismissed on both outcomes. The index is used again when the
    	// response arrives, so it must still point at the same entry in the adapter data by then.
    	final ProgressPopDialog dialog = new ProgressPopDialog();
		dialog.setMessage(getString(R.string.send_delete));
		dialog.show(getFragmentManager(), "");
    	
        DeleteMemberPassengerRequest deletePassengerRequest = new DeleteMemberPassengerRequest();
        // Requires a non-null adapter and a valid index into its current data.
        deletePassengerRequest.passengerID = contactAdapter.getData().get(index).passengerID;
        HttpClient.getInstance().sendRequest(UserContactActivity.this, deletePassengerRequest,
                new ResponseCallback<DeleteMemberPassengerResponse>() {

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    	dialog.dismiss();
                    	
                    	// An empty server message falls back to the local delete_failed text.
                    	String showMsg = StringUtils.isEmpty(errorMsg)?getString(R.string.delete_failed):errorMsg;
        		        ViewHelper.showToast(UserContactActivity.this, showMsg);
                    }

                    @Override
                    public void onSuccess(DeleteMemberPassengerResponse response) {
                    	dialog.dismiss();
                    	
                        // The entry is looked up at the index and then removed as an object, after
                        // which the whole list is redrawn.
                        contactAdapter.getData().remove(contactAdapter.getData().get(index));
                        contactAdapter.notifyDataSetChanged();
                        ViewHelper.showToast(UserContactActivity.this, R.string.delete_success);
                    }
                });

    }

    /**
     * Fetches the corporation's contacts. A failure shows its message in the loading view, with a
     * retry.
     */
    private void getContact(int corpId) {
        GetContactRequest getContactRequest = new GetContactRequest();
        getContactRequest.CorpID = corpId;
        HttpClient.getInstance().sendRequest(UserContactActivity.this, getContactRequest,
                new ResponseCallback<GetContactResponse>() {
                    @Override
                    public void onFailure(int code, String errorMsg) {
                        mLoadingFragment.showErrorView(code, errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                // The retry uses userInfo.corpID rather than the corpId parameter;
                                // every call shown passes that same value.
                                getContact(userInfo.corpID);
                            }
                        }, false);
                    }

                    @Override
                    public void onSuccess(GetContactResponse response) {

                        // When the result is empty, only the empty message is shown; the list's
                        // visibility and its current adapter are left as they were.
                        if (response.results.size() == 0) {
                            mLoadingFragment.showEmptyView(getString(R.string.tip_no_contact), false);
                        } else {
                            // A new adapter is created on every non-empty fetch, so the edit
                            // listener has to be registered again below each time.
                            contactAdapter = new UserContactAdapter(
                                    UserContactActivity.this);
                            contactAdapter.setData(response.results);
                            mListView.setAdapter(contactAdapter);

                            contactAdapter.notifyDataSetChanged();
                            contactAdapter
                                    .setOnEditDoneListener(new UserContactAdapter.OnEditDoneListener() {
                                        @Override
                                        public void onEditDone(ContactModel model) {
                                            // Passing the model prefills the dialog and makes the
                                            // save go down the edit path.
                                            dialogEdit = onCreateDialog(model);
                                            dialogEdit.show();
                                        }
                                    });
                            hideLoadingFragment();
                            // Restores the list that onActivityResult hid before the reload.
                            if (mListView.getVisibility() == View.GONE) {
                                mListView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
    }

    public void showLoadingFragment() {
        getFragmentManager().beginTransaction().show(mLoadingFragment).commitAllowingStateLoss();
        // The fragment is shown before it switches to its loading view; both reload paths call
        // this first.
        mLoadingFragment.showLoadingView();
    }

    public void hideLoadingFragment() {
        getFragmentManager().beginTransaction().hide(mLoadingFragment).commitAllowingStateLoss();
    }

    /**
     * 添加或编辑联系人
     */
    @SuppressLint("InflateParams")
    @NonNull
    public Dialog onCreateDialog(final ContactModel contactmodel) {

        // The view is inflated without a parent because it becomes the dialog's custom view; the
        // activity's field references now point at this view.
        View view = LayoutInflater.from(this).inflate(R.layout.user_info_add, null, false);
        username = (EditText) view.findViewById(R.id.user_name);
        userPhone = (EditText) view.findViewById(R.id.user_telephone);
        userEmail = (EditText) view.findViewById(R.id.user_email);
        if (contactmodel != null) {
            username.setText(contactmodel.userName);
            userPhone.setText(contactmodel.mobilephone);
            userEmail.setText(contactmodel.email);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(UserContactActivity.this);
        builder.title(contactmodel != null ? R.string.user_editConact : R.string.user_addConact);// 编辑或添加联系人
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        // With autoDismiss off, tapping OK on invalid input keeps the dialog open so the error
        // marks stay visible; Cancel dismisses it explicitly.
        builder.autoDismiss(false);

        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                // If validation fails, checkValue has already marked the first bad field, and
                // nothing is sent.
                if (checkValue()) {
                    if (contactmodel == null) {
                        ContactModel model = new ContactModel();
                        // A passengerID of 0 marks a new contact, and saveContact reloads the full
                        // list for that case.
                        model.passengerID = 0;
                        model.userName = username.getText().toString();
                        model.mobilephone = userPhone.getText().toString();
                        model.email = userEmail.getText().toString();
                        saveContact(model);
                    } else {
                        // The existing model supplies only its passengerID and index; the saved
                        // values come from the text fields.
                        saveContact(contactmodel);
                    }
                }
            }
        });

        return builder.build();

    }

    private boolean checkValue() {
        // The checks run in a fixed order and stop at the first failure, so only one field gets an
        // error at a time. The order is: name empty, name with special characters, phone empty,
        // email format, phone format. The email is checked only when it is non-empty, and it is
        // compared untrimmed, so a lone space is checked by isEmail.
        boolean valid = false;
        if (username.getText().toString().trim().equals("")) {
            username.setError(getString(R.string.input_name));
        } else if (!checkSpeical(username.getText().toString().trim())) {
            username.setError("\u59d3\u540d\u4e2d\u4e0d\u80fd\u5305\u542b\u7279\u6b8a\u5b57\u7b26");
        } else if (userPhone.getText().toString().trim().equals("")) {
            userPhone.setError(getString(R.string.input_phone));
        } else if ((!userEmail.getText().toString().equals(""))
                && (!StringUtils.isEmail(userEmail.getText().toString()))) {
            userEmail.setError(context.getString(R.string.input_email_error));
        } else if (!StringUtils.isPhone(userPhone.getText().toString())) {
            userPhone.setError(getString(R.string.input_phone_error));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Returns false at the first character in the set. For example, "ab#c" fails at '#'. An empty
     * string returns true, but checkValue rejects empty names before this is reached.
     */
    public boolean checkSpeical(String checkMessage) {// 检查到特殊字符返回false，否则返回true
        boolean success = true;
        for (int i = 0; i < checkMessage.length(); i++) {
            String messageElement = String.valueOf(checkMessage.charAt(i));
            if (isCheckSpeicalSucess(messageElement)) {
                success = false;
                break;
            }
        }
        return success;
    }

    public boolean isCheckSpeicalSucess(String messageElement) {
        // The pattern is a single character class, so matches succeeds only for a one-character
        // string whose character is in the class; that is why each character is tested on its own.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";
        return messageElement.matches(regEx);
    }

    private void saveContact(final ContactModel model) {
    	
    	final ProgressPopDialog dialog = new ProgressPopDialog();
		dialog.setMessage(getString(R.string.send_save));
		dialog.show(getFragmentManager(), "");
    	
        // A single passenger is sent, with an empty ID-card list and both flags false.
        ArrayList<com.solberio.android.business.account.SavePassengerList> Passengers = new ArrayList<com.solberio.android.business.account.SavePassengerList>();
        ArrayList<IDCardModel> IDCardList = new ArrayList<IDCardModel>();
        com.solberio.android.business.account.SavePassengerListRequest savePassengerRequest = new com.solberio.android.business.account.SavePassengerListRequest();
        com.solberio.android.business.account.SavePassengerList passenger = new com.solberio.android.business.account.SavePassengerList();
        passenger.IDCardList = IDCardList;
        // The values are taken from the dialog's fields rather than from the model, so an edit
        // saves whatever was typed.
        passenger.Name = username.getText().toString();
        passenger.MobilePhone = userPhone.getText().toString();
        passenger.Email = userEmail.getText().toString();
        passenger.IsEmoloyee = false;
        passenger.IsServer = false;
        passenger.PassengerID = model.passengerID;
        passenger.Type = 1;
        Passengers.add(passenger);

        savePassengerRequest.Passengers = Passengers;
        // The response body is not read; only success or failure matters.
        HttpClient.getInstance().sendRequest(UserContactActivity.this, savePassengerRequest,
                new ResponseCallback<GetContactResponse>() {

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    	dialog.dismiss();
                    	// The edit dialog is closed on failure as well, so the typed values are
                    	// not kept for another attempt.
                    	dialogEdit.dismiss();
                    	
                    	String showMsg = StringUtils.isEmpty(errorMsg)?getString(R.string.save_contact_failed):errorMsg;
        		        ViewHelper.showToast(UserContactActivity.this, showMsg);
                    }

                    @Override
                    public void onSuccess(GetContactResponse response) {
                    	dialog.dismiss();
                    	dialogEdit.dismiss();
                    	ViewHelper.showToast(UserContactActivity.this, R.string.save_contact_success);
                    	
                        // The response is not used to add a new entry, so a new contact appears
                        // only through a full reload. An edit patches the entry at model.index and
                        // redraws the list.
                        if (model.passengerID == 0) {
                        	showLoadingFragment();
                        	getContact(userInfo.corpID);
                        } else {
                            // model.index must be this model's position in the adapter data; it is
                            // not set in this file.
                            contactAdapter.getData().get(model.index).userName = username.getText()
                                    .toString();
                            contactAdapter.getData().get(model.index).mobilephone = userPhone
                                    .getText().toString();
                            contactAdapter.getData().get(model.index).email = userEmail.getText()
                                    .toString();
                            contactAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
