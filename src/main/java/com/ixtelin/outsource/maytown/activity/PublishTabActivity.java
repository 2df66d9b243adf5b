/*
 * Screen that shows the publish layout under a titled header with a back arrow and registers
 * itself as the click listener for three rows; its onClick tells the rows apart by view id, and
 * the lifecycle and request-result overrides only pass through to BaseActivity.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.view.View;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;

public class PublishTabActivity extends BaseActivity implements View.OnClickListener {


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before bindListeners, because findViewById there returns null
            // until the content view exists.
            setContentView(R.layout.activity_publish);

            setTitleWithLeft(getString(R.string.main_tab_publish), R.drawable.icon_nav_back);

            bindListeners();


        }

        /**
         * One shared listener, this activity, serves all three rows, so a new row needs both a
         * registration here and a case in onClick.
         */
        private void bindListeners() {
            findViewById(R.id.rlay_common_problem).setOnClickListener(this);
            findViewById(R.id.rlay_offical_weibo).setOnClickListener(this);
            findViewById(R.id.rlay_contact_us).setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Any id not listed, including other views given this listener, falls to the default
            // branch.
            switch (v.getId()) {
                case R.id.rlay_common_problem:  // 常见问题

                    break;
                case R.id.rlay_offical_weibo:   // 官方微博

                    break;
                case R.id.rlay_contact_us:  // 联系我们

                    break;
                default:

                    break;
            }
        }


        @Override
        protected void onRequestResult(int requestCode, Object resultObj, String resultDesc) {
            super.onRequestResult(requestCode, resultObj, resultDesc);

        }


        @Override
        protected void onResume() {
            super.onResume();

        }

        @Override
        protected void onPause() {
            super.onPause();


        }

        @Override
        protected void onDestroy() {
            super.onDestroy();

        }
    }
