/*
 * Shows size grids for the second-level category passed in the intent as extra_cate. When its
 * parent name is 衣服, two grids show jacket and pant sizes; otherwise the second section is hidden
 * and the first shows shoe sizes. initViews builds the adapters and then requests all sizes once.
 * The reply under tag 8199 is parsed into Sizes, and its lists are handed to whichever adapters
 * were created. Item clicks go to SizeItemClickListener and PantsSizeItemClickListener, which
 * receive this activity.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.adapter.SizeAdapter;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.SecondCate;
import com.ixtelin.outsource.maytown.data.SizeBean;
import com.ixtelin.outsource.maytown.data.Sizes;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.widget.MyGridView;

import java.util.List;

public class SizeActivity extends BaseActivity {
	
	private MyGridView clothesGrid; //衣服
	private MyGridView pantsGrid; //裤子
	private TextView clothesSizeText;
	private TextView pantsSizeText;
	private SizeAdapter clothesAdapter; //衣服adapter
	private SizeAdapter pantsAdapter;
	private Sizes sizeData;
	/**
	 * These three lists are null until the 8199 reply sets them, so the adapters start with null
	 * lists.
	 */
	List<SizeBean> jackets; 
	List<SizeBean> pants; 
	List<SizeBean> shoes; 
	/**
	 * Read once from the intent. When it is null, no adapter is created or set, and the 8199 reply
	 * updates nothing on screen.
	 */
	SecondCate cate;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_size);
		setTitleWithLeft(getString(R.string.goods_size), R.drawable.icon_nav_back);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Adapters are created before any sizes arrive, while the size lists are still unset.
	 * onRequestResult fills them when 8199 returns.
	 */
	protected void initViews() {
		cate = (SecondCate) getIntent().getSerializableExtra("extra_cate");
		View clothesSize = findViewById(R.id.clothes_size);
		// Both sections use the same inner ids, so each grid and label is found inside its own
		// container view instead of from the activity.
		clothesGrid = (MyGridView) clothesSize.findViewById(R.id.gv_items);
		clothesSizeText = (TextView) clothesSize.findViewById(R.id.selete_size);
		View pantsSize = findViewById(R.id.pants_size);
		pantsGrid = (MyGridView) pantsSize.findViewById(R.id.gv_items);
		pantsSizeText = (TextView) pantsSize.findViewById(R.id.selete_size);
		if(cate != null){
			// onRequestResult repeats this parent-name test, so both must agree: pantsAdapter
			// exists only in the 衣服 case.
			if(cate.getF_name().equals("衣服")){
				clothesAdapter = new SizeAdapter(this, jackets);
				pantsAdapter = new SizeAdapter(this, pants);
				clothesSizeText.setText("衣服");
				pantsSizeText.setText("裤子");
				clothesGrid.setAdapter(clothesAdapter);
				pantsGrid.setAdapter(pantsAdapter);
			}else{
				pantsSize.setVisibility(View.GONE);
				clothesAdapter = new SizeAdapter(this, shoes);
				clothesSizeText.setText("鞋子");
				clothesGrid.setAdapter(clothesAdapter);
			}
		}
		clothesGrid.setOnItemClickListener(new SizeItemClickListener(this));
		// Both listeners are attached even when the pants section is hidden.
		pantsGrid.setOnItemClickListener(new PantsSizeItemClickListener(this));
		
		loadSizes();
	}

	public void loadSizes() {
		MaytownApiClient client = new MaytownApiClient(this);
		client.loadClothesSizes(new HttpCallback(8199));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void itemClickClothesSize() {
		
	}

	@Override
	protected void onRequestResult(int type, Object extra, String json) {
		super.onRequestResult(type, extra, json);
		if (type == 8199) {
			// All three lists are stored before the category test, whichever grids are shown. Any
			// exception, for example getResults returning null, is printed, and the grids keep
			// what they had before.
			try {
				MsgBean<Sizes> bean = JsonUtils.fromJson(json, new SizesTypeToken(this));
				if (bean != null) {
					
					sizeData = bean.getResults();
					jackets = sizeData.getJackets();
					pants = sizeData.getPants();
					shoes = sizeData.getShoes();
					if(cate != null){
						if(cate.getF_name().equals("衣服")){
							clothesAdapter.setSizes(jackets);
							pantsAdapter.setSizes(pants);
						}else{
							clothesAdapter.setSizes(shoes);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onHttpFailure(int type) {
		super.onHttpFailure(type);

	}

}
