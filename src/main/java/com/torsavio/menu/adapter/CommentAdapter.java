/*
 * Shows a list of comments in a RecyclerView, one row each with avatar, name, date, text, a
 * horizontal picture strip, a reply label, like state and a delete link. Like, unlike and delete
 * requests each start a new thread that calls NetSubscribe. A like response is written back into
 * the shared data list, and the row is refreshed with the NOTIFY_SUPPORT payload so that only the
 * thumb icon and count are rebound. A successful delete is only reported to the registered
 * listener through onDeleteSuccess. All binding goes through the three-argument onBindViewHolder,
 * which forwards to OneViewHolder.bind.
 */
package com.torsavio.menu.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.torsavio.menu.R;
import com.torsavio.menu.activity.CommentActivity;
import com.torsavio.menu.bean.response.SupportMenuResponseBean;
import com.torsavio.menu.bean.response.databean.CommentBean;
import com.torsavio.menu.dialog.ChoiseDialogInterface;
import com.torsavio.menu.dialog.MarsChoiseDialog;
import com.torsavio.menu.utils.CommonUtils;
import com.torsavio.menu.utils.GsonUtils;
import com.torsavio.menu.utils.ToastUtil;
import com.torsavio.menu.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Backing list for the rows. setData replaces it, and the like callbacks change its entries by
     * the position captured when the row was bound.
     */
    private ArrayList<CommentBean> data = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;
    private Activity context;
    private final String TAG = CommentAdapter.class.getSimpleName();
    /**
     * Holds the delete-confirmation dialog created by the most recent tap on a row's delete link.
     */
    public MarsChoiseDialog marsChoiseDialog;
    /**
     * Reassigned in every onCreateViewHolder call, so it refers only to the holder created last.
     */
    private OneViewHolder oneViewHolder;
    /**
     * Payload tag for notifyItemChanged. bind compares the first payload with it to decide on a
     * like-only refresh instead of a full bind.
     */
    public final int NOTIFY_SUPPORT = 10086;

    public CommentAdapter(Activity context) {
        this.context = context;
    }

    /**
     * 取消点赞评论
     */
    private void cancelSupportComment(int position, int commentId, int menuId, String userId) {
        // The work runs on a new thread, which is why checkIfUserIdNotNull posts its toast through
        // runOnUiThread. The request uses the user id read from UserLocalDataUtil at call time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (checkIfUserIdNotNull()) {
                    NetSubscribe.cancelSupportComment(commentId, menuId, UserLocalDataUtil.getUserId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d(TAG, "cancelSupportComment : " + result);
                            SupportMenuResponseBean supportMenuResponseBean = GsonUtils.fromJson(result, SupportMenuResponseBean.class);
                            // The position was captured at bind time, and the list may have shrunk
                            // or been replaced since then. For example, position 5 with a
                            // three-entry list skips the update.
                            if (position >= 0 && position < data.size()) {
                                // The server's isSupport and supportTotal overwrite the local
                                // values, so the count shown comes from the response and is not
                                // changed locally.
                                data.get(position).setIsSupport(supportMenuResponseBean.getData().getIsSupport());
                                data.get(position).setSupportNum(supportMenuResponseBean.getData().getSupportTotal());
                            }
                            // The payload makes bind update only the thumb icon and count, without
                            // reloading the avatar or rebuilding the picture adapter.
                            notifyItemChanged(position, NOTIFY_SUPPORT);
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            ToastUtil.refreshToast(context, errorMsg, Toast.LENGTH_SHORT);
                        }
                    }));
                }
            }
        }).start();
    }

    public ArrayList<CommentBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // setData can store null, so a null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onDeleteSuccess(int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is a single view type, so every row is inflated from item_comment, whatever
            // the value of viewType.
            oneViewHolder = new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
            return oneViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Positions past the end of the list are skipped and leave the holder as it was.
        if (data != null && data.size() > position) {
            holder.bind(data.get(position), position, payloads);
        }
    }

    /**
     * Left empty because RecyclerView calls the payload overload above, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible through getData
     * and the like callbacks. Then it redraws every row.
     */
    public void setData(ArrayList<CommentBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class OneViewHolder extends com.torsavio.menu.adapter.BaseViewHolder {
        private View itemView;
        private ImageView mAvatar_iv;
        private TextView mItem_username_tv;
        private TextView mItem_date;
        private TextView mItem_comment_content_tv;
        private RecyclerView mPic_rv;
        private RelativeLayout mItem_reply_rl;
        private TextView mItem_reply_tv;
        private TextView mThumb_up_num;
        private ImageView mThumb_up_iv;
        private TextView mDelete_tv;

        public OneViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mAvatar_iv = itemView.findViewById(R.id.avatar_iv);
            mItem_username_tv = itemView.findViewById(R.id.item_username_tv);
            mItem_date = itemView.findViewById(R.id.item_date);
            mItem_comment_content_tv = itemView.findViewById(R.id.item_comment_content_tv);
            mItem_reply_rl = itemView.findViewById(R.id.item_reply_rl);
            mItem_reply_tv = itemView.findViewById(R.id.item_reply_tv);
            mThumb_up_iv = itemView.findViewById(R.id.thumb_up_iv);
            mThumb_up_num = itemView.findViewById(R.id.thumb_up_num);
            mDelete_tv = itemView.findViewById(R.id.delete_tv);

            mPic_rv = itemView.findViewById(R.id.pic_rv);
            // The horizontal layout manager and the 20-unit spacing decoration are set once per
            // holder. Adding the decoration in bind instead would stack another one on each
            // rebind.
            LinearLayoutManager gvLineLayout = new LinearLayoutManager(context);
            gvLineLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            mPic_rv.setLayoutManager(gvLineLayout);
            mPic_rv.addItemDecoration(new SpaceItemDecoration(20));
        }

        /**
         * Returns the row view passed to the constructor. The delete dialog receives it as its
         * view argument.
         */
        public static View getItemView(OneViewHolder holder) {
            return holder.itemView;
        }

        @Override
        public void bind(Object object, int position, @NonNull List<Object> payloads) {
            if (object != null) {
                CommentBean item = (CommentBean) object;
                // An empty payload list means a full bind of every view. A non-empty list is
                // handled below as a partial refresh.
                if (payloads.isEmpty()) {
                    // The avatar is cropped to a circle, and the default user icon is shown while
                    // loading and when loading fails.
                    Glide.with(context).load(item.getPhotoUrl())
                            .error(R.mipmap.icon_user_avatar).placeholder(R.mipmap.icon_user_avatar)
                            .transform(new CircleCrop()).into(mAvatar_iv);
                    if (item.getNickName() != null && !item.getNickName().equals("")) {
                        mItem_username_tv.setText(item.getNickName());
                    } else {
                        mItem_username_tv.setText("");
                    }
                    // The picture URLs are derived from the comment by CommonUtils. The same list
                    // is used for the strip, its visibility and the viewer bundle.
                    final ArrayList<String> picList = CommonUtils.getImgStrArray(item);
                    //设置适配器显示图片列表
                    PicViewAdapter picViewAdapter = new PicViewAdapter(context, null);
                    mPic_rv.setAdapter(picViewAdapter);
                    picViewAdapter.setData(picList);
                    picViewAdapter.notifyDataSetChanged();
                    picViewAdapter.setOnItemClickLitener(new PicViewAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Here position is the index of the tapped picture, not the comment
                            // row. The whole list and that index are passed to the /sm/picview
                            // route.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("piclist", picList);
                            bundle.putInt("current_position", position);
                            ARouter.getInstance().build("/sm/picview").with(bundle).navigation();
                        }
                    });
                    mItem_date.setText(item.getCommentTime());
                    mItem_comment_content_tv.setText(item.getCommentContent());
                    // With zero replies the label shows the plain reply text. Otherwise the
                    // reply_num format string is filled in, for example with the count 3.
                    if (item.getRevertNum() == 0) {
                        mItem_reply_tv.setText(context.getString(R.string.reply));
                    } else {
                        mItem_reply_tv.setText(context.getString(R.string.reply_num, item.getRevertNum()));
                    }
                    mItem_reply_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reply navigation only happens when the host activity is a
                            // CommentActivity, which clears its shared preferences before opening
                            // the reply screen. Under any other host the tap does nothing.
                            if (context instanceof CommentActivity) {
                                ((CommentActivity) context).clearSharedPreference();
                                ((CommentActivity) context).goToReplyActivity(position, item);
                            }
                        }
                    });

                    if (item.getCommentContent() != null && !item.getCommentContent().equals("")) {
                        mItem_comment_content_tv.setVisibility(View.VISIBLE);
                    } else {
                        mItem_comment_content_tv.setVisibility(View.GONE);
                    }
                    // The picture strip is hidden when the list is null or empty.
                    if (picList == null || picList.size() == 0) {
                        mPic_rv.setVisibility(View.GONE);
                    } else {
                        mPic_rv.setVisibility(View.VISIBLE);
                    }

                    // A count of zero shows an empty label instead of "0".
                    if (item.getSupportNum() == 0) {
                        mThumb_up_num.setText("");
                    } else {
                        mThumb_up_num.setText(String.valueOf(item.getSupportNum()));
                    }
                    if (item.getIsSupport()) {
                        mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_m);
                    } else {
                        mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_empty_black);
                    }
                    // The delete link is shown only when the comment's user id equals the locally
                    // stored user id.
                    if (item.getUserId().equals(UserLocalDataUtil.getUserId())) {
                        mDelete_tv.setVisibility(View.VISIBLE);
                    } else {
                        mDelete_tv.setVisibility(View.GONE);
                    }
                    // The long-click handler is attached only if a listener was registered before
                    // this bind. It passes a null view and returns false, so the long click is not
                    // consumed.
                    if (mOnItemClickLitener != null) {
                        mItem_comment_content_tv.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                mOnItemClickLitener.onItemLongClick(null, position);
                                return false;
                            }
                        });
                    }
                    mDelete_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming deletes the comment using the position captured at bind
                            // time. Cancelling does nothing.
                            marsChoiseDialog = new MarsChoiseDialog(context, getItemView(OneViewHolder.this), new ChoiseDialogInterface() {
                                @Override
                                public void sureBtnListener() {
                                    deleteComment(item.getCommentId(), position);
                                }

                                @Override
                                public void cancelBtnListener() {

                                }
                            });
                        }
                    });
                    mThumb_up_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The local like state decides whether to call unlike or like. That
                            // state changes only after the server responds.
                            if (item.getIsSupport()) {
                                cancelSupportComment(position, item.getCommentId(), item.getMenuId(), UserLocalDataUtil.getUserId());
                            } else {
                                supportComment(position, item.getCommentId(), item.getMenuId(), UserLocalDataUtil.getUserId());
                            }
                        }
                    });
                } else if (payloads.size() > 0 && payloads.get(0) instanceof Integer) {
                    if (((Integer) payloads.get(0) == NOTIFY_SUPPORT)) {
                        if (item.getIsSupport()) {
                            mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_m);
                        } else {
                            mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_empty_black);
                        }
                        if (item.getSupportNum() == 0) {
                            mThumb_up_num.setText("");
                        } else {
                            mThumb_up_num.setText(String.valueOf(item.getSupportNum()));
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查当前用户id是否存在
     */
    private boolean checkIfUserIdNotNull() {
        // A null user id means no logged-in user. The login toast is posted to the UI thread
        // because callers run this check on worker threads. Returning false stops the request from
        // being sent.
        if (UserLocalDataUtil.getUserId() != null) {
            return true;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(context, "请登录后进行评论", Toast.LENGTH_LONG);
            }
        });
        return false;
    }

    private void deleteComment(int commentId, int position) {
        // Unlike the like calls, deletion sends its request without the login check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.deleteComment(commentId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "deleteComment : " + result);
                        ToastUtil.refreshToast(context, context.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT);
                        // The adapter does not remove the item itself. The listener must remove it
                        // from data and notify the adapter, using the bind-time position.
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onDeleteSuccess(position);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.refreshToast(context, errorMsg, Toast.LENGTH_SHORT);
                    }
                }));
            }
        }).start();

    }

    /**
     * 点赞评论
     */
    private void supportComment(int position, int commentId, int menuId, String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (checkIfUserIdNotNull()) {
                    // Same flow as cancelSupportComment, but it calls the like endpoint. The
                    // response likewise overwrites isSupport and the count before the payload
                    // refresh.
                    NetSubscribe.supportComment(commentId, menuId, UserLocalDataUtil.getUserId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d(TAG, "supportComment : " + result);
                            SupportMenuResponseBean supportMenuResponseBean = GsonUtils.fromJson(result, SupportMenuResponseBean.class);
                            if (position >= 0 && position < data.size()) {
                                data.get(position).setIsSupport(supportMenuResponseBean.getData().getIsSupport());
                                data.get(position).setSupportNum(supportMenuResponseBean.getData().getSupportTotal());
                            }
                            notifyItemChanged(position, NOTIFY_SUPPORT);
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            ToastUtil.refreshToast(context, errorMsg, Toast.LENGTH_SHORT);
                        }
                    }));
                }
            }
        }).start();
    }
}
