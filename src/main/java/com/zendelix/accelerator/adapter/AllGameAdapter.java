package com.zendelix.accelerator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.download.api.DownloadManagerImpl;
import com.zendelix.accelerator.download.callback.DownloadListener;
import com.zendelix.accelerator.download.exception.DownloadException;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.ui.LoadActivity;
import com.zendelix.accelerator.utils.MessageEvent;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.viewHolder.GameViewHolder;
import com.tao.admin.loglib.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for the game list that also drives per-row downloads. Row status codes used here: 0
 * idle, 1 paused, 2 downloading, 5 downloaded, and 6 opens game info instead of downloading.
 */
public class AllGameAdapter extends BaseRecyclerAdapter<GamesInfoModel.GamesModel, GameViewHolder> {
    private final Context mContext;
    boolean isClick;

    private boolean mIsWifi;
    ArrayList<Integer> mPositions;
    /**
     * Maps download URL to row index, because the listener callbacks only receive a URL.
     * mPositions lists every row that has started a download, so initDownloadInfo can reset them.
     * Both hold indices, so they only stay valid while mDataSet keeps the same order.
     */
    private HashMap<String, Integer> positionMap;
    /**
     * One listener is shared by all downloads. Each callback finds its row by URL and then redraws
     * the whole list.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onSuccess(String url, String path) {
            // Status 5 with progress 100 means the next tap on the row installs the file.
            int position = positionMap.get(url);
            mDataSet.get(position).setPath(path);
            mDataSet.get(position).setStatus(5);
            mDataSet.get(position).setProgress(100);
            notifyDataSetChanged();
        }

        @Override
        public void onFailure(String url, DownloadException exception) {
            ToastUtil.i("allgame--->", exception.toString());
            Logger.i("GameDownloadException--->", url + ":" + exception.toString());
            // Back to status 0, so the next tap starts a fresh download. The entry is also dropped
            // from the manager.
            int position = positionMap.get(url);
            mDataSet.get(position).setStatus(0);
            ToastUtil.show(mContext.getString(R.string.download_failed));
            mDataSet.get(position).setException(exception);
            DownloadManagerImpl.getInstance(mContext).remove(mDataSet.get(position), downloadListener);
            notifyDataSetChanged();
        }

        @Override
        public void onPaused(GamesInfoModel.GamesModel downloadRequest) {
            // Copies length, existing size, path and progress from the manager's request into the
            // row, so a later resume continues from them. Status 1 makes the next tap resume.
            int position = positionMap.get(downloadRequest.getDownloadUrl());
            mDataSet.get(position).setStatus(1);//点击继续
            mDataSet.get(position).setLength(downloadRequest.getLength());
            mDataSet.get(position).setFileName(downloadRequest.getFileName());
            mDataSet.get(position).setExistSize(downloadRequest.getExistSize());
            mDataSet.get(position).setPath(downloadRequest.getPath());
            mDataSet.get(position).setProgress(downloadRequest.getProgress());
            notifyDataSetChanged();
        }

        @Override
        public void onDownloading(String url, int progress, long speed) {
            int position = positionMap.get(url);
            mDataSet.get(position).setStatus(2);
            mDataSet.get(position).setProgress(progress);
            // While a finger is down on a state button, progress ticks skip the full redraw, so
            // rows are not rebound in the middle of a press.
            if (!isClick) {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onRemoved(String url) {

        }

        @Override
        public void onStart(String url) {

        }
    };


    public AllGameAdapter(Context context) {
        if (positionMap == null) {
            this.positionMap = new HashMap<>();
            this.mPositions = new ArrayList<>();
        } else {
            positionMap.clear();
            mPositions.clear();
        }
        this.mContext =context;
    }


    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.all_game_item, parent, false);
        return new GameViewHolder(rootView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull  final GameViewHolder holder,  final int position) {
        holder.bindData(mDataSet.get(position));
        // onDownload reads the row index back from this tag. The partial rebind refreshes it too.
        holder.mLlState.setTag(position);
        // Only records press state for the progress callback. Returning false lets the click
        // listener below still fire.
        holder.mLlState.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        isClick = true;
                        break;
                    case MotionEvent.ACTION_UP://抬起
                        isClick = false;
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        break;
                    case MotionEvent.ACTION_CANCEL://取消 (the list scrolled): no longer pressed
                        isClick = false;
                        break;
                }
                return false;
            }
        });
        holder.mLlState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.i("allgame--->","onBindViewHolder1");
                // Users who are not logged in go to the login screen. Status 6 posts the game-info
                // event; while accelerating, dialog 19 must be confirmed first.
                if (Constant.IS_LOGIN) {
                    if(mDataSet.get(position).getStatus() == 6) {
                        if (Constant.IS_ACCELERATOR) {
                            final ReminderDialog dialog = new ReminderDialog(mContext, 19);
                            dialog.show();
                            dialog.setMyListener(new ReminderDialog.MyListener() {
                                @Override
                                public void OnMyListener(int which) {
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MOBILE_GAME_INFO, mDataSet.get(position)));
                                }
                            });
                        } else {
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MOBILE_GAME_INFO, mDataSet.get(position)));
                        }
                    } else if (OtherUtils.isWifi()) {
                        onDownload(v);
                    } else {
                        if (mIsWifi) {
                            onDownload(v);
                        } else {
                            final ReminderDialog dialog = new ReminderDialog(mContext, 17);
                            dialog.show();
                            dialog.setMyListener(new ReminderDialog.MyListener() {
                                @Override
                                public void OnMyListener(int which) {
                                    mIsWifi = true;
                                    onDownload(v);
                                }
                            });
                        }
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoadActivity.class));
                }


            }
        });

        // The game icon always opens game info, with the same login and accelerating checks as the
        // status-6 path.
        holder.mIvGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.IS_LOGIN) {
                    if (Constant.IS_ACCELERATOR) {
                        final ReminderDialog dialog = new ReminderDialog(mContext, 19);
                        dialog.show();
                        dialog.setMyListener(new ReminderDialog.MyListener() {
                            @Override
                            public void OnMyListener(int which) {
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MOBILE_GAME_INFO, mDataSet.get(position)));
                            }
                        });
                    } else {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.MOBILE_GAME_INFO, mDataSet.get(position)));
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoadActivity.class));
                }
            }
        });
    }

    /**
     * Removes each tracked download from the manager and resets its row to idle with no path,
     * length -1 and zero progress; rows already idle (0) or installed (6) stay as they are. It
     * then shuts the manager down and empties both lookup tables.
     */
    public void initDownloadInfo(){
        //重置所有记录过的下载项的状态，并清空记录
        if (mPositions != null) {
            for (Integer position : mPositions) {
                if (mDataSet.get(position).getStatus() != 0 &&
                        mDataSet.get(position).getStatus() != 6) {
                    DownloadManagerImpl.getInstance(mContext).remove(mDataSet.get(position), downloadListener);
                    mDataSet.get(position).setPath("");
                    mDataSet.get(position).setStatus(0);
                    mDataSet.get(position).setLength(-1);
                    mDataSet.get(position).setExistSize(0);
                    mDataSet.get(position).setProgress(0);
                    mDataSet.get(position).setStatus(0);
                }
            }
            DownloadManagerImpl.getInstance(mContext).onDestroy();
            positionMap.clear();
            mPositions.clear();
            notifyDataSetChanged();
        }
    }
    private void onDownload(View view) {
        int position = (int) view.getTag();
        // Registers the URL-to-row mapping only the first time a row is tapped, so repeated taps
        // do not duplicate it.
        if (!mPositions.contains(position)) {
            ToastUtil.i("allgame--->",position + "进来了--->" + mDataSet.get(position).getStatus() + mDataSet.get(position).getDownloadUrl());
            positionMap.put(mDataSet.get(position).getDownloadUrl(), position);
            mPositions.add(position);
        }
        int status = mDataSet.get(position).getStatus();
        // A tap acts according to status: 0 starts, 1 resumes, 2 pauses, 5 installs and drops the
        // entry from the manager. Any other status does nothing.
        switch (status) {
            case 0:
                DownloadManagerImpl.getInstance(mContext).download(mDataSet.get(position), downloadListener);
                break;
            case 1:
                DownloadManagerImpl.getInstance(mContext).resume(mDataSet.get(position));
                break;
            case 2:
                ToastUtil.i("allgame--->", "pause");
                DownloadManagerImpl.getInstance(mContext).pause(mDataSet.get(position));
                break;
            case 5:
                installFile(mDataSet.get(position).getPath());
                DownloadManagerImpl.getInstance(mContext).remove(mDataSet.get(position), downloadListener);
                break;
        }
    }
    /**
     * 安装文件
     *
     * @param loc 文件路径
     */
    private void installFile(String loc) {
        if (!TextUtils.isEmpty(loc)) {
            if (!loc.endsWith(".xapk") && !loc.endsWith(".XAPK")) {
                File file = new File(loc);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(mContext,
                            App.app.getPackageName() + ".provider", file);
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setData(contentUri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                } else {
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    //设置intent的Action属性
                    intent.setAction(Intent.ACTION_VIEW);
                    //设置intent的data和Type属性。
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    //设置FLAG_ACTIVITY_NEW_TASK
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.INSTALL_XAPK_GAME, loc));
            }
        }
    }


    /**
     * A payload refresh only rebinds data and the tag. The click listeners set by the full bind
     * stay in place.
     */
    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position, @NonNull List<Object> payloads) {
        /**
         * 局部刷新：使用notifyItemChanged(position ,payLoad)方法刷新Item时
         * 会调用onBindViewHolder(VH holder, int position, List<Object> payloads)。
         */
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindData(mDataSet.get(position));
            holder.mLlState.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        if (mDataSet != null) {
            return mDataSet.size();
        }
        return 0;
    }
}
