package com.lottery.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * An activity showing one of several primary fragments in the container getPrimaryFragmentStubId.
 * Once the content view is set (onPostCreate of a fresh start) initPrimaryFragment runs; subclasses
 * then call switchPrimaryFragment(id), which shows that fragment, made on first use from
 * getPrimaryFragmentClass(id) and getPrimaryFragmentArguments(id), and hides the one shown before.
 */
public abstract class FragmentGroupActivity extends FragmentActivity {

    private static final String TAG_PREFIX = "primary_fragment_";

    private int mCurrentId = -1;

    protected abstract void initPrimaryFragment();

    protected abstract Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId);

    protected abstract Bundle getPrimaryFragmentArguments(int fragmentId);

    protected abstract int getPrimaryFragmentStubId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentId = savedInstanceState.getInt(TAG_PREFIX, -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAG_PREFIX, mCurrentId);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            initPrimaryFragment();
        }
    }

    public void switchPrimaryFragment(int fragmentId) {
        if (fragmentId == mCurrentId) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment current = fm.findFragmentByTag(TAG_PREFIX + mCurrentId);
        if (current != null) {
            ft.hide(current);
        }
        Fragment target = fm.findFragmentByTag(TAG_PREFIX + fragmentId);
        if (target == null) {
            target = Fragment.instantiate(this, getPrimaryFragmentClass(fragmentId).getName(),
                    getPrimaryFragmentArguments(fragmentId));
            ft.add(getPrimaryFragmentStubId(), target, TAG_PREFIX + fragmentId);
        } else {
            ft.show(target);
        }
        ft.commitAllowingStateLoss();
        mCurrentId = fragmentId;
    }
}
