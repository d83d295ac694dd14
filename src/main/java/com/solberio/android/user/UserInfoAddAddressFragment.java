/*
 * Runs a form that creates or edits a delivery address. Province, city and canton are picked in
 * three chained list dialogs filled from DBHelper lookups. Each pick stores its numeric code,
 * builds the adapter for the next level down, and clears any lower choice. setData must be called
 * before onCreateView so the fields are prefilled and isAddNew is set. Submitting checks the
 * fields in a fixed order, sends a SaveMemberDeliverRequest through HttpClient, and on success
 * passes isAddNew to the OnEditFinishedListener.
 */
package com.solberio.android.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solberio.android.R;
import com.solberio.android.business.account.GetContactResponse;
import com.solberio.android.business.account.MyListItem;
import com.solberio.android.business.flight.CommonDeliveryAddressModel;
import com.solberio.android.business.flight.SaveMemberDeliverRequest;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.ProgressPopDialog;
import com.solberio.android.helper.DBHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.user.adapter.LabelAdressSpinnerAdapter;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.PaperButton;

import java.util.List;

/**
 *地址编辑界面
 */
public class UserInfoAddAddressFragment extends Fragment implements View.OnClickListener{

	public static final String TAG = "UserInfoAddAddressFragment";

	EditText receiver ;
	EditText userPhone ;
	EditText zipCode ;
	EditText Address_detail ;

	DBHelper dbHelper ;

	TextView provinceView ;
	LinearLayout provinceLayout ;
	TextView cityView ;
	LinearLayout cityLayout ;
	TextView cantonView ;
	LinearLayout cantonLayout ;


	PaperButton userinfoAddress_submit_btn;

	List<MyListItem> listProvinces ;
	List<MyListItem> listCitys ;
	List<MyListItem> listCantons ;


	/**
	 * Codes of the chosen province, city and canton. 0 means nothing is chosen, and checkValue
	 * rejects 0 at each level.
	 */
	int inProvince = 0,inCity = 0,inCanton = 0;

	/**
	 * A null cityAdapter or cantonAdapter means the parent level has no choice yet. onClick then
	 * shows an error dialog instead of the list.
	 */
	LabelAdressSpinnerAdapter provinceAdapter;
	LabelAdressSpinnerAdapter cityAdapter ;
	LabelAdressSpinnerAdapter cantonAdapter ;

	int downX;
	int downY;
	CommonDeliveryAddressModel model;

	ListView listViewProvince;
	Dialog  ProvinceDialog ;
	Dialog  CitysDialog ;
	Dialog  CantonDialog ;

	AlertDialog.Builder builderProvince ;
	/**
	 * Stays false unless setData is called with null, so a listener sees "add" only through that
	 * call.
	 */
	boolean isAddNew = false;
	/**
	 * 地址编辑完成后回调
	 *
	 */
	public interface OnEditFinishedListener {
		/**
		 * Receives isAddNew, so the host can tell a newly added address from an edited one.
		 */
		void setOnEditFinished(boolean isAdd);
	}

	OnEditFinishedListener onEditFinishedListener;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_info_addaddress, container, false);

		receiver = (EditText)view.findViewById(R.id.recive_name);
		userPhone = (EditText)view.findViewById(R.id.reciver_telephone);
		zipCode = (EditText)view.findViewById(R.id.zipCode);
		Address_detail = (EditText)view.findViewById(R.id.Address_detail);

		dbHelper = new DBHelper(getActivity());

		provinceView = (TextView) view.findViewById(R.id.user_Province);
		provinceLayout = (LinearLayout) view.findViewById(R.id.type_layout_privince);
		provinceLayout.setOnClickListener(this);

		cityView = (TextView) view.findViewById(R.id.user_city);
		cityLayout = (LinearLayout) view.findViewById(R.id.type_layout_city);
		cityLayout.setOnClickListener(this);

		cantonView = (TextView) view.findViewById(R.id.user_Canton);
		cantonLayout = (LinearLayout) view.findViewById(R.id.type_layout_canton);
		cantonLayout.setOnClickListener(this);

		// Loaded once per view creation; each opening of the province dialog reuses this list with
		// a new adapter.
		listProvinces = dbHelper.getProvinces();
		userinfoAddress_submit_btn = (PaperButton)view.findViewById(R.id.userinfoaddress_submit_btn);
		userinfoAddress_submit_btn.setOnClickListener(this);

		//编辑
		if(model != null) {
			// Edit path: the stored codes are restored and the city and canton adapters are built
			// from the saved ids, so both lower dialogs open without picking the province again.
			receiver.setText(model.receiver);
			userPhone.setText(model.mobile);
			zipCode.setText(model.zipCode);
			Address_detail.setText(model.address);
			provinceView.setText(model.provinceName);
			cityView.setText(model.cityName);
			cantonView.setText(model.cantonName);
			inProvince = model.provinceId;
			inCity = model.cityId;
			inCanton = model.cantonId;
			initSpinnerCitys(String.valueOf(model.provinceId));
			initSpinnerCanton(String.valueOf(model.cityId));
		}

		return view;
	}



	/**
	 * 设置编辑模型数据
	 * @param model
     */
	public void setData(CommonDeliveryAddressModel model){
		this.model = model;
		// isAddNew is derived here, so calling setData(null) marks the form as a new address.
		isAddNew = model == null;
	}


	public void setStartPosition(float x, float y) {
		this.downX = (int) x;
		this.downY = (int) y;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			// The city and canton rows only open when their adapter exists; otherwise they show an
			// error telling the user to pick the level above first.
			case R.id.type_layout_privince:

				showProvinceDialog();
				break;
			case R.id.type_layout_city:
				if (cityAdapter != null) {
					showCitysDialog();
					return;
				}
				ErrorInfoDialog errorDialog = new ErrorInfoDialog();
				errorDialog.setErrorText(getString(R.string.select_city));
				errorDialog.show(getFragmentManager(), "");
				break;
			case R.id.type_layout_canton:
				if (cantonAdapter != null) {
					showCantonDialog();
					return;
				}
				ErrorInfoDialog cantonerrorDialog = new ErrorInfoDialog();
				cantonerrorDialog.setErrorText(getString(R.string.select_canton));
				cantonerrorDialog.show(getFragmentManager(), "");
				break;
			case R.id.userinfoaddress_submit_btn:
				// checkValue stops at the first invalid field, so saveAddress runs only when every
				// check passes.
				if (checkValue()) {
					saveAddress();
				}
			default:
				break;
		}
	}


	@SuppressLint("InflateParams")
	public void showProvinceDialog() {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.user_addressprovie_list, null, false);
		builderProvince = new AlertDialog.Builder(getActivity());
		builderProvince.setTitle(getString(R.string.province_label));
		builderProvince.setView(dialogView);

		listViewProvince = (ListView) dialogView.findViewById(R.id.province_list);
		// The adapter is rebuilt each time over the same listProvinces.
		provinceAdapter = new LabelAdressSpinnerAdapter(getActivity(),getString(R.string.province_label),listProvinces);
		listViewProvince.setAdapter(provinceAdapter);
		listViewProvince.setOnItemClickListener(new SpinnerOnSelectedListenerProvince());

		ProvinceDialog = builderProvince.create();
		ProvinceDialog.show();
	}
	class SpinnerOnSelectedListenerProvince implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// A new province empties the city and canton text, codes and adapters, so an old city
			// or canton cannot be sent with a new province. checkValue then fails until both are
			// picked again.
			cityView.setText(null);
			cityView.setHint(getString(R.string.select_ing));
			cantonView.setText(null);
			cantonView.setHint(getString(R.string.select_ing));
			inCity = 0;
			inCanton = 0;
			cityAdapter = null;
			cantonAdapter = null;
			// The item code must be a numeric string; Integer.valueOf throws NumberFormatException
			// otherwise. The same code string is then used to query the cities.
			inProvince = Integer.valueOf(((MyListItem) parent.getItemAtPosition(position)).code);
			initSpinnerCitys(((MyListItem) parent.getItemAtPosition(position)).code);
			//数据
			provinceView.setText(((MyListItem) parent.getItemAtPosition(position)).name);
			provinceView.setError(null);
			ProvinceDialog.dismiss();

		}
	}

	@SuppressLint("InflateParams")
	public void showCitysDialog() {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.user_addressprovie_list, null, false);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.city_label));
		builder.setView(dialogView);

		ListView listViewCity = (ListView) dialogView.findViewById(R.id.province_list);
		listViewCity.setAdapter(cityAdapter);
		listViewCity.setOnItemClickListener(new SpinnerOnSelectedListenerCity());
		CitysDialog = builder.create();
		CitysDialog.show();
	}
	class SpinnerOnSelectedListenerCity implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A new city resets only the canton level. The province choice is kept.
			cantonView.setText(null);
			cantonView.setHint(getString(R.string.select_ing));
			inCanton = 0;
			cantonAdapter = null;
			inCity = Integer.valueOf(((MyListItem) parent.getItemAtPosition(position)).code);
			initSpinnerCanton(((MyListItem) parent.getItemAtPosition(position)).code);
			//设置数据
			cityView.setText(((MyListItem) parent.getItemAtPosition(position)).name);
			cityView.setError(null);
			CitysDialog.dismiss();
		}
	}
	@SuppressLint("InflateParams")
	public void showCantonDialog() {

		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.user_addressprovie_list, null, false);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.canton_label);
		builder.setView(dialogView);
		ListView listViewCanton = (ListView) dialogView.findViewById(R.id.province_list);
		listViewCanton.setAdapter(cantonAdapter);
		listViewCanton.setOnItemClickListener(new SpinnerOnSelectedListenerCanton());
		CantonDialog = builder.create();
		CantonDialog.show();
	}

	class SpinnerOnSelectedListenerCanton implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Choosing a canton is the last step, so it resets nothing.
			inCanton = Integer.valueOf(((MyListItem) parent.getItemAtPosition(position)).code);
			//设置数据
			cantonView.setText(((MyListItem) parent.getItemAtPosition(position)).name);
			cantonView.setError(null);
			CantonDialog.dismiss();
		}
	}

	/**
	 * Rebuilds the city list for a province code. The city dialog reads cityAdapter, so this must
	 * run before showCitysDialog.
	 */
	public void initSpinnerCitys(String pcode) {
		listCitys = dbHelper.getDeliveryCities(pcode);
		cityAdapter = new LabelAdressSpinnerAdapter(getActivity(), getString(R.string.city_label), listCitys);


	}

	/**
	 * Same as initSpinnerCitys, one level down: the cantons of a city code feed cantonAdapter.
	 */
	public void initSpinnerCanton(String pcode) {
		listCantons = dbHelper.getDeliveryCantons(pcode);
		cantonAdapter = new LabelAdressSpinnerAdapter(getActivity(), getString(R.string.canton_label), listCantons);
	}

	/**
	 * Checks run in this order: receiver, phone, zip code, detail address, special characters,
	 * then province, city and canton. The region checks only set an error on the TextView and do
	 * not request focus.
	 */
	private boolean checkValue() {
		if (receiver.getText().toString().trim().equals("")) {
			receiver.setError(getString(R.string.input_receiver));
			receiver.requestFocus();
			return false;
		}
		String phone = userPhone.getText().toString().trim();

		if(StringUtils.isEmpty(phone)){
			userPhone.setError(getString(R.string.input_receiver_phone));
			userPhone.requestFocus();
			return false;
		}

		//含“-”或不超过8位按座机校验，否则按手机号校验
		if(phone.contains("-") || phone.length() <= 8){
			// For example, "12345678" (8 characters) goes to the landline check, and an 11-digit
			// number with no dash goes to isPhone.
			if(!StringUtils.isLandlinePhone(phone)){
				userPhone.setError(getString(R.string.input_phone_error));
				userPhone.requestFocus();
				return false;
			}
		}else{
			if(!StringUtils.isPhone(phone)){
				userPhone.setError(getString(R.string.input_phone_error));
				userPhone.requestFocus();
				return false;
			}
		}

		String zip = zipCode.getText().toString().trim();

		if(StringUtils.isEmpty(zip)){
			zipCode.setError(getString(R.string.input_zipCode));
			zipCode.requestFocus();
			return false;
		}

		// The emptiness check above uses the trimmed text, but this check gets the raw text.
		if(!checkPostCode(zipCode.getText().toString())){
			zipCode.setError(getString(R.string.input_zipCode_error));
			zipCode.requestFocus();
			return false;
		}


		if (Address_detail.getText().toString().trim().equals("")) {
			Address_detail.setError(getString(R.string.input_addressdetail));
			Address_detail.requestFocus();
			return false;
		}

		// Runs only after the receiver and address fields are known to be non-empty.
		if(!checkSpeical(receiver.getText().toString().trim())){
			receiver.setError("收件人中不能包含特殊字符");
			receiver.requestFocus();
			return false;
		}

		if(!checkSpeical(Address_detail.getText().toString().trim())){
			Address_detail.setError("详细地址中不能包含特殊字符");
			Address_detail.requestFocus();
			return false;
		}

		// Region checks come last, so text field errors are shown before a missing selection.
		if (inProvince == 0) {
			provinceView.setError(getString(R.string.select_city));
			return false;
		}

		if (inCity == 0) {
			cityView.setError(getString(R.string.select_canton));
			return false;
		}

		if (inCanton == 0) {
			cantonView.setError(getString(R.string.select_quxian));
			return false;
		}

		// The keyboard is hidden only when the whole form is valid.
		hideInput(Address_detail);
		return true;
	}

	public boolean checkPostCode(String params){
		// String.matches must match the whole input, so this accepts exactly six digits. "100000"
		// passes; "10000" and "1000000" fail.
		String regEx = "[0-9]\\d{5}(?!\\d)";
		return params.matches(regEx);
	}

	//检查是否有特殊字符
	public boolean checkSpeical(String params){

		// Each character is tested on its own and the first listed punctuation mark rejects the
		// string. An empty string has no characters, so it returns true.
		for(int i=0;i<params.length();i++){
			String contents = String.valueOf(params.charAt(i));
			if(isCheckSpeicalSucess(contents)){
				return false;
			}
		}

		return true;
	}
	public boolean isCheckSpeicalSucess(String params){
		// The one-character class holds ASCII and full-width punctuation. "#" or "，" matches and
		// is rejected; an ASCII "-", letters, digits and spaces do not match.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		return params.matches(regEx);
	}

	//保存地址
	private void saveAddress() {
		// The progress dialog is dismissed in both onFailure and onSuccess, so every result closes
		// it.
		final ProgressPopDialog dialog = new ProgressPopDialog();
		dialog.setMessage(getString(R.string.send_save));
		dialog.show(getFragmentManager(), "");

		SaveMemberDeliverRequest request = new SaveMemberDeliverRequest();
		request.Province = inProvince;
		request.City = inCity;
		request.Canton = inCanton;
		request.ZipCode = zipCode.getText().toString();

		// 0 for a new address; when editing, the model's addId is sent instead.
		request.AddID = model != null ? model.addId : 0;

		request.IsDefault = false;
		request.Mobile = userPhone.getText().toString();
		request.LastUseDate = null;
		request.Address = Address_detail.getText().toString();
		request.RecipientName = receiver.getText().toString();

		HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<GetContactResponse>() {
			@Override
			public void onFailure(int code, String errorMsg) {
				dialog.dismiss();

				// An empty server message falls back to the generic save-failed text.
				String toastText = StringUtils.isEmpty(errorMsg) ? getString(R.string.save_address_failed) : errorMsg;
				Toast.makeText(getActivity().getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(GetContactResponse response) {
				dialog.dismiss();
				Toast.makeText(getActivity().getApplicationContext(), R.string.save_common_address_success,
						Toast.LENGTH_SHORT).show();

				// The listener is optional; with none set, only the toast is shown.
				if (onEditFinishedListener != null) {
					onEditFinishedListener.setOnEditFinished(isAddNew);
				}
			}
		});
	}

	/**
	 * Must be set before a save finishes, because onSuccess reads the field at that moment.
	 */
	public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
		this.onEditFinishedListener = callBack;
	}


	/**
	 * Uses the given view's window token. HIDE_NOT_ALWAYS leaves the keyboard open if the user
	 * opened it explicitly.
	 */
	public void hideInput(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
