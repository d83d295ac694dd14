/*
 * setData and the other setters must run before the view is built, since onCreateView reads the
 * model straight away. The form is filled from the model and its default card, checkValue runs on
 * Save, and save writes the fields back into the same PersonModel before sending. The model given
 * to setData therefore holds the edited values once Save passes the checks, whatever the server
 * answers. Spinner position equals card type, except that position 6 is type 9.
 */
package com.solberio.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.solberio.android.R;
import com.solberio.android.business.account.IDCardModel;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.SavePassengerList;
import com.solberio.android.business.account.SavePassengerListRequest;
import com.solberio.android.business.account.SavePassengerListResponse;
import com.solberio.android.helper.IDCardHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.user.adapter.LabelUserTypeSpinnerAdapter;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.PaperButton;
import com.solberio.android.widget.RevealLayout;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Form for a passenger: name, mobile, e-mail and the default ID card. It grows out of the start
 * position, saves the passenger through SavePassengerList (PassengerID 0 adds a new one, Type is
 * the flag given to setData) and then tells the listener whether it was an addition.
 */
public class ModifyPassengerFragment extends Fragment implements View.OnClickListener {

    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isAdd);
    }

    private PersonModel model;
    /**
     * Sent unchanged as the passenger's Type.
     */
    private int flag;
    /**
     * Fixed by setData and reported to the listener after a successful save.
     */
    private boolean isAddNew;
    private int downX;
    private int downY;
    private OnEditFinishedListener onEditFinishedListener;

    private EditText name;
    private EditText mobile;
    private EditText email;
    private Spinner cardType;
    private EditText cardNumber;

    /** A null model starts a new passenger. */
    public void setData(PersonModel model, int flag) {
        this.flag = flag;
        // Taken from the argument before it is replaced, so it records whether the caller passed a
        // model.
        isAddNew = model == null;
        if (model == null) {
            model = new PersonModel();
            // Sent as PassengerID, where 0 asks for a new passenger.
            model.passengerId = 0;
        }
        this.model = model;
    }

    /** The point the form grows out of; 0 or less grows it from its centre. */
    public void setStartPosition(float x, float y) {
        // Coordinates are truncated to int, so 120.7 becomes 120.
        downX = (int) x;
        downY = (int) y;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener listener) {
        onEditFinishedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passenger_modify_layout, container, false);
        final RevealLayout revealLayout = (RevealLayout) view.findViewById(R.id.passenger_reveal_layout);
        name = (EditText) view.findViewById(R.id.passenger_name);
        mobile = (EditText) view.findViewById(R.id.passenger_mobile);
        email = (EditText) view.findViewById(R.id.passenger_email);
        cardType = (Spinner) view.findViewById(R.id.passenger_card_type);
        cardNumber = (EditText) view.findViewById(R.id.passenger_card_number);
        PaperButton saveButton = (PaperButton) view.findViewById(R.id.passenger_save_btn);
        saveButton.setOnClickListener(this);
        cardType.setAdapter(new LabelUserTypeSpinnerAdapter(getActivity(), "",
                getResources().getStringArray(R.array.id_card_type)));

        name.setText(model.userName);
        mobile.setText(model.mobile);
        email.setText(model.email);
        IDCardModel card = getDefaultCard();
        if (card != null) {
            // Maps card type to spinner position: type 9 goes to position 6, and type 2 stays at
            // position 2.
            cardType.setSelection(card.cardType == 9 ? 6 : card.cardType);
            cardNumber.setText(card.cardNumber);
        }
        // Posted so the reveal starts after layout, when the view has its size.
        revealLayout.post(new Runnable() {
            @Override
            public void run() {
                // Both coordinates must be positive; a 0 on either axis falls back to the centre.
                if (downX > 0 && downY > 0) {
                    revealLayout.show(downX, downY);
                } else {
                    revealLayout.show();
                }
            }
        });
        return view;
    }

    /** The card marked default, else the first card; null without cards. */
    private IDCardModel getDefaultCard() {
        if (model.cardList == null || model.cardList.isEmpty()) {
            return null;
        }
        for (IDCardModel card : model.cardList) {
            // The first card flagged "T" wins, and later "T" cards are ignored.
            if ("T".equals(card.isDefault)) {
                return card;
            }
        }
        // With no card flagged "T", the first card stands in as the default.
        return model.cardList.get(0);
    }

    @Override
    public void onClick(View v) {
        // Saves only when every check passes; otherwise the first failing field already shows its
        // error.
        if (checkValue()) {
            save();
        }
    }

    /** Checks the fields in order and marks only the first one that fails. */
    boolean checkValue() {
        String nameValue = name.getText().toString().trim();
        String mobileValue = mobile.getText().toString().trim();
        String emailValue = email.getText().toString().trim();
        String number = cardNumber.getText().toString().trim();
        // Name and card number are required. Mobile and e-mail may be empty but must be
        // well-formed when given.
        if (nameValue.isEmpty()) {
            return showError(name, getString(R.string.input_name));
        }
        if (!mobileValue.isEmpty() && !StringUtils.isPhone(mobileValue)) {
            return showError(mobile, getString(R.string.input_phone_error));
        }
        if (!emailValue.isEmpty() && !StringUtils.isEmail(emailValue)) {
            return showError(email, getString(R.string.input_email_error));
        }
        if (number.isEmpty()) {
            return showError(cardNumber, getString(R.string.input_cardNumber));
        }
        // Position 0 is checked by IDCardHelper: a non-empty result is shown as the error, and a
        // ParseException shows a generic error.
        if (getCardType() == 0) {
            try {
                String errorInfo = IDCardHelper.IDCardValidate(number);
                if (!errorInfo.isEmpty()) {
                    return showError(cardNumber, errorInfo);
                }
            } catch (ParseException e) {
                return showError(cardNumber, getString(R.string.input_cardNumber_error));
            }
        } else if (number.length() < 6) {
            return showError(cardNumber, getString(R.string.input_cardNumber_error1));
        }
        return true;
    }

    private boolean showError(EditText field, String error) {
        // Shows the message on the field and moves the focus there so the user can correct it.
        field.setError(error);
        field.requestFocus();
        return false;
    }

    /** Spinner position 6 stands for card type 9 (as in the personal info form). */
    private int getCardType() {
        int position = cardType.getSelectedItemPosition();
        // The reverse of the mapping in onCreateView, so position 6 returns 9 and position 3
        // returns 3.
        return position == 6 ? 9 : position;
    }

    private void save() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_save));
        // Not cancellable, so it stays up until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");

        // Finds the same card the form was filled from, so that card is edited in place.
        IDCardModel card = getDefaultCard();
        // With no cards, a new default card becomes the only card in the list.
        if (card == null) {
            card = new IDCardModel();
            card.isDefault = "T";
            model.cardList = new ArrayList<>();
            model.cardList.add(card);
        }
        card.cardType = getCardType();
        card.cardNumber = cardNumber.getText().toString().trim();
        model.userName = name.getText().toString().trim();
        model.mobile = mobile.getText().toString().trim();
        model.email = email.getText().toString().trim();
        // The edited card is also marked as the model's selected card.
        model.mSelectedCard = card;

        SavePassengerList passenger = new SavePassengerList();
        passenger.PassengerID = model.passengerId;
        passenger.Name = model.userName;
        passenger.MobilePhone = model.mobile;
        passenger.Email = model.email;
        passenger.IsEmoloyee = model.isEmployee;
        passenger.IsServer = false;
        passenger.Type = flag;
        // The whole list is sent, including cards this form did not edit.
        passenger.IDCardList = model.cardList;
        SavePassengerListRequest request = new SavePassengerListRequest();
        request.Passengers = new ArrayList<>();
        request.Passengers.add(passenger);
        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<SavePassengerListResponse>() {
            @Override
            public void onSuccess(SavePassengerListResponse response) {
                progressDialog.dismissAllowingStateLoss();
                ViewHelper.showToast(getActivity(), R.string.save_passenger_success);
                if (onEditFinishedListener != null) {
                    // The listener is told only on success, with the flag set by setData.
                    onEditFinishedListener.setOnEditFinished(isAddNew);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                progressDialog.dismissAllowingStateLoss();
                // The form stays open with its values, and the server's message is preferred over
                // the generic failure text.
                ViewHelper.showToast(getActivity(), StringUtils.isEmpty(errorMsg)
                        ? getString(R.string.save_passenger_failed) : errorMsg);
            }
        });
    }
}
