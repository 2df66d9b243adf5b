/*
 * Shows goods categories as a two-level expandable list built from a JSON category tree cached in
 * preferences. initViews turns each parsed Cates into a group row and each of its SecondCate
 * entries into a child row. These go into two parallel lists that the SimpleExpandableListAdapter
 * reads by position. Click, group-click and expand handling is handed to separate listener
 * classes, each given this activity.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.Cates;
import com.ixtelin.outsource.maytown.data.SecondCate;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.PrefStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatesActivity extends BaseActivity{

    /**
     * Group rows, one map per top-level category, with its name under the key "group". Index i
     * here pairs with index i of childData, and the key must match the adapter's from-array below.
     */
    private List<Map<String, String>>  groupData = new ArrayList<Map<String,String>>();
    private List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

    /**
     * Parsed category tree, in the same order as groupData, so a group position also indexes this
     * list. It stays null when no cached categories exist.
     */
    List<Cates> cates;
    private ExpandableListView groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cates);
        setTitleWithLeft(getString(R.string.goods_cate), R.drawable.icon_nav_back);
        initViews();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @SuppressWarnings("unchecked")
    protected void initViews(){
        // categories are read from the cached user preferences
        String cateStr = new PrefStore(this, "config_user_info").getString("preference_cates");
        // With no cached string both lists stay empty, but the adapter is still attached below and
        // shows an empty list.
        if(cateStr != null && cateStr.length() > 0){
            cates = JsonUtils.fromJson(cateStr, new CatesTreeTypeToken(this));
            for(Cates parentCate : cates){
                // Both lists only ever grow, so initViews must run once per activity instance or
                // the rows would repeat.
                Map<String, String> group = new HashMap<String, String>();
                group.put("group", parentCate.getName());
                groupData.add(group);
                List<SecondCate> seconds = parentCate.getSeconds();
                List<Map<String, String>>  childs = new ArrayList<Map<String,String>>();
                for(SecondCate secondCate : seconds){
                    Map<String, String> child = new HashMap<String, String>();
                    child.put("child", secondCate.getName());
                    childs.add(child);
                }
                childData.add(childs);
            }
        }

        groupList = (ExpandableListView)findViewById(R.id.elv_cates);
        SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(this, 
                groupData, R.layout.view_cate_group, new String[]{ "group" }, new int[] { R.id.tv_group }, 
                childData, R.layout.view_cate_child, new String[]{"child"}, new int[]{R.id.tv_cate_child});

        groupList.setAdapter(adapter);

        groupList.setOnChildClickListener(new CatesChildClickListener(this));
        groupList.setOnGroupClickListener(new CatesGroupClickListener(this));
        groupList.setOnGroupExpandListener(new CatesGroupExpandListener(this));
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onRequestResult(int requestCode, Object result, String rawData){
        super.onRequestResult(requestCode, result, rawData);
    }
    
    @Override
    protected void onHttpFailure(int requestCode){
        super.onHttpFailure(requestCode);
    }
}
