package com.zendelix.accelerator.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one fragment per tab inside a single container. Each tab's fragment is created on its
 * first selection and afterwards only hidden and shown, so its state survives tab switches.
 */
public abstract class TabFragmentHelper {

    private static final String TAG_PREFIX = "TabFragmentHelper:";

    private final FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;

    public TabFragmentHelper(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * @return the fragment of a tab; called once per tab, on its first selection
     */
    protected abstract Fragment createFragment(int position);

    /**
     * @return the id of the container the fragments are placed in
     */
    protected abstract int getTabFrameLayout();

    /**
     * Called after the tab's fragment is shown; isFirst is true when it was just created.
     */
    protected abstract void onTabSelected(int position, boolean isFirst);

    public void switchFragment(int position) {
        String tag = TAG_PREFIX + position;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // A fragment restored by the framework (for example after the activity was recreated)
        // is found by its tag and reused instead of being added a second time.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        boolean isFirst = fragment == null;
        if (isFirst) {
            fragment = createFragment(position);
            if (fragment == null) {
                // Unknown position: nothing to show, the current tab stays.
                return;
            }
            transaction.add(getTabFrameLayout(), fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
        onTabSelected(position, isFirst);
    }
}
