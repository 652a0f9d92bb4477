/*
 * Screen that lists the devices passed in through the "equipment_info" extra and lets the user
 * tick some of them. It submits the ticked ids, an admin password and a message to
 * "/client/adminoperating" through AdminPresenter. Ticks flow from EquipmentListAdapter's listener
 * into mSelectedIds, and the submit button reads that list and shows the progress dialog.
 * onAdminOperating dismisses the dialog when the presenter answers. On success a ReminderDialog
 * appears whose button closes the screen; on failure the message is only shown as a toast.
 */
package com.zendelix.accelerator.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.EquipmentListAdapter;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.model.EquipmentInfoModel;
import com.zendelix.accelerator.presenter.AdminPresenter;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.view.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AdminActivity extends BaseActivity<AdminPresenter> implements AdminPresenter.AdminMvpView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.x_recycle)
    XRecyclerView mXRecycle;
    @BindView(R.id.et_liuyan)
    EditText mEtLiuyan;
    @BindView(R.id.et_admin_psw)
    EditText mEtAdminPsw;
    private EquipmentListAdapter mEquipmentListAdapter;
    /**
     * Device list from the intent; it also supplies the user id sent with the request.
     */
    List<EquipmentInfoModel.DataBean> mData;
    /**
     * Ids of the ticked devices, rebuilt by the adapter listener; empty until the user ticks one.
     */
    private ArrayList<Integer> mSelectedIds;

    @Override
    protected int getContentID() {
        return R.layout.activity_admin;
    }

    @Override
    protected void init() {
        mTvTitle.setText(getText(R.string.login_number_max));
        mSelectedIds = new ArrayList<>();
        mData = (List<EquipmentInfoModel.DataBean>) getIntent().getSerializableExtra("equipment_info");
        mEquipmentListAdapter = new EquipmentListAdapter(this);
        mXRecycle.setLayoutManager(new LinearLayoutManager(this));
        mXRecycle.setPullRefreshEnabled(false);
        mXRecycle.noMoreLoading(false);
        mXRecycle.setAdapter(mEquipmentListAdapter);
        mEquipmentListAdapter.addOnlyList(mData);
        mEquipmentListAdapter.setEquipmentListener(new EquipmentListAdapter.EquipmentListener() {
            @Override
            public void onEquipmentInfo() {
                // The selected ids are rebuilt from the flags on every change. This keeps
                // mSelectedIds matching the current ticks and stops repeated toggles from adding
                // duplicates.
                mSelectedIds.clear();
                for (EquipmentInfoModel.DataBean device : mData) {
                    if (device.isFlag()) {
                        mSelectedIds.add(device.getId());
                    }
                }
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.bt_tr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_tr:
                if (OtherUtils.IsTwoSecondClick()) {
                    String adminPsw = mEtAdminPsw.getText().toString();
                    String liuyan = mEtLiuyan.getText().toString();
                    // When nothing is ticked, only a toast is shown and no request is sent. A
                    // non-empty id list means mData has at least one entry, since every id comes
                    // from it, so mData.get(0) below cannot be out of range.
                    if (mSelectedIds.size() < 1) {
                        ToastUtil.show(getString(R.string.select_login_out_equipment));
                    } else {
                        showProgress();
                        // The user id is read from the first device alone.
                        mPresenter.getAdminOperating("/client/adminoperating", adminPsw, mData.get(0).getUser_id(), liuyan, mSelectedIds);
                    }
                }
                break;
        }
    }

    @Override
    protected AdminPresenter createPresenter() {
        return new AdminPresenter(this);
    }

    @Override
    public void onAdminOperating(boolean success, String message) {
        dismissProgress();
        // The dialog is shown before its detail text is set. Its listener finishes the screen
        // whatever position it reports.
        if (success) {
            ReminderDialog reminderDialog = new ReminderDialog(this, 14);
            reminderDialog.show();
            reminderDialog.mTvDetail.setText(message);
            reminderDialog.setMyListener(new ReminderDialog.MyListener() {
                @Override
                public void OnMyListener(int position) {
                    finish();
                }
            });

        } else {
            call2User(message);
        }
    }

}
