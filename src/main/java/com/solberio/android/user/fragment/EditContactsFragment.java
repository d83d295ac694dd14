/*
 * A fragment form that adds or edits a travel contact (name and phone) and saves it as a
 * one-passenger list. setContactModel, called before the view is created, picks the mode: null
 * means add, shown with a circular reveal from the point given to setRevealCenter; non-null means
 * edit, with the fields prefilled and no animation. The OK button runs checkValue, then
 * saveContact shows a progress dialog and sends the request. When the dialog auto-dismisses, the
 * fragment removes itself and tells the OnEditContactsListener, which must be set by then.
 * onDestroy cancels a running save.
 */
package com.solberio.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.IDCardModel;
import com.solberio.android.business.account.SavePassengerList;
import com.solberio.android.business.account.SavePassengerListRequest;
import com.solberio.android.business.account.SavePassengerListResponse;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.user.helper.UserBusinessHelper;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.PaperButton;
import com.solberio.android.widget.RevealLayout;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.functions.Action1;

public class EditContactsFragment extends Fragment implements View.OnClickListener, TextWatcher {
    AppCompatEditText username, userPhone;
    TextInputLayout mUserNameInputLayout, mUserTelephoneInputLayout;
    RevealLayout mRevealLayout;
    View contentLayout, revealView;
    PaperButton ok;
    public static final String TAG = "EditContactsFragment";
    OnEditContactsListener onEditContactsListener;
    /**
     * Set to true just before the listener is called, so the listener always receives true as its
     * first argument.
     */
    boolean editContacts = false;
    ContactModel contactmodel;
    /**
     * Reveal center used by both show and hide; it stays at 0,0 if setRevealCenter is never
     * called.
     */
    int rx, ry;
    /**
     * Worked out in onCreateView from contactmodel and passed to the listener as the add flag.
     */
    boolean isAdd = true;
    /**
     * Kept so onDestroy can unsubscribe from a save that is still in flight.
     */
    Subscription saveSubscription;

    @Override
    public void onClick(View view) {
        // The OK button is the only view given this listener, so no id check is made.
        if (checkValue()) {
            // A new contact gets passengerID 0; an edited one keeps its own id. Either way
            // saveContact reads only the id from the model and takes the name and phone from the
            // fields.
            if (contactmodel == null) {
                ContactModel model = new ContactModel();
                model.passengerID = 0;
                model.userName = username.getText().toString();
                model.mobilephone = username.getText().toString();
                saveContact(model);
            } else {
                saveContact(contactmodel);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // One watcher serves both fields, so focus decides which field's error is cleared;
        // deleting back to empty text leaves the error in place.
        if (charSequence.length() > 0) {
            if (username.hasFocus())
                mUserNameInputLayout.setError(null);
            else
                mUserTelephoneInputLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public interface OnEditContactsListener {
        public void onEditContacts(boolean addOrSelectPeople,boolean add);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_add_fragment, null);
        mRevealLayout = (RevealLayout) view.findViewById(R.id.reveal_layout);
        revealView = view.findViewById(R.id.reveal_view);
        contentLayout = view.findViewById(R.id.content_layout);
        username = (AppCompatEditText) view.findViewById(R.id.user_name);
        userPhone = (AppCompatEditText) view.findViewById(R.id.user_telephone);
        username.addTextChangedListener(this);
        userPhone.addTextChangedListener(this);
        mUserNameInputLayout = (TextInputLayout) view.findViewById(R.id.user_name_input_layout);
        mUserTelephoneInputLayout = (TextInputLayout) view.findViewById(R.id.user_telephone_input_layout);
        ok = (PaperButton) view.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        TextView costCenter = (TextView) view.findViewById(R.id.user_costCenter);
        View costLine=view.findViewById(R.id.cost_line);
        // Both forms hide the cost-center row and its divider.
        costCenter.setVisibility(View.GONE);
        costLine.setVisibility(View.GONE);
        if (contactmodel != null){
            isAdd=false;
            username.setText(contactmodel.userName);
            userPhone.setText(contactmodel.mobilephone);
        }
        if (contactmodel == null) {
            isAdd=true;
            mRevealLayout.setContentShown(false);
            // The reveal waits for the first layout pass so the layout has a size, and the
            // listener removes itself on its first call so the reveal starts only once.
            mRevealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16 on; older devices use the
                    // earlier method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRevealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mRevealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // A zero delay still defers the reveal to a later turn of the main message
                    // loop, after the current layout work finishes.
                    mRevealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A 350 ms reveal; when it ends the cover view is hidden and the form
                            // fades in over 200 ms.
                            mRevealLayout.show(rx, ry, 350, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    revealView.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);
                                    contentLayout.setAlpha(0f);
                                    contentLayout.animate().alpha(1f).setDuration(200).start();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }, 0);
                }
            });
        } else {
            // Edit mode shows the form at once, with no reveal.
            revealView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setRevealCenter(int rx, int ry) {
        this.rx = rx;
        this.ry = ry;
    }

    /**
     * Runs the add animation in reverse: the keyboard is hidden, the cover view returns, the form
     * fades out and the reveal closes over 350 ms. Only after it ends is the fragment removed, so
     * the views from onCreateView must exist.
     */
    public void remove() {
        hideInput(username);
        revealView.setVisibility(View.VISIBLE);
        contentLayout.animate().alpha(0f).setDuration(200).start();
        mRevealLayout.hide(rx, ry, 350, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getFragmentManager().beginTransaction().remove(EditContactsFragment.this).commitAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setContactModel(ContactModel model) {
        contactmodel = model;
    }

    /**
     * Checks run in order and stop at the first failure, so only one error is shown at a time: an
     * empty name with a bad phone marks only the name. The name checks use trimmed text, while
     * isPhone gets the raw phone text.
     */
    private boolean checkValue() {
        boolean check = true;
        if (username.getText().toString().trim().equals("")) {
            check = false;
            mUserNameInputLayout.setError(getString(R.string.tip_input_name));
        } else if (!checkSpeical(username.getText().toString().trim())) {
            check = false;
            mUserNameInputLayout.setError(getString(R.string.flight_name_special));
        } else if (userPhone.getText().toString().trim().equals("")) {
            check = false;
            mUserTelephoneInputLayout.setError(getString(R.string.input_phone_num));
        } else if (!StringUtils.isPhone(userPhone.getText().toString())) {
            check = false;
            mUserTelephoneInputLayout.setError(getString(R.string.input_phone_error));
        }
        return check;
    }

    /**
     * Returns true when no single character matches the punctuation class, testing each character
     * alone; an empty string returns true, but checkValue rejects an empty name before this is
     * reached.
     */
    public boolean checkSpeical(String code) {
        boolean flag = true;
        for (int i = 0; i < code.length(); i++) {
            String str = String.valueOf(code.charAt(i));
            if (isCheckSpeicalSucess(str)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public boolean isCheckSpeicalSucess(String code) {
        // matches() on a one-character string checks whether that character is in the class, which
        // lists ASCII and full-width punctuation; the pattern is compiled again on each call.
        Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        return pattern.matcher(code).matches();
    }

    private void saveContact(ContactModel model) {
        // The dialog is shown before the request is sent; the success or failure callback then
        // tells it to finish with a message.
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_save));
        // Runs on auto-dismiss, which takes the fragment off screen and then tells the host
        // whether this was an add or an edit.
        dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeEditContactsFragment();
                editContacts = true;
                onEditContactsListener.onEditContacts(editContacts,isAdd);
            }
        });
        dialog.show(getFragmentManager(), "");
        ArrayList<SavePassengerList> Passengers = new ArrayList<>();
        ArrayList<IDCardModel> IDCardList = new ArrayList<>();
        SavePassengerListRequest request = new SavePassengerListRequest();
        SavePassengerList passenger = new SavePassengerList();
        passenger.IDCardList = IDCardList;
        passenger.Name = username.getText().toString();
        passenger.MobilePhone = userPhone.getText().toString();
        passenger.IsEmoloyee = false;
        passenger.IsServer = false;
        passenger.PassengerID = model.passengerID;
        // Each save sends one passenger with an empty ID-card list and both flags false.
        passenger.Type = 1;
        Passengers.add(passenger);
        request.Passengers = Passengers;
        saveSubscription = UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse savePassengerListResponse) {
                dialog.loadSuccess(getString(R.string.save_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable shows its message; any other error, or a blank
                // message, falls back to save_failed.
                String msg = null;
                // A RequestErrorThrowable shows its own message; any other error, or a blank
                // message, falls back to save_failed.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    msg = error.getMessage();
                }
                if (StringUtils.isEmpty(msg))
                    msg = getString(R.string.save_failed);
                dialog.loadFailed(msg);
            }
        });
    }

    private void removeEditContactsFragment() {
        // Found by TAG, so this removes the fragment only when it was added under
        // EditContactsFragment.TAG and does nothing otherwise.
        Fragment addFragment = getFragmentManager().findFragmentByTag(EditContactsFragment.TAG);
        if (addFragment != null)
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(addFragment).commitAllowingStateLoss();
    }

    public void setOnEditContactsListener(OnEditContactsListener onEditContactsListener) {
        this.onEditContactsListener = onEditContactsListener;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A save still running would answer into a fragment that is gone.
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
        // After destruction the fragment is handed to LeakCanary, which reports it if it is still
        // held in memory.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
