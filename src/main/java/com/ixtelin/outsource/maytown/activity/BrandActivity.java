/*
 * Loads the brand list into a BrandAdapter once the views are set up, and lets the user type a new
 * brand name and submit it. The list response (code 8198) replaces brands and refreshes the
 * adapter. The add response (code 8216) returns the brand to the caller with RESULT_OK and closes
 * the screen. Row taps are handled by BrandItemClickListener.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.adapter.BrandAdapter;
import com.ixtelin.outsource.maytown.data.BrandBean;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择或添加商品品牌
 */
public class BrandActivity extends BaseActivity implements View.OnClickListener {

	List<BrandBean> brands;
	private ListView listView;	// 列表视图
	private EditText inputView;
	private BrandAdapter adapter;			// 列表适配器

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_brand);
		setTitleWithLeft(getString(R.string.goods_brand), R.drawable.icon_nav_back);
		
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void initViews() {
		// Starts empty so the adapter has a list before the first response arrives.
		brands = new ArrayList<BrandBean>();
		listView = (ListView) findViewById(R.id.lv_brand);
		inputView = (EditText) findViewById(R.id.input_brand);
		(findViewById(R.id.send_brand)).setOnClickListener(this);
		listView.setOnItemClickListener(new BrandItemClickListener( this));
		adapter = new BrandAdapter( this, brands);
		listView.setAdapter(adapter);
		
		loadBrands();
	}
	
	public void loadBrands() {
		new MaytownApiClient( this).loadBrands(new HttpCallback(8198));
	}

	public void submitBrand(String brand){
		new MaytownApiClient( this).addBrand(brand, new HttpCallback(8216));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRequestResult(int requestCode, Object extra, String callbackMsg) {
		super.onRequestResult(requestCode, extra, callbackMsg);
		if (requestCode == 8198) {
			try {
				ResultListBean<BrandBean> resultListBean = JsonUtils.fromJson(callbackMsg, new BrandListTypeToken( this));
				if (resultListBean != null) {
					// The field is replaced, not merged; a null results list is passed to the
					// adapter as it is.
					brands = resultListBean.getResults();
					adapter.setBrands(brands);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 8216) {
			try {
				MsgBean<BrandBean> resultBean = JsonUtils.fromJson(callbackMsg, new BrandTypeToken( this));
				if (resultBean != null) {
					// Codes 0 and 1028 both count as success. Any other code keeps the screen open
					// without a message, and so does a null code, which throws and is caught
					// below.
					if(resultBean.getCode().equals("0")||resultBean.getCode().equals("1028")){
						Intent intent=new Intent();
						intent.putExtra("extra_brand", resultBean.getResults());
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onHttpFailure(int requestCode) {
		super.onHttpFailure(requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.send_brand:
			// The input is trimmed, so whitespace alone counts as empty and shows the toast
			// instead of sending a request.
			if(inputView.getText()!=null&&inputView.getText().toString().trim().length()>0){
				submitBrand(inputView.getText().toString().trim());
			}else{
				ToastUtil.show( this, "填个品牌名字吧");
			}
			break;
		}
	}

	
}
