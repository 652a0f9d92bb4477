/*
 * Hosts the mobile and console game lists in one container and switches between them with two tab
 * buttons. The current tab is recorded in the static Constant.IS_MOBILE_GAME, which is shared
 * state that other code may read. initFirst adds both children, hides them and shows the mobile
 * list. A click swaps visibility and button styles only when the tab actually changes. The search
 * button opens SearchGameActivity with the mobile fragment's game list.
 */
package com.zendelix.accelerator.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.ui.SearchGameActivity;

import java.io.Serializable;

/*游戏上得类型*/
@SuppressLint("ValidFragment")
public class GameTypeFragment extends BaseFragment {


    @BindView(R.id.bt_mobile)
    Button mBtMobile;
    @BindView(R.id.bt_console)
    Button mBtConsole;

    private MobileGameFragment mMobileGameFragment;
    private ConsoleGameFragment mConsoleGameFragment;

    /**
     * The Bundle is empty, so any future arguments would be added here before setArguments.
     */
    public static GameTypeFragment newInstance(){
        Bundle args = new Bundle();
        GameTypeFragment fragment = new GameTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getContentID() {
        return R.layout.fragment_game_type;
    }

    @Override
    protected void initFirst() {
        // Reset to true so the shared flag matches the mobile list, which is shown below, each
        // time the view is built.
        Constant.IS_MOBILE_GAME = true;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mMobileGameFragment = MobileGameFragment.newInstance();
        mConsoleGameFragment = ConsoleGameFragment.newInstance();
        // Both instances were just created, so these checks pass and both children are added,
        // sharing one tag.
        if (!mConsoleGameFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_game, mConsoleGameFragment,GameTypeFragment.class.getName());
        }
        if (!mMobileGameFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_game, mMobileGameFragment,GameTypeFragment.class.getName());
        }
        // Both children are hidden first and then the mobile list is shown, so only one is visible
        // after the commit.
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(mMobileGameFragment);
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the cost of the change possibly not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The null checks let this run before the child fragments exist, in which case it does
     * nothing.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (mMobileGameFragment != null) {
            fragmentTransaction.hide(mMobileGameFragment);
        }
        if (mConsoleGameFragment != null) {
            fragmentTransaction.hide(mConsoleGameFragment);
        }
    }

    @OnClick({R.id.bt_console, R.id.bt_mobile,R.id.iv_search})
    public void onClick(View view) {
        Bundle bundle = null;
        FragmentTransaction transaction = null;
        switch (view.getId()) {
            case R.id.bt_console:
                // The guard makes a second tap on the active tab do nothing, so the transaction
                // and restyling only run when the tab really changes.
                if (Constant.IS_MOBILE_GAME) {
                    //手游转端游
                    Constant.IS_MOBILE_GAME = false;
                    mBtConsole.setBackgroundResource(R.drawable.game_type_right_bg_press);
                    mBtConsole.setTextColor(getResources().getColor(R.color.game_type_press));
                    mBtMobile.setBackgroundResource(R.drawable.game_type_left_bg_normal);
                    mBtMobile.setTextColor(getResources().getColor(R.color.game_type_nomal));
                    transaction = fragmentManager.beginTransaction();
                    transaction.hide(mMobileGameFragment);
                    transaction.show(mConsoleGameFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;

            case R.id.bt_mobile:
                if (!Constant.IS_MOBILE_GAME) {
                    //端游转手游
                    Constant.IS_MOBILE_GAME = true;
                    mBtMobile.setBackgroundResource(R.drawable.game_type_left_bg_press);
                    mBtMobile.setTextColor(getResources().getColor(R.color.game_type_press));
                    mBtConsole.setBackgroundResource(R.drawable.game_type_right_bg_normal);
                    mBtConsole.setTextColor(getResources().getColor(R.color.game_type_nomal));
                    transaction = fragmentManager.beginTransaction();
                    transaction.hide(mConsoleGameFragment);
                    transaction.show(mMobileGameFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;

            case R.id.iv_search:
                Intent intent = new Intent(getActivity(),SearchGameActivity.class);
                bundle = new Bundle();
                // Passes the mobile list as it stands at the moment of the click. The list must be
                // Serializable for the cast and the extra to work.
                bundle.putSerializable("gameinfo",(Serializable)mMobileGameFragment.mAllDate);
                intent.putExtras(bundle);
                // Started from the fragment, so the result for request code 1100 comes back to
                // this fragment's onActivityResult.
                startActivityForResult(intent,1100);
                break;
        }
    }
}
