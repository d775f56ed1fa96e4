/*
 * Shows a web page in a single BrowserFragment hosted by the FragmentGroupActivity base.
 * buildIntent stores the URL under "browser_url", and getPrimaryFragmentArguments copies that
 * extra into the fragment's arguments under the same key.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lottery.model.FragmentGroupActivity;
import com.lottery.sdk.browser.BrowserFragment;
import com.elnetec.chaoshengbo.R;

/**
 * 打开网页界面
 */
public class BrowserActivity extends FragmentGroupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
    }

    @Override
    protected void initPrimaryFragment() {
        // Index 0 is the only primary fragment requested.
        switchPrimaryFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int index) {
        // Returns the same class for every index.
        return BrowserFragment.class;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int index) {
        Bundle bundle = new Bundle();
        // Without the extra, the bundle carries a null URL.
        bundle.putString("browser_url", getIntent().getStringExtra("browser_url"));
        return bundle;
    }

    @Override
    protected int getPrimaryFragmentStubId() {
        return R.id.frame_container;
    }

    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("browser_url", url);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
