/*
 * Edits one person's profile fields and list of identity cards, then either hands the edited model
 * back to the local passenger state or saves it to the server. A setData overload must run before
 * the views are created, since onViewCreated reads model and flag to fill the form and the card
 * list. onCreateView starts the cost-centre request behind a loading view and reveals the layout
 * from the point given to setStartPosition. Card additions, edits, deletions and default changes
 * all go to cardListNew, which addCardList rebuilds into rows whose tagged views report back to
 * onClick. On submit, checkIDCard runs checkValue for every card and done copies the form into
 * model, then either updates the guest list and listener or sends an update request and refreshes
 * the cached user info.
 */
package com.solberio.android.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.solberio.android.IndexActivity;
import com.solberio.android.R;
import com.solberio.android.adapter.ReasonAdapter;
import com.solberio.android.business.account.CostCenterModel;
import com.solberio.android.business.account.CostCenterSelectItem;
import com.solberio.android.business.account.GetCorpCostRequest;
import com.solberio.android.business.account.GetCorpCostResponse;
import com.solberio.android.business.account.IDCardModel;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.UpdatePersonalInformationRequest;
import com.solberio.android.business.account.UpdatePersonalInformationResponse;
import com.solberio.android.business.account.UserInfoRequest;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.PersonListFragment;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.CommonHelper;
import com.solberio.android.helper.IDCardHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.HttpErrorInfo;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.GuestKeeper;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.user.adapter.LabelUserTypeSpinnerAdapter;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.RevealLayout;
import com.solberio.android.widget.viewAnimator.Techniques;
import com.solberio.android.widget.viewAnimator.YoYo;
import com.rengwuxian.materialedittext.MaterialEditText;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * One click listener serves every clickable view here, including rows built later by addCardList,
 * and dispatches on the view id.
 */
public class UserInfoModifyFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "UserInfoModifyFragment";

    /**
     * The flag picks the submit path in done: the common-passenger flag saves to the server, while
     * the other two only update local state. The train flag also selects a different spinner array
     * in onViewCreated.
     */
    public static final int FLAG_MODIFY_FLIGHT_PASSENGER = 0;
    public static final int FLAG_MODIFY_TRAIN_PASSENGER = 1;
    public static final int FLAG_MODIFY_COMMON_PASSENGER = 2;

    /**
     * Passed to PersonListFragment.doSelected when a newly added passenger is submitted under a
     * non-common flag.
     */
    private static final int orderType = 777;

    /**
     * Notified by done with isAddNew after a local (non-common) save; it may be null, which done
     * checks.
     */
    OnEditFinishedListener onEditFinishedListener;
    View passenger_submit_btn;

    EditText userName;
    TextView mBirthDay;
    View birthDayLayout;
    EditText mFirstName;
    EditText mMiddleName;
    EditText mLastName;
    EditText eMail;
    /**
     * The person being edited, set by a setData overload; done, the cost-centre fetch and the
     * cost-centre dialog write into this object in place.
     */
    PersonModel model;
    /**
     * True only when setData received null; done then appends the model to the guest list instead
     * of treating it as an existing entry.
     */
    boolean isAddNew = false;
    /**
     * Birthday that done stores on the model and the save request sends; checkValue sets it from
     * the ID number for card type 0 or from the birthday text otherwise, and the date picker sets
     * it too.
     */
    String birthday;
    IDCardModel mIdCard;
    /**
     * Holds the most recent card created through the add dialog; the same object is also appended
     * to cardListNew.
     */
    IDCardModel cardmodel;
    TextView defaultCostCenter;
    CostCenterSelectItem selectedCostCenter;

    EditText userCardNumber;
    LinearLayout cardLayoutList;
    View mLoadingView;
    View mErrorLayout;
    TextView mErrorText;
    TextView mRetryText;
    /**
     * Stored by showErrorView and run by a click on the error text; null until a request has
     * failed.
     */
    private Runnable mRetryTask;
    /**
     * Reassigned for every row in addCardList, so after a rebuild it refers to the last row's
     * radio button.
     */
    RadioButton radioButton;

    /**
     * Items of the first cost-centre group, filled when the cost-centre request succeeds and null
     * before that; showCostDialog lists it by index.
     */
    ArrayList<CostCenterSelectItem> costCenterList;

    @Override
    public void onClick(View v) {
        // Dispatch on the clicked view's id; ids without a case are ignored.
        switch (v.getId()) {

            case R.id.passenger_submit_btn:
                // A count of zero rows gives -1, so submission is refused with an error dialog
                // when there are no cards at all.
                int last = cardLayoutList.getChildCount() - 1;
                if (last < 0) {
                    //证件列表为空时
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(getString(R.string.card_type_label_error1));
                    dialog.show(getFragmentManager(), "");
                } else if (checkIDCard()) {
                    done();
                }
                break;
            case R.id.user_birthday_layout:
                showDatePicker();
                break;
            case R.id.default_cost_center:
                showCostDialog();
                break;
            case R.id.error_text:
                // Retry only when a failed request left a task; the loading view is shown first
                // and the task runs 600 ms later on mHandler.
                if (mRetryTask != null) {
                    showLoadingView();
                    mHandler.postDelayed(mRetryTask, 600);
                }
                break;
            case R.id.add_card_view:
                // Passing null opens the dialog in add mode; it is built fresh each time and shown
                // here.
                showCardModelDialog(null).show();
                break;
            case R.id.select_card_rdbtn:

                // The tag is the row index set by addCardList; it matches cardListNew because rows
                // are rebuilt after every list change.
                int index =(Integer) v.getTag();

                // Clearing every flag before setting one leaves exactly one card marked "T"; the
                // rebuild then redraws the radio buttons to match.
                Iterator<IDCardModel> iterator = cardListNew.iterator();
                while (iterator.hasNext()) {
                    iterator.next().isDefault = "F";
                }
                cardListNew.get(index).isDefault = "T";
                addCardList();
                break;
            case R.id.delete_btn:

                // Remove by index, then rebuild so the remaining rows are renumbered; with three
                // cards, deleting index 1 leaves two rows tagged 0 and 1.
                int position =(Integer) v.getTag();

                cardListNew.remove(position);
                addCardList();
                break;
            case R.id.card_info_layout:
                // This tag holds the card object itself, so the edit dialog changes the element
                // inside cardListNew directly.
                IDCardModel cardModel = (IDCardModel) v.getTag();

                showCardModelDialog(cardModel).show();
                break;
        }
    }

    /**
     * Builds, without showing, a dialog for adding a card (argument null) or editing the given
     * one. Its spinner, number and expiry views are locals of the inflated layout; userCardNumber
     * here shadows the field of the same name. The card list changes only after checkCardModel
     * passes.
     */
    private Dialog showCardModelDialog(final IDCardModel cardMode) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.passenger_card_type_layout, null);

        final Spinner addCardType = (Spinner) view.findViewById(R.id.user_card_type);
        final MaterialEditText userCardNumber = (MaterialEditText) view.findViewById(R.id.user_card_number);
        final TextView cardExpireDate = (TextView) view.findViewById(R.id.card_expire_date);
        final View cardExpireLayout = view.findViewById(R.id.card_expire_layout);
        // The expiry row is always shown, because checkCardModel requires an expiry date for every
        // type.
        cardExpireLayout.setVisibility(View.VISIBLE);
        addCardType.setAdapter(cardTypeAdapter);

        if (cardMode != null) {
            userCardNumber.setText(cardMode.cardNumber);
            // Spinner position 6 stands for card type 9 and every other type uses its value as the
            // position, the inverse of getCardTypeByPosition.
            if (cardMode.cardType == 9) {
                addCardType.setSelection(6);
            } else {
                addCardType.setSelection(cardMode.cardType);
            }

            // An empty or null expiry keeps the layout's own text, so the user must pick a date
            // before saving.
            if (cardMode.cardExpireString != null && !cardMode.cardExpireString.equals("")) {
                cardExpireDate.setText(cardMode.cardExpireString);
            }

        }

        cardExpireLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCadrExpireDatePicker(cardExpireDate);
            }
        });

        // autoDismiss(false) keeps the dialog open when validation fails; both buttons dismiss it
        // themselves.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).title(cardMode == null ?
                "添加证件" : "编辑证件").positiveText(R.string.ok)
                .negativeText(R.string.cancel).negativeColorRes(R.color.blue)
                .positiveColorRes(R.color.blue).customView(view, false)
                .autoDismiss(false).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        // In edit mode the card is non-null, so checkCardModel skips its
                        // duplicate-type check and a card may keep its own type.
                        if (checkCardModel(cardMode, getCardTypeByPosition(addCardType.getSelectedItemPosition()), userCardNumber,cardExpireDate)) {

                            // Edit mode rewrites the existing card in place, while add mode
                            // creates a new card and appends it to the end of cardListNew.
                            if (cardMode != null) {
                                cardMode.cardType = getCardTypeByPosition(addCardType.getSelectedItemPosition());
                                cardMode.cardNumber = userCardNumber.getText().toString().trim();
                                cardMode.cardExpireString = cardExpireDate.getText().toString();
                            } else {
                                cardmodel = new IDCardModel();
                                cardmodel.cardType = getCardTypeByPosition(addCardType.getSelectedItemPosition());
                                cardmodel.cardNumber = userCardNumber.getText().toString().trim();
                                // New cards start as non-default; a card becomes default only
                                // through its radio button or filterDefault.
                                cardmodel.isDefault = "F";
                                cardmodel.cardExpireString = cardExpireDate.getText().toString();
                                cardListNew.add(cardmodel);
                            }

                            // Rows are rebuilt before dismissing so the list shows the saved
                            // values.
                            addCardList();
                            dialog.dismiss();
                        }
                    }
                });
        return builder.build();
    }

    //检查添加或编辑的证件信息
    public boolean checkCardModel(IDCardModel card, int cardType, MaterialEditText editText,TextView cardDate) {

        // Validates the add/edit dialog's input: duplicate type (add mode only), non-empty number,
        // a number rule by type, then a required expiry date. Each failure reports through a toast
        // or an inline field error and returns false at once, so only the first problem is shown.
        String cardNumber = editText.getText().toString().trim();

        // Any existing card with the same type rejects the new one; with a type-0 card already
        // listed, adding another type-0 card fails with a toast.
        if (card == null) {
            Iterator<IDCardModel> iterator = cardListNew.iterator();
            while (iterator.hasNext()) {

                IDCardModel model = iterator.next();
                if (model.cardType == cardType) {
                    ViewHelper.showToast(getActivity(), "证件类型重复");
                    return false;
                }
            }
        }

        // The number is trimmed first, so whitespace alone counts as empty.
        if (cardNumber.equals("")) {
            editText.setError(getString(R.string.input_cardNumber));
            editText.requestFocus();
            return false;
        } else {

            // Type 0 uses IDCardHelper.IDCardValidate, where an empty returned string means valid
            // and any other string is the error to show; a ParseException is also treated as
            // invalid. Other types only need six or more characters: "12345" fails, "123456"
            // passes.
            if (cardType == 0) {
                try {
                    String errorInfo = IDCardHelper.IDCardValidate(cardNumber);

                    if (!"".equals(errorInfo)) {
                        editText.setError(errorInfo);
                        editText.requestFocus();
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    editText.setError(getString(R.string.input_cardNumber_error));
                    editText.requestFocus();
                    return false;
                }
            } else {
                if (cardNumber.length() < 6) {
                    editText.setError(getString(R.string.input_cardNumber_error1));
                    editText.requestFocus();
                    return false;
                }
            }

            // The expiry is the text the date picker wrote into the dialog's TextView, so an
            // untouched picker leaves it empty and blocks saving.
            if(StringUtils.isEmpty(cardDate.getText().toString())){
                ViewHelper.showToast(getActivity(), "证件到期日必须填写");
                return false;
            }

            return true;
        }

    }

    /**
     * Maps a spinner position to a card type: position 6 becomes type 9, and any other position is
     * the type itself (3 stays 3).
     */
    public int getCardTypeByPosition(int position) {
        int cardType;

        if (position == 6) {
            cardType = 9;
        } else {
            cardType = position;
        }

        return cardType;
    }

    /**
     * Start point for the reveal animation; values of zero or below make onCreateView use the
     * default reveal instead.
     */
    int downX;
    int downY;

    /**
     * Fractions are truncated; the values take effect only if set before the first layout pass of
     * onCreateView.
     */
    public void setStartPosition(float x, float y) {
        downX = (int) x;
        downY = (int) y;
    }

    /**
     * Runs checkValue on each card and stops at the first failure. Because checkValue also assigns
     * birthday, after a full pass birthday holds the value from the last card. An empty list
     * returns true, but onClick refuses an empty list before calling this.
     */
    public boolean checkIDCard() {

        for (IDCardModel m : cardListNew) {
            if (!checkValue(m)) {
                return false;
            }
        }

        return true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the form views and routes their clicks to onClick; data is filled later in
        // onViewCreated, after model has been set.
        View view = inflater.inflate(R.layout.user_personal_info_modify_layout, container,
                false);
        final RevealLayout mRevealLayout = (RevealLayout) view.findViewById(R.id.layout);
        userName = (EditText) view.findViewById(R.id.user_passenger_name);
        userCardNumber = (EditText) view.findViewById(R.id.user_card_number);
        mBirthDay = (TextView) view.findViewById(R.id.user_birthday);

        birthDayLayout = view.findViewById(R.id.user_birthday_layout);
        birthDayLayout.setOnClickListener(this);

        mFirstName = (EditText) view.findViewById(R.id.user_first_en_name);
        mMiddleName = (EditText) view.findViewById(R.id.user_middle_en_name);
        mLastName = (EditText) view.findViewById(R.id.user_last_en_name);
        eMail = (EditText) view.findViewById(R.id.email);

        defaultCostCenter = (TextView) view.findViewById(R.id.default_cost_center);
        defaultCostCenter.setOnClickListener(this);

        passenger_submit_btn = view.findViewById(R.id.passenger_submit_btn);
        passenger_submit_btn.setOnClickListener(this);

        cardLayoutList = (LinearLayout) view.findViewById(R.id.card_type_list);
        addCardBtn = (LinearLayout) view.findViewById(R.id.add_card_view);
        addCardBtn.setOnClickListener(this);

        mLoadingView = view.findViewById(R.id.loading_layout);
        mErrorLayout = view.findViewById(R.id.error_layout);
        mErrorText = (TextView) view.findViewById(R.id.error_text);
        mRetryText = (TextView) view.findViewById(R.id.retry_text);
        mErrorText.setOnClickListener(this);
        // Loading is shown before the request so the success or failure callback can switch to the
        // content or the error view.
        showLoadingView();
        getCostCenter();
        // The content starts hidden and appears through the reveal animation scheduled below.
        mRevealLayout.setContentShown(false);
        mRevealLayout.setBackgroundColor(getResources().getColor(R.color.blue_cc));
        // Waiting for the first global layout gives RevealLayout its size; removing the listener
        // right away makes the reveal run only once, 50 ms later.
        mRevealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mRevealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mRevealLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The touch point is used only when both coordinates are positive, so a
                        // call to setStartPosition with (0, y) falls back to show().
                        if (downX > 0 && downY > 0) {
                            mRevealLayout.show(downX, downY);
                        } else {
                            mRevealLayout.show();
                        }

                    }
                }, 50);

            }
        });

        return view;
    }

    boolean isLoading = true;
    /**
     * Cost-centre id sent by the save request; set when the fetched list matches the model's
     * default or when the user picks one, and 0 otherwise.
     */
    int defaultCostCenterId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here because showCardModelDialog needs it; the train flag selects
        // train_id_card_type, and every other flag selects id_card_type.
        cardTypeAdapter = new LabelUserTypeSpinnerAdapter(getActivity(), "", flag == FLAG_MODIFY_TRAIN_PASSENGER ?
                getResources().getStringArray(R.array.train_id_card_type) :
                getResources().getStringArray(R.array.id_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // With no model set, the form stays empty and the card list is not built.
        if (model != null) {

            UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo((getActivity().getApplicationContext()));
            // Admin access requires cached user info with accessLevel 1; an employee without it
            // cannot edit the Chinese or English name fields, and showNoAccessDialog uses the same
            // rule.
            hasAdminAccess = (userInfo != null) && (userInfo.accessLevel == 1);
            if (model.isEmployee && !hasAdminAccess) {
                userName.setEnabled(false);
                mFirstName.setEnabled(false);
                mMiddleName.setEnabled(false);
                mLastName.setEnabled(false);
            } else {
                userName.setEnabled(true);
                mFirstName.setEnabled(true);
                mMiddleName.setEnabled(true);
                mLastName.setEnabled(true);
            }
            userName.setText(model.userName);
            mBirthDay.setText(model.birthday);

            Log.e("model.birthday", "" + model.birthday);

            mFirstName.setText(StringUtils.formatEmptyString(model.firstName));
            mMiddleName.setText(StringUtils.formatEmptyString(model.middleName));
            mLastName.setText(StringUtils.formatEmptyString(model.lastName));
            eMail.setText(StringUtils.formatEmptyString(model.email));

            // addIndex records how many cards the model brought in, and filterDefault copies them
            // into the working list.
            if (model.cardList != null) {
                addIndex = model.cardList.size();
                filterDefault();
            }

            // Builds the rows from cardListNew, which is still empty when the model has no cards.
            addCardList();

        }

    }

    /**
     * Set only by the index-based setData overload.
     */
    Boolean isForPublic = false;
    boolean hasAdminAccess = false;
    /**
     * Working card list: dialogs and row clicks change it, checkIDCard validates it, and both the
     * save request and done hand over this same list object.
     */
    ArrayList<IDCardModel> cardListNew = new ArrayList<>();
    int addIndex = 0;

    /**
     * Appends the model's cards to cardListNew and leaves at most one default. When more than one
     * card is "T", the first card becomes default and the rest "F": T,F,T becomes T,F,F, and F,T,T
     * also becomes T,F,F. With zero or one default the flags are unchanged.
     */
    public void filterDefault() {
        cardListNew.addAll(model.cardList);
        int defaultCount = 0;
        for (IDCardModel idCardModel : cardListNew) {
            if (idCardModel.isDefault.equals("T")) {
                defaultCount++;
            }
        }

        if (defaultCount > 1) {
            for (int j = 0; j < cardListNew.size(); j++) {
                IDCardModel model = cardListNew.get(j);
                if (j == 0) {
                    model.isDefault = "T";
                } else {
                    model.isDefault = "F";
                }
            }
        }

    }

    IDCardModel addCradModel;

    LinearLayout addCardBtn;

    /**
     * Discards and re-inflates every row from cardListNew. Each row tags its radio button and
     * delete button with the row index and its info area with the card object, all handled by
     * onClick, so the tags match the list only until the list changes again.
     */
    public void addCardList() {
        cardLayoutList.removeAllViews();
        for (int i = 0; i < cardListNew.size(); i++) {
            final IDCardModel model = cardListNew.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_type_layout, null, false);
            radioButton = (RadioButton) view.findViewById(R.id.select_card_rdbtn);
            radioButton.setTag(i);
            radioButton.setOnClickListener(this);

            // Rows are freshly inflated, so only the default card needs its button checked.
            if (model.isDefault.equals("T")) {
                radioButton.setChecked(true);
            }
            View detelebtn = view.findViewById(R.id.delete_btn);
            detelebtn.setTag(i);
            detelebtn.setOnClickListener(this);
            SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            // Opening a row's swipe animates its trash icon; the delete itself happens through the
            // delete button's click.
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(100)
                            .playOn(layout.findViewById(R.id.trash));
                }
            });
            TextView card_type_name = (TextView) view.findViewById(R.id.card_type_name);
            TextView userCardNumber = (TextView) view.findViewById(R.id.user_card_number);
            View cardInfoLayout = view.findViewById(R.id.card_info_layout);
            cardInfoLayout.setTag(model);
            cardInfoLayout.setOnClickListener(this);

            TextView cardExpireText = (TextView) view.findViewById(R.id.card_expire_date);

            if (model.cardExpireString != null && !model.cardExpireString.equals("")) {
                cardExpireText.setText(model.cardExpireString);
            }

            userCardNumber.setText(model.cardNumber);
            // Labels always come from id_card_type, using the same mapping as the spinner: type 9
            // shows entry 6, and any other type shows the entry at its own value.
            String[] arryCard = getResources().getStringArray(R.array.id_card_type);

            if (model.cardType == 9) {
                card_type_name.setText(arryCard[6]);
            } else {
                card_type_name.setText(arryCard[model.cardType]);
            }
            cardLayoutList.addView(view);
        }

    }

    /**
     * Defaults to the common flag, which the single-argument setData keeps.
     */
    int flag = FLAG_MODIFY_COMMON_PASSENGER;


    /**
     * Edits an existing guest taken by index from GuestKeeper, so this overload never enters add
     * mode.
     */
    public void setData(int modelIndex, Boolean isPublic, int flag) {

        this.flag = flag;
        isAddNew = false;
        model = GuestKeeper.getInstance().guests.get(modelIndex);
        isForPublic = isPublic;

    }

    /**
     * Null starts add mode with a fresh PersonModel whose passengerId is 0; otherwise the given
     * model is edited in place. The flag is left as it was.
     */
    public void setData(PersonModel model) {

        if (model == null) {
            isAddNew = true;
            this.model = new PersonModel();
            this.model.passengerId = 0;
        } else {
            this.isAddNew = false;
            this.model = model;
        }

    }

    /**
     * Same as the single-argument overload, but also sets the flag that decides how done saves.
     */
    public void setData(PersonModel model, int flag) {

        this.flag = flag;
        if (model == null) {
            isAddNew = true;
            this.model = new PersonModel();
            this.model.passengerId = 0;
        } else {
            this.isAddNew = false;
            this.model = model;
        }

    }

    /**
     * Sends the form to the server as an update request. The progress dialog is closed in both
     * callbacks, and success goes on to getUserInfo.
     */
    private void savePersoalInfoRequest() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");
        UpdatePersonalInformationRequest request = new UpdatePersonalInformationRequest();
        request.iDCardList = cardListNew;
        Log.e("request.defaultCostCenter", "" + request.defaultCostCenter);
        // Reads the first card, which relies on the submit click having refused an empty list.
        Log.e("request.iDCardList.get(0).cardExpireString", "" + request.iDCardList.get(0).cardExpireString);
        // The id comes from defaultCostCenterId, not model.costCenter, so only a matched or picked
        // centre is sent.
        request.defaultCostCenter =defaultCostCenterId;
        request.userName = userName.getText().toString();
        request.email = eMail.getText().toString();

        if (mFirstName.getText() != null) {
            request.firstName = mFirstName.getText().toString();
        }

        if (mMiddleName.getText() != null) {
            request.middleName = mMiddleName.getText().toString();
        }

        if (mLastName.getText() != null) {
            request.lastName = mLastName.getText().toString();
        }

        // The text view is only checked here; the value sent is the birthday field that checkValue
        // or the date picker set.
        if (mBirthDay.getText() != null) {
            request.birthday = birthday;
        }

        // A null or empty country falls back to "CN".
        if (model.country != null && !model.country.equals("")) {
            request.country = model.country;
        } else {
            request.country = "CN";
        }

        if (model.gender != null) {
            request.gender = model.gender;
        }

        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<UpdatePersonalInformationResponse>() {

            @Override
            public void onFailure(int code, String errorMsg) {
                progressDialog.dismiss();
                // A server message is preferred; a blank one falls back to save_passenger_failed.
                String s = StringUtils.isEmpty(errorMsg) ?
                        getString(R.string.save_passenger_failed) : errorMsg;
                ViewHelper.showToast(getActivity(), s);
            }

            @Override
            public void onSuccess(UpdatePersonalInformationResponse response) {
                progressDialog.dismiss();
                ViewHelper.showToast(getActivity(), R.string.modify_personal_info_success);
                // Refreshing the user info on success is also what closes this fragment.
                getUserInfo();
            }
        });
    }

    /**
     * Checks the form against one card. Types 0, 1 and 2 need a Chinese name of at least two
     * characters, while English names are optional but must be letters only, with first and last
     * names at least two long. Other types require English first and last names. Then the email,
     * when present, and the card number are checked, and birthday is assigned on success.
     */
    private Boolean checkValue(IDCardModel idCard) {
        String tipInfo;

        if (idCard.cardType == 0 || idCard.cardType == 2 || idCard.cardType == 1) {
            String userNameValue = userName.getText().toString();
            //检查中文名
            tipInfo = getString(R.string.input_name);
            // An empty name always gets an inline error, even for employees without admin access,
            // because this case does not go through showNoAccessDialog.
            if (StringUtils.isEmpty(userNameValue)) {
                userName.setError(tipInfo);
                userName.requestFocus();
                return false;
            }

            tipInfo = getString(R.string.tip_passenger_chinese_name_length_invalid);

            // A one-character name such as "王" is rejected here before the all-Chinese check runs.
            if (userNameValue.length() < 2) {
                showNoAccessDialog(tipInfo, userName);
                return false;
            }

            //检查中文名异常的
            tipInfo = getString(R.string.tip_chinese_name);
            if (!StringUtils.isAllChinses(userNameValue)) {
                showNoAccessDialog(tipInfo, userName);
                return false;
            }
            //检查first name
            if (mFirstName != null) {
                // Letters are checked before length, so "J1" reports invalid characters while "J"
                // reports the length rule.
                String firstNameValue = mFirstName.getText().toString();
                tipInfo = getString(R.string.tip_first_name_not_valid);

                if (!StringUtils.isEmpty(firstNameValue) && !StringUtils.isAllENChar(firstNameValue)) {

                    showNoAccessDialog(tipInfo, mFirstName);
                    return false;
                }

                tipInfo = getString(R.string.tip_first_name_length_invalid);

                if (!StringUtils.isEmpty(firstNameValue) && firstNameValue.length() < 2) {

                    showNoAccessDialog(tipInfo, mFirstName);
                    return false;
                }

            }
            //middleName
            if (mMiddleName != null) {
                // The middle name has no length rule; it only has to be letters when given.
                String middleNameValue = mMiddleName.getText().toString();
                tipInfo = getString(R.string.tip_middle_name_not_valid);

                if (!StringUtils.isEmpty(middleNameValue) && !StringUtils.isAllENChar(middleNameValue)) {
                    showNoAccessDialog(tipInfo, mMiddleName);
                    return false;
                }

            }
            //last name
            if (mLastName != null) {

                // The same two checks as the first name, in the same order.
                String lastNameValue = mLastName.getText().toString();
                tipInfo = getString(R.string.tip_last_name_not_valid);

                if (!StringUtils.isEmpty(lastNameValue) && !StringUtils.isAllENChar(lastNameValue)) {
                    showNoAccessDialog(tipInfo, mLastName);
                    return false;
                }
                tipInfo = getString(R.string.tip_last_name_length_invalid);

                if (!StringUtils.isEmpty(lastNameValue) && lastNameValue.length() < 2) {
                    showNoAccessDialog(tipInfo, mLastName);
                    return false;
                }

            }

        } else {
            //其他证件必须填写英文名
            String firstNameValue = mFirstName.getText().toString();
            // Other card types require English names: first and last name, each checked for empty,
            // then length, then letters. The middle name remains optional.
            tipInfo = getString(R.string.tip_no_first_name);
            if (StringUtils.isEmpty(firstNameValue)) {
                showNoAccessDialog(tipInfo, mFirstName);
                return false;
            }

            tipInfo = getString(R.string.tip_first_name_length_invalid);
            if (firstNameValue.length() < 2) {
                showNoAccessDialog(tipInfo, mFirstName);
                return false;
            }

            tipInfo = getString(R.string.tip_first_name_not_valid);
            if (!StringUtils.isAllENChar(firstNameValue)) {
                showNoAccessDialog(tipInfo, mFirstName);
                return false;
            }

            String lastNameValue = mLastName.getText().toString();
            tipInfo = getString(R.string.tip_no_last_name);
            if (StringUtils.isEmpty(lastNameValue)) {
                showNoAccessDialog(tipInfo, mLastName);
                return false;
            }

            tipInfo = getString(R.string.tip_last_name_length_invalid);
            if (lastNameValue.length() < 2) {
                showNoAccessDialog(tipInfo, mLastName);
                return false;
            }

            tipInfo = getString(R.string.tip_last_name_not_valid);
            if (!StringUtils.isAllENChar(lastNameValue)) {
                showNoAccessDialog(tipInfo, mLastName);
                return false;
            }

            String middleNameValue = mMiddleName.getText().toString();
            tipInfo = getString(R.string.tip_middle_name_not_valid);
            if (!StringUtils.isEmpty(middleNameValue) && !StringUtils.isAllENChar(middleNameValue)) {
                showNoAccessDialog(tipInfo, mMiddleName);
                return false;
            }
        }

        // Email is optional and is validated only when the field is non-empty.
        if (!eMail.getText().toString().equals("")) {
            tipInfo = getString(R.string.input_email_error);
            if (!StringUtils.isEmail(eMail.getText().toString())) {
                showNoAccessDialog(tipInfo, eMail);
                return false;
            }

        }

        // Type 0 is validated again the same way as in the dialog. A birthday already entered must
        // equal the one taken from the ID number, and birthday is then always set from the ID
        // number.
        if (idCard.cardNumber == null) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.input_cardNumber));
            dialog.show(getFragmentManager(), "");
            return false;
        } else if (idCard.cardType == 0) {

            try {
                String errorInfo = IDCardHelper.IDCardValidate(idCard.cardNumber);

                if (!"".equals(errorInfo)) {
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(errorInfo);
                    dialog.show(getFragmentManager(), "");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.input_cardNumber_error));
                dialog.show(getFragmentManager(), "");
                return false;
            }
            if (!mBirthDay.getText().toString().trim().equals("")) {
                // This is an exact string comparison, so the entered text must match
                // getBirthDayFromIDcardNum's format character for character.
                if (!mBirthDay.getText().toString().trim().equals(IDCardHelper.getBirthDayFromIDcardNum(idCard.cardNumber))) {
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText("出生日期与身份证不匹配");
                    dialog.show(getFragmentManager(), "");

                    return false;
                }

            }
            birthday = IDCardHelper.getBirthDayFromIDcardNum(idCard.cardNumber);
        } else {
            // Other types need at least six characters and a birthday taken from the birthday
            // text; an empty birthday rejects the card.
            if (idCard.cardNumber.length() < 6) {
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.input_cardNumber_error1));
                dialog.show(getFragmentManager(), "");
                return false;
            } else {
                birthday = mBirthDay.getText().toString();
                if (StringUtils.isEmpty(birthday)) {
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(getString(R.string.tip_no_birthday));
                    dialog.show(getFragmentManager(), "");
                    return false;
                }

            }
        }

        return true;
    }


    /**
     * Employees without admin access get a modal error dialog with the message formatted into
     * tip_employee_name_invalid, under the same condition that disabled their name fields in
     * onViewCreated. Everyone else gets an inline error and focus on the field.
     */
    private void showNoAccessDialog(String message, EditText field) {
        if (model.isEmployee && !hasAdminAccess) {
            CommonHelper.showErrorDialog(getActivity(), String.format(getString(R.string.tip_employee_name_invalid), message));
        } else {
            field.setError(message);
            field.requestFocus();
        }
    }

    private void done() {
        // Copies the form into the model; checkIDCard has already passed, so birthday holds the
        // value set during validation.
        model.userName = userName.getText().toString();
        model.firstName = mFirstName.getText().toString();
        model.middleName = mMiddleName.getText().toString();
        model.lastName = mLastName.getText().toString();
        // The loop keeps the last card marked "T"; a single card is selected whether or not it is
        // default. With several cards and none default, mSelectedCard keeps its previous value.
        for (IDCardModel m : cardListNew) {
            if (m.isDefault.equals("T")) {
                model.mSelectedCard = m;
            }
        }

        if (cardListNew.size() == 1) {
            model.mSelectedCard = cardListNew.get(0);
        }
        model.cardList = cardListNew;
        model.birthday = birthday;

        // Non-common flags update only local state: a new model is announced to PersonListFragment
        // and then appended to the guest list. The common flag sends the server request instead.
        if (flag != FLAG_MODIFY_COMMON_PASSENGER) {

            if (isAddNew) {
                Fragment fragment = getFragmentManager().findFragmentByTag(
                        "PersonListFragment");
                // The fragment is looked up by tag, and doSelected runs only when it exists; the
                // guest is appended either way.
                if (fragment != null) {
                    ((PersonListFragment) fragment).doSelected(orderType);
                }
                GuestKeeper.getInstance().guests.add(model);
            }

            if (onEditFinishedListener != null) {
                onEditFinishedListener.setOnEditFinished(isAddNew);
            }

            ViewHelper.showToast(getActivity(), R.string.save_passenger_success);

        } else {

            savePersoalInfoRequest();


        }

    }

    /*
    * 日期选择器
    * */

    private MaterialDialog showDatePickDialog() {
        // Builds an unshown dialog whose positive button only calls super; with autoDismiss off,
        // only the negative button closes it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.modify_tel_num_title)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.blue)
                .positiveColorRes(R.color.blue)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                    }
                });
        return builder.build();
    }

    /**
     * Opens the birthday picker, starting from the current birthday text when set. The text is
     * read with date4j as a 1-based month and turned into the 0-based month the picker expects by
     * parsing and calling Date.getMonth: "1990-05-20" gives year 1990, month 5, day 20, the parse
     * of "1990-5-20" gives May 20, and getMonth returns 4.
     */
    private void showDatePicker() {
        int year = 2000, month = 0, day = 1;
        if (!mBirthDay.getText().toString().equals("")) {
            DateTime dateTime = new DateTime(mBirthDay.getText().toString());
            year = dateTime.getYear();
            month = dateTime.getMonth();
            day = dateTime.getDay();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.add(Calendar.MONTH, 0);
        int calMonth = cl.getTime().getMonth();
        // The picker's month is 0-based, so 1 is added and the month and day are zero-padded: year
        // 1990, month 4, day 7 becomes "1990-05-07", which is written to birthday and the text
        // view.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String m = "", d = "";
                int i = month + 1;
                if (i >= 10) {
                    m = (i + "");
                } else {
                    m = ("0" + i + "");

                }
                if (day < 10) {
                    d = ("0" + day);
                } else {
                    d = (day + "");

                }
                birthday = year + "-" + m + "-" + d;
                mBirthDay.setText(birthday);
            }

        }, year, calMonth, day);


        // With current year Y, set(year, 0, 0) uses day 0 of January, which lenient Calendar
        // resolves to December 31 of the year before. The picker therefore runs from the last day
        // of Y-71 to the last day of Y-12.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        int maxYear = currentYear - 11;
        int minYear = currentYear - 70;

        Calendar minCal = Calendar.getInstance();

        minCal.set(Calendar.HOUR_OF_DAY, 0);
        minCal.set(Calendar.MINUTE, 0);
        minCal.set(Calendar.SECOND, 0);
        minCal.set(minYear, 0, 0);

        Calendar maxCal = Calendar.getInstance();
        maxCal.set(maxYear, 0, 0);
        dialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());

        dialog.show();
    }

    /*
    * 日期选择器
    * */

    private void showCadrExpireDatePicker(final TextView text) {
        // Picker for a card's expiry that writes the chosen date into the TextView passed in
        // rather than a field. An existing text goes through the same 1-based to 0-based month
        // conversion as the birthday picker; with no text, it starts at year 2000, month index 0,
        // day 1.
        int year = 2000, month = 0, day = 1;
        int calMonth = 0;
        if (!text.getText().toString().equals("")) {
            DateTime dateTime = new DateTime(text.getText().toString());
            year = dateTime.getYear();
            month = dateTime.getMonth();
            day = dateTime.getDay();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(year + "-" + month + "-" + day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cl = Calendar.getInstance();
            cl.setTime(date);
            cl.add(Calendar.MONTH, 0);
            calMonth = cl.getTime().getMonth();
        }
        // Formats the chosen date the same way as the birthday picker: month + 1 and zero-padded
        // parts.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Log.e("", "====sadf=asd=f=asdf=asdf=asdf");
                String m = "", d = "";
                int i = month + 1;
                if (i >= 10) {
                    m = (i + "");
                } else {
                    m = ("0" + i + "");
                }
                if (day < 10) {
                    d = ("0" + day);
                } else {
                    d = (day + "");
                }
                String expireDateString = year + "-" + m + "-" + d;
                text.setText(expireDateString);

            }

        }, year, calMonth, day);


        // The earliest date uses the current year and month with tomorrow's day-of-month. The
        // latest is day 0 of January of Y+30, which resolves to December 31 of Y+29.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);

        int tomorrowDay = tomorrow.get(Calendar.DATE);

        int minYear = currentYear;
        int maxYear = currentYear + 30;

        Calendar minCal = Calendar.getInstance();

        minCal.set(Calendar.HOUR_OF_DAY, 0);
        minCal.set(Calendar.MINUTE, 0);
        minCal.set(Calendar.SECOND, 0);
        minCal.set(minYear, currentMonth, tomorrowDay);

        Calendar maxCal = Calendar.getInstance();
        maxCal.set(maxYear, 0, 0);
        dialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());

        dialog.show();
    }


    /**
     * Implemented by the host; done calls it with whether the model was newly added.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isAddNew);
    }

    /**
     * Returns the number of the first card in model.cardList with the given type, or "" when there
     * is no model, no list, or no match.
     */
    private String findCardNumber(int type) {

        if (model != null && model.cardList != null && model.cardList.size() != 0) {
            Iterator<IDCardModel> iterator = model.cardList.iterator();
            while (iterator.hasNext()) {
                IDCardModel cardModel = iterator.next();
                if (cardModel.cardType == type) {
                    return cardModel.cardNumber;
                }
            }
            return "";

        } else {
            return "";
        }

    }

    /**
     * Created in onViewCreated and shared by every card dialog's spinner.
     */
    LabelUserTypeSpinnerAdapter cardTypeAdapter;

    public void setOnEditFinishedListener(OnEditFinishedListener l) {
        onEditFinishedListener = l;
    }

    /**
     * Reused buffer for toStringArray; it is cleared on each call.
     */
    ArrayList<CostCenterSelectItem> list = new ArrayList<>();

    /**
     * Flattens the items of all cost-centre groups in order into their texts; groups with 2 and 3
     * items give a 5-element array.
     */
    private String[] toStringArray(GetCorpCostResponse response) {
        list.clear();

        for (CostCenterModel model : response.costCenters) {
            for (CostCenterSelectItem item : model.selecteItems) {
                list.add(item);
            }

        }
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CostCenterSelectItem item = list.get(i);
            array[i] = item.itemText;
        }

        return array;
    }

    ReasonAdapter costCenterAdapter;

    /**
     * Requests the cost centres for the company id kept in preferences. Failure shows the error
     * view with a retry task that calls this method again.
     */
    private void getCostCenter() {

        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getActivity());
        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<GetCorpCostResponse>() {
            @Override
            public void onFailure(int code, String errorMsg) {

                showErrorView(code, errorMsg, new Runnable() {
                    @Override
                    public void run() {
                        getCostCenter();
                    }
                });
            }

            @Override
            public void onSuccess(GetCorpCostResponse response) {
                // A null response leaves the loading view on screen.
                if (response != null) {
                    showView();
                    // Only the first cost-center group is used; with no group the list is empty.
                    // The model's defaultCostCenter is matched by id. defaultCostCenterId changes
                    // only on a match, so an unmatched default keeps the previous value (0 unless a
                    // centre was picked).
                    costCenterList = response.costCenters.isEmpty() ? new ArrayList<CostCenterSelectItem>()
                            : response.costCenters.get(0).selecteItems;

                    if (costCenterList != null) {
                        for (int n = 0; n < costCenterList.size(); n++) {
                            if (model.defaultCostCenter == costCenterList.get(n).id) {
                                defaultCostCenter.setText(String.format(getString(R.string
                                        .flight_cost_center), costCenterList.get(n).itemText));
                                model.costCenter = costCenterList.get(n);
                                defaultCostCenterId =model.defaultCostCenter;
                                Log.e("defaultCostCenterId===",""+defaultCostCenterId);

                            }

                        }
                    }

                }
            }
        });

    }

    /**
     * Lists the item texts in costCenterList order, so the clicked index maps straight back to an
     * item. A selection updates the label, model.costCenter and the id sent by the save request.
     */
    public void showCostDialog() {
        String[] items = new String[costCenterList.size()];

        for (int i = 0; i < costCenterList.size(); i++) {
            items[i] = costCenterList.get(i).itemText;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.select_costCenter_hint)
                .negativeColorRes(R.color.blue)
                .positiveColorRes(R.color.blue)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog mMaterialDialog, View view, final int which,
                                            CharSequence text) {

                        CostCenterSelectItem selectedItem = costCenterList.get(which);
                        defaultCostCenter.setText(String.format(getString(R.string.flight_cost_center), selectedItem.itemText));
                        model.costCenter = selectedItem;
                        defaultCostCenterId=selectedItem.id;

                    }
                });

        builder.show();
    }

    /**
     * These three helpers toggle between content, loading and error, always hiding the other two
     * states' views.
     */
    private void showView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoadingErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Created with the fragment, so it posts retry tasks to the looper of the thread that
     * constructed it.
     */
    private Handler mHandler = new Handler();

    /**
     * Known network codes get fixed messages and icons; any other code shows the server message,
     * or the parse-failure message when that is blank. The retry text is shown and the task is
     * kept for the error-text click.
     */
    private void showErrorView(int code, String errorMsg, Runnable reTryTask) {
        showLoadingErrorView();
        switch (code) {
            case HttpErrorInfo.CODE_OF_NO_NETWORK:
                mErrorText.setText(HttpErrorInfo.MSG_OF_NO_NETWORK);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_network,
                        0, 0);
                break;
            case HttpErrorInfo.CODE_OF_CAN_NOT_CONNECT:
                mErrorText.setText(HttpErrorInfo.MSG_OF_CAN_NOT_CONNECT);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error,
                        0, 0);
                break;
            case HttpErrorInfo.CODE_OF_PARSH_REQUEST_FAILURE:
                mErrorText.setText(HttpErrorInfo.MSG_OF_PARSH_REQUEST_FAILURE);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                String s = StringUtils.isEmpty(errorMsg) ?
                        HttpErrorInfo.MSG_OF_PARSH_REQUEST_FAILURE : errorMsg;
                mErrorText.setText(s);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setVisibility(View.VISIBLE);
        mRetryTask = reTryTask;
    }


    /**
     * Reloads the user info after a successful save. Success caches it and calls IndexActivity to
     * remove this fragment and pass on the new info, so the host activity must be an
     * IndexActivity; failure only shows a toast.
     */
    private void getUserInfo() {
        UserInfoRequest request = new UserInfoRequest();

        HttpClient.getInstance().sendRequest(getActivity(), request,
                new ResponseCallback<UserInfoResponse>() {
                    @Override
                    public void onFailure(int code, String errorMsg) {
                        ViewHelper.showToast(getActivity(), R.string.get_user_info_failed);
                    }

                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        CacheManager.getInstance().saveUserInfo(getActivity(), response);

                        IndexActivity indexActivity = (IndexActivity) getActivity();
                        indexActivity.removePersonalInfoFragment();
                        indexActivity.setUserInfo(response);
                    }
                }
        );
    }


}
