/*
 * Shows a full-window, non-cancellable list of router devices passed in at construction. onCreate
 * inflates router_list_dialog, binds the XRecyclerView, turns off its pull-to-refresh, and hands
 * the list to a RouterListAdapter built with the boolean flag. The confirm button does not dismiss
 * the dialog itself; it only notifies the listener, while the cancel button dismisses without
 * notifying.
 */
package com.zendelix.accelerator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.adapter.RouterListAdapter;
import com.zendelix.accelerator.model.RouterListModel;
import com.zendelix.accelerator.view.XRecyclerView;

import java.util.List;

/**
 * 设备列表显示
 */
public class RouterListDialog extends Dialog implements View.OnClickListener {
    
    @BindView(R.id.x_recycle) XRecyclerView mXrecycle;
    
    /**
     * Public, so code outside the dialog can reach the adapter; it is created only in onCreate and
     * is null before then.
     */
    public RouterListAdapter mRouterListAdapter;
    
    private Context mContext;
    
    private MyListener mMyListenter;
    
    /**
     * Held until onCreate, where it is passed to the adapter in a single call.
     */
    private List<RouterListModel.DataBean.DevListBean> mDev_list;
    
    private boolean mFlag;
    
    Context context;
    
    public RouterListDialog(@NonNull Context context, List<RouterListModel.DataBean.DevListBean> mdev_list, boolean flag) {
        super(context);
        mContext = context;
        mDev_list = mdev_list;
        mFlag = flag;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android refuses window features once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(mContext, R.layout.router_list_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        mRouterListAdapter = new RouterListAdapter(mContext, mFlag);
        mXrecycle.setLayoutManager(new LinearLayoutManager(context));
        mXrecycle.setPullRefreshEnabled(false);
        mXrecycle.noMoreLoading(false);
        mXrecycle.setAdapter(mRouterListAdapter);
        // The adapter is attached to the list view first and only then given the devices.
        mRouterListAdapter.addOnlyList(mDev_list);
    }
    
    @Override
    @OnClick({R.id.tv_true, R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismissal is left to the listener, so with no listener set this button has no
            // visible effect.
            case R.id.tv_true:
                if (mMyListenter != null) {
                    mMyListenter.onDismiss();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
    
    public void setMyListener(MyListener myListener) {
        mMyListenter = myListener;
    }
    
    public interface MyListener {
        void onDismiss();
    }
}
