/*
 * Collects a consignee's name, phone, area and detailed address, either blank or prefilled from a
 * Consignee passed in the intent, and saves it through MaytownApiClient. Tapping save goes to
 * saveEdit when a consignee was passed and to saveNew otherwise. Both run checkAndFill, show
 * progress and send a request whose code (4145 or 4105) comes back to onRequestResult. The area is
 * not typed: tapping it opens LocalAreaActivity, and onMessage writes the area text when a message
 * with code 554766624 arrives. With come_from 2, or when an edit changed nothing, the consignee is
 * handed back through the CallbackHolder callback before the screen finishes.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.Consignee;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.util.CallbackHolder;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.PhoneUtils;
import com.ixtelin.outsource.maytown.util.ToastUtil;

/**
 * 添加或编辑收货地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

	private TextView areaView;			// 城市/地区
	private EditText nameInput;			// 收货人姓名
	private EditText phoneInput;		// 联系电话
	private EditText addressInput;		// 详细地址
	private TextView saveButton;
	/**
	 * Set only when the intent carries a consignee; non-null means edit mode.
	 */
	private Consignee consignee;	// 收货地址
	/**
	 * Filled by checkAndFill and sent by saveEdit or saveNew; when editing it is the same object
	 * as consignee, not a copy.
	 */
	private Consignee editedConsignee;		// 收货地址
	/**
	 * Read from come_from; 2 makes a successful save return the consignee via sendResult instead
	 * of showing a toast.
	 */
	private int comeFrom = 1;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_add_address);
		
		setTitleWithLeft(getString(R.string.add_consignee_address), R.drawable.icon_nav_back);
		readExtras();
		initViews();
	}

	private void readExtras() {
		loadUserInfo();
		Intent intent = getIntent();
		if (intent != null) {
			// Without this extra, consignee stays null and the screen works as a new-address form.
			if(intent.hasExtra("consignee")){
				consignee = (Consignee) intent.getSerializableExtra("consignee");
			}
			// A missing come_from falls back to 1, the toast-and-finish path.
			comeFrom = intent.getIntExtra("come_from", 1);
		}
	}

	private void initViews() {
		areaView = (TextView) findViewById(R.id.et_address_area);
		nameInput = (EditText) findViewById(R.id.et_name);
		phoneInput = (EditText) findViewById(R.id.et_mobile);
		addressInput = (EditText) findViewById(R.id.et_address_des);
		saveButton = (TextView) findViewById(R.id.tv_save);
		areaView.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		if (consignee != null) {
			areaView.setText(consignee.getArea());
			nameInput.setText(consignee.getName());
			phoneInput.setText(consignee.getPhone());
			addressInput.setText(consignee.getAddress());
		}
	}

	@Override
	protected void onRequestResult(int requestCode, Object extra, String callbackMsg) {
		super.onRequestResult(requestCode, extra, callbackMsg);
		// Add response: a null parse result counts as failure and keeps the screen open with a
		// toast.
		if (requestCode == 4105) {
			dismissProgress();
			MsgBean<Consignee> addressBean = JsonUtils.fromJson(callbackMsg, new AddAddressConsigneeToken( this));
			if (addressBean != null) {
				// Only come_from 2 hands the saved consignee back; any other value shows the
				// success toast and finishes.
				if (comeFrom == 2) {
					Consignee address = addressBean.getResults();
					sendResult(address);
				} else {
					ToastUtil.show(this, getString(R.string.toast_add_address_success));
					finish();
				}
			} else {
				ToastUtil.show(this, getString(R.string.toast_add_address_fail));
			}
		}
		
		// 4145 is the request code that saveEdit gives its HttpCallback; handled the same way as 4105.
		if (requestCode == 4145) {
			dismissProgress();
			MsgBean<Consignee> addressBean = JsonUtils.fromJson(callbackMsg, new AddAddressConsigneeToken( this));
			if (addressBean != null) {
				if (comeFrom == 2) {
					Consignee address = addressBean.getResults();
					sendResult(address);
				} else {
					ToastUtil.show(this, getString(R.string.toast_add_address_success));
					finish();
				}
			} else {
				ToastUtil.show(this, getString(R.string.toast_add_address_fail));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.et_address_area:	// 请选择城市/地区
			intent = new Intent(this, LocalAreaActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_save:			// 保存
			if (consignee != null) {
				saveEdit();
			} else {
				saveNew();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first problem with a toast: name, phone,
	 * phone format, area, then address. Returns true only when editedConsignee is ready to send.
	 */
	private boolean checkAndFill(boolean isEdit) {
		String consigneeName = nameInput.getText().toString();
		if (isBlank(consigneeName)) {
			ToastUtil.show(this, getString(R.string.toast_print_consignee_name));
			return false;
		}
		String consigneePhone = phoneInput.getText().toString();
		if (isBlank(consigneePhone)) {
			ToastUtil.show(this, getString(R.string.toast_print_consignee_phone));
			return false;
		}
		
		if(!PhoneUtils.isValidPhone(consigneePhone)){
			ToastUtil.show(this, getString(R.string.toast_phone_is_illegal));
			return false;
		}

		String consigneeArea = areaView.getText().toString();
		if (isBlank(consigneeArea)) {
			ToastUtil.show(this, getString(R.string.toast_print_consignee_area));
			return false;
		}
		String consigneeAddress = addressInput.getText().toString();
		if (isBlank(consigneeAddress)) {
			ToastUtil.show(this, getString(R.string.toast_print_consignee_address));
			return false;
		}
		
		// An edit whose four values all equal the original sends the original back and returns
		// false, so no request is made; e.g. saving an untouched form finishes the screen at once.
		if (isEdit) {
			if (consigneeName.equals(consignee.getName())
					&& consigneePhone.equals(consignee.getPhone())
					&& consigneeArea.equals(consignee.getArea())
					&& consigneeAddress.equals(consignee.getAddress())) {
				sendResult(consignee);
				return false;
			} else {
				// Reuses the passed-in object, so consignee itself holds the edited values even
				// before the server answers.
				editedConsignee = consignee;
				editedConsignee.setName(consigneeName);
				editedConsignee.setAddress(consigneeAddress);
				editedConsignee.setArea(consigneeArea);
				editedConsignee.setPhone(consigneePhone);
				editedConsignee.setMember_id(userId);
			}
		}else{
			editedConsignee = new Consignee();
			editedConsignee.setAddress(consigneeAddress);
			editedConsignee.setArea(consigneeArea);
			editedConsignee.setName(consigneeName);
			editedConsignee.setPhone(consigneePhone);
			editedConsignee.setMember_id(userId);
		}
		return true;
	}

	private void saveEdit() {
		boolean result = checkAndFill(true);
		if (!result) {
			return;
		}
		// The progress shown here is dismissed in onRequestResult for 4145.
		showProgress(null);
		new MaytownApiClient( this).updateConsignee(editedConsignee,new HttpCallback(4145));
	}
	
	private void saveNew() {
		boolean result = checkAndFill(false);
		if (!result) {
			return;
		}
		showProgress(null);
		new MaytownApiClient( this).saveAddress(editedConsignee,new HttpCallback(4105));
	}

	@Override
	public boolean onMessage(Message msg) {
		switch (msg.what) {
		// This message code carries the area text as a String in obj.
		case 554766624:
			String currentCity = (String) msg.obj;
			areaView.setText(currentCity);
			break;
		}
		return super.onMessage(msg);
	}

	/**
	 * Posts the consignee under code 286331158 to the CallbackHolder callback, if one is
	 * registered, then finishes; Message.obtain leaves arg1 at 0.
	 */
	private void sendResult(Consignee consignee) {
		Message msg = Message.obtain();
		msg.what = 286331158;
		msg.obj = consignee;
		
		Handler.Callback callback = CallbackHolder.getInstance().getCallback();
		if (null != callback) {
			callback.handleMessage(msg);
		}
		
		finish();
	}
}
