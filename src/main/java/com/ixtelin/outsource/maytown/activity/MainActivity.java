/*
 * Hosts the app's main screen, where a radio group of five tabs drives a swipe-locked pager of
 * fragments and sets the action bar's title and visibility for each tab. In onCreate, push is
 * started before the base setup, then an update check runs, then the views are wired. Intents that
 * reach the running activity can switch tabs by setting a radio button, which goes through the
 * same checked-change path as a tap. A broadcast receiver registered while the views are wired is
 * unregistered in onDestroy. The back key needs two presses before the process exits.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.home.HomeFragment;
import com.ixtelin.outsource.maytown.home.MessageFragment;
import com.ixtelin.outsource.maytown.home.MineFragment;
import com.ixtelin.outsource.maytown.home.RankFragment;
import com.ixtelin.outsource.maytown.update.VersionChecker;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.Timer;

public class MainActivity extends ShareActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final int TAB_HOME = 0;
    private static final int TAB_RANK = 1;
    private static final int TAB_PUBLISH = 2;
    private static final int TAB_MESSAGE = 3;
    private static final int TAB_MINE = 4;

    /**
     * Static, so the pending-exit state belongs to the class rather than to one activity instance;
     * exitApp reads and sets it.
     */
    static Boolean exitPending = false;

    private RadioGroup tabGroup;
    private RadioButton homeRadio;
    private RadioButton messageRadio;
    private TextView msgDot;
    private CustomViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Holds a TAB_* value, which is also the pager index, because initViews adds the fragments in
     * TAB_* order.
     */
    private int currentTab = TAB_HOME;
    private BroadcastReceiver messageReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogUtil.i("onCreate .............");
        // Runs before super.onCreate, so push starts before the base activity is set up.
        startPush();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionBarTitle(getString(R.string.app_name));
        checkUpdate();
        // Must follow setContentView, because initViews looks up its views by id.
        initViews();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("onNewIntent onResume ");

        // A missing extra gives -1 and falls to the default branch, which returns without changing
        // the tab.
        int comeFrom = intent.getIntExtra("come_from", -1);
        switch (comeFrom) {
            case 6:
                // Checking the radio fires onCheckedChanged, which moves the pager, so only the
                // radio needs setting here.
                homeRadio.setChecked(true);
                break;
            // This value is accepted but leaves the current tab unchanged.
            case 3:
                break;
            case 4:
                // Selecting the message tab this way also hides the new-message dot through
                // onCheckedChanged.
                messageRadio.setChecked(true);
                break;
            default:
                return;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_RadioGroup);
        homeRadio = (RadioButton) findViewById(R.id.radio_home);
        messageRadio = (RadioButton) findViewById(R.id.radio_message);
        msgDot = (TextView) findViewById(R.id.text_msg_dot);
        // Called only after msgDot has been assigned, so the dot starts hidden.
        hideMessageDot();
        setActionBarVisibility(View.GONE);
        tabGroup.setOnCheckedChangeListener(this);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.bt_publish).setOnClickListener(this);
        fragments = new ArrayList<Fragment>();
        HomeFragment homeFragment = new HomeFragment();
        RankFragment rankFragment = new RankFragment();
        // A plain Fragment keeps the slot for TAB_PUBLISH so that the later pages keep their
        // indexes; publishing itself opens an activity from the bt_publish button.
        Fragment publishFragment = new Fragment();
        MessageFragment messageFragment = new MessageFragment();
        MineFragment mineFragment = new MineFragment();
        fragments.add(homeFragment);
        fragments.add(rankFragment);
        fragments.add(publishFragment);
        fragments.add(messageFragment);
        fragments.add(mineFragment);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // Setting the pager to TAB_HOME matches the initial value of currentTab, so the first
        // checked-change event compares against a consistent page.
        viewPager.setCurrentItem(TAB_HOME);

        messageReceiver = new MainBroadcastReceiver(MainActivity.this);
        // Listens for the "broad_cast" action; onDestroy unregisters this same receiver.
        registerReceiver(messageReceiver, new IntentFilter("broad_cast"));
    }

    VersionChecker versionChecker;
    /**
     * Creates the checker once and reuses it, so later calls only trigger checkForUpdate again.
     */
    private void checkUpdate() {
        if (versionChecker == null) {
            versionChecker = new VersionChecker(MainActivity.this, new MainUpdateListener(MainActivity.this));
        }
        versionChecker.checkForUpdate(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Super is never called, so the back key is handled only through exitApp, and every key
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

    private void exitApp() {
        // 判断2次点击事件时间
        if (!exitPending) {
            exitPending = true;
            ToastUtil.show(this, "再按一次退出程序");
            new Timer().schedule(new MainFlagResetTask(MainActivity.this), 2000);
        } else {
            finish();
            // Exits the whole process after finishing, not just this activity.
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("main onDestroy-----------");
        unregisterReceiver(messageReceiver);
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        switch (checkedId) {
            case R.id.radio_home:
                currentTab = TAB_HOME;
                setActionBarTitle(R.string.app_name);
                setActionBarVisibility(View.GONE);
                break;
            case R.id.radio_rank:
                currentTab = TAB_RANK;
                setActionBarTitle(R.string.main_tab_rank);
                setActionBarVisibility(View.VISIBLE);
                break;
            case R.id.radio_publish:
                currentTab = TAB_PUBLISH;
                setActionBarVisibility(View.VISIBLE);
                break;
            case R.id.radio_message:
                currentTab = TAB_MESSAGE;
                setActionBarTitle(R.string.main_tab_message);
                setActionBarVisibility(View.VISIBLE);
                hideMessageDot();
                break;
            case R.id.radio_mine:
                currentTab = TAB_MINE;
                setActionBarTitle(R.string.main_tab_mine);
                setActionBarVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Comparing first avoids resetting the pager when it already shows the selected page.
        if (viewPager.getCurrentItem() != currentTab) {
            viewPager.setCurrentItem(currentTab);
        }

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bt_publish:
                // The publish activity opens only when checkLogin returns true.
                if (checkLogin()) {
                    startActivity(new Intent(MainActivity.this, PublishActivity2.class));
                }
                break;
            default:
                break;
        }

    }
    /**
     * Shows the new-message dot; hideMessageDot hides it again.
     */
    public void showMessageDot() {
        // 显示新短信
        msgDot.setVisibility(View.VISIBLE);
    }

    /**
     * Called from initViews and whenever the message tab is selected.
     */
    public void hideMessageDot() {
        // 清除新短信
        msgDot.setVisibility(View.GONE);
    }

    /**
     * Serves pages straight from the activity's fragment list, so a page's position is its TAB_*
     * index and the page count is the list size.
     */
    public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        ArrayList<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
