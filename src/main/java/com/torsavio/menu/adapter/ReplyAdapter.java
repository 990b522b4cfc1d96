/*
 * Renders a list of CommentBean replies. Each row shows an avatar, name, time, content with an
 * optional reply-to prefix, a horizontal strip of images through PicViewAdapter, a like icon with
 * a count, and a delete link that appears only on the user's own comments. setData supplies the
 * list and rebinds every row. Like, unlike and delete run NetSubscribe calls. A like or unlike
 * response writes the server's state into the bean in data and calls notifyItemChanged with
 * NOTIFY_SUPPORT, which bind treats as a payload and uses to redraw only the like icon and count.
 * Reply taps, long presses and successful deletes go to an OnItemClickLitener; removing a deleted
 * row is left to that listener.
 */
package com.torsavio.menu.adapter;

import android.app.Activity;
import android.content.Context;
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

/**
 * 评论回复列表
 */
public class ReplyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;

    private ArrayList<CommentBean> data = new ArrayList<>();

    private OnItemClickLitener mOnItemClickLitener;

    private final String TAG = ReplyAdapter.class.getSimpleName();

    private OneViewHolder oneViewHolder;

    private CommentBean parentBean;

    private CommentBean replyBean;

    /**
     * Payload marker passed to notifyItemChanged after a like change; bind compares the first
     * payload against it to choose the partial refresh.
     */
    public final int NOTIFY_SUPPORT = 10086;

    public ArrayList<CommentBean> getData() {
        return data;
    }

    public ReplyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }else{
            return 0;
        }
    }

    /**
     * notifyDataSetChanged makes every row bind again with empty payloads, so the full bind path
     * runs for each one.
     */
    public void setData(ArrayList<CommentBean> data,CommentBean bean) {
        this.data = data;
        this.parentBean = bean;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        oneViewHolder = new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));

        return oneViewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The size check skips positions beyond the current list, and a null list binds nothing.
        if(data!=null&&data.size()>position) {
            holder.bind(data.get(position), position, payloads);
        }
    }
//==========================定义一些ViewHolder====================================//

    public class OneViewHolder extends BaseViewHolder {
        /**
         * Same view as the ViewHolder's itemView; it is passed to MarsChoiseDialog when delete is
         * tapped.
         */
        private View itemView;

        private ImageView mAvatar_iv;
        private TextView mItem_username_tv;
        private TextView mItem_comment_content_tv;
        private RelativeLayout mItem_reply_rl;
        private TextView mItem_date;
        private TextView mItem_reply_tv;
        private ImageView mThumb_up_iv;
        private TextView mThumb_up_num;
        private TextView mDelete_tv;
        private RecyclerView mPic_rv;   //图片
        public OneViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mAvatar_iv= itemView.findViewById(R.id.avatar_iv);
            mItem_username_tv= itemView.findViewById(R.id.item_username_tv);
            mItem_date= itemView.findViewById(R.id.item_date);
            mItem_comment_content_tv= itemView.findViewById(R.id.item_comment_content_tv);
            mItem_reply_rl= itemView.findViewById(R.id.item_reply_rl);
            mItem_reply_tv= itemView.findViewById(R.id.item_reply_tv);
            mThumb_up_iv= itemView.findViewById(R.id.thumb_up_iv);
            mThumb_up_num= itemView.findViewById(R.id.thumb_up_num);
            mDelete_tv= itemView.findViewById(R.id.delete_tv);
            mPic_rv = itemView.findViewById(R.id.pic_rv);
            // The layout manager and the 20-unit spacing decoration are set once per holder here,
            // so binding a recycled row again does not stack another decoration.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            mPic_rv.setLayoutManager(manager);
            mPic_rv.addItemDecoration(new SpaceItemDecoration(20));
        }
        @Override
        public void bind(Object object, int position, @NonNull List<Object> payloads) {
            if (object!=null){
                CommentBean bean = (CommentBean) object;
                // Empty payloads mean a full bind; a non-empty list comes from
                // notifyItemChanged(position, NOTIFY_SUPPORT) and takes the else branch.
                if (payloads.isEmpty()) {
                    Glide.with(context).load(bean.getPhotoUrl())
                            .error(R.mipmap.icon_user_avatar)//使用error
                            .placeholder(R.mipmap.icon_user_avatar)//使用placeholder
                            .transform(new CircleCrop())//圆形
                            .into(mAvatar_iv);
                    // The name is cleared when it is null or empty so that a recycled row does not
                    // keep the previous comment's name.
                    if (bean.getNickName()!=null&&!bean.getNickName().equals("")){
                        mItem_username_tv.setText(bean.getNickName());
                    }else{
                        mItem_username_tv.setText("");
                    }
                    ArrayList<String> pics = CommonUtils.getImgStrArray(bean);
                    // Each full bind creates a fresh PicViewAdapter for this comment's images, so
                    // the strip never shows another row's pictures.
                    PicViewAdapter picViewAdapter = new PicViewAdapter(context, null);
                    mPic_rv.setAdapter(picViewAdapter);
                    picViewAdapter.setData(pics);
                    picViewAdapter.notifyDataSetChanged();
                    picViewAdapter.setOnItemClickLitener(new PicViewAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int picPosition) {
                            Bundle bundle = new Bundle();
                            // The picture viewer route receives the whole list under "piclist" and
                            // the tapped index within the strip under "current_position".
                            bundle.putSerializable("piclist",pics);
                            bundle.putInt("current_position",picPosition);
                            ARouter.getInstance().build("/sm/picview").with(bundle).navigation();
                        }
                    });
                    mItem_date.setText(bean.getCommentTime());
                    mItem_reply_tv.setText(context.getString(R.string.reply));
                    // The prefix is added only when there is a reply target with a nickname. For
                    // example, replyUserId "0" gives the content alone, while replyUserId "12"
                    // with nickname "Ann" gives the reply_sb text for Ann followed by the content.
                    if (bean.getReplyUserId()!=null&&!bean.getReplyUserId().equals("0")&&bean.getReplyNickName()!=null){  //0是没有被回复对象
                        String s= context.getString(R.string.reply_sb,bean.getReplyNickName());
                        mItem_comment_content_tv.setText(s+bean.getCommentContent());
                    }else{
                        mItem_comment_content_tv.setText(bean.getCommentContent());
                    }
                    // Visibility depends only on the content. Empty content with a reply prefix
                    // still hides the view, even though the prefix was set as its text.
                    if (bean.getCommentContent()!=null&&!bean.getCommentContent().equals("")){
                        mItem_comment_content_tv.setVisibility(View.VISIBLE);
                    }else{
                        mItem_comment_content_tv.setVisibility(View.GONE);
                    }
                    // A count of zero shows an empty label instead of "0".
                    if(bean.getSupportNum()==0){
                        mThumb_up_num.setText("");
                    }else{
                        mThumb_up_num.setText(String.valueOf(bean.getSupportNum()));
                    }
                    if (bean.getIsSupport()){
                        mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_m);
                    }else{
                        mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_empty_black);
                    }
                    // bean.getUserId() is dereferenced here, so every bound comment needs a
                    // non-null user id.
                    if (bean.getUserId().equals(UserLocalDataUtil.getUserId())){//用户自己
                        mDelete_tv.setVisibility(View.VISIBLE);
                    }else{
                        mDelete_tv.setVisibility(View.GONE);
                    }
                    // Reply and long-press handlers are attached only if a listener was registered
                    // before this bind.
                    if (mOnItemClickLitener!=null){
                        mItem_reply_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnItemClickLitener.onItemClick(null,position);
                            }
                        });
                        mItem_comment_content_tv.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                mOnItemClickLitener.onItemLongClick(null,position);
                                // Returning true consumes the long press, so no click is delivered
                                // after it.
                                return true;
                            }
                        });

                    }
                    mDelete_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // context is cast to Activity, so this adapter must be built with an
                            // Activity context. Confirming the dialog deletes this comment by id
                            // and reports the position it was bound at.
                            marsChoiseDialog = new MarsChoiseDialog((Activity) context, itemView, new ChoiseDialogInterface(){
                                @Override
                                public void sureBtnListener() {
                                    deleteComment(bean.getCommentId(),position);

                                }
                                @Override
                                public void cancelBtnListener() {
                                }
                            });
                        }
                    });
                    mThumb_up_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null local user id is treated as not logged in. Otherwise the
                            // current isSupport flag chooses between unlike and like.
                            if (UserLocalDataUtil.getUserId() != null) {
                                if (bean.getIsSupport()){
                                    cancelSupportComment(position,bean.getCommentId(),bean.getMenuId(),UserLocalDataUtil.getUserId());
                                }else{
                                    supportComment(position,bean.getCommentId(),bean.getMenuId(),UserLocalDataUtil.getUserId());
                                }

                            } else {
                                ToastUtil.refreshToast(context, "请登录后进行评论", Toast.LENGTH_LONG);
                            }
                        }
                    });
                }else{
                    if (payloads.size()>0){
                        // Only the first payload is examined. Any payload other than
                        // NOTIFY_SUPPORT leaves the row unchanged.
                        Object flag = payloads.get(0);
                        if (flag instanceof Integer) {  // 局部刷新不同的item点赞信息
                            if ((int)flag==NOTIFY_SUPPORT){
                                if (bean.getIsSupport()){
                                    mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_m);
                                }else{
                                    mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_empty_black);
                                }
                                if(bean.getSupportNum()==0){
                                    mThumb_up_num.setText("");
                                }else{
                                    mThumb_up_num.setText(String.valueOf(bean.getSupportNum()));
                                }

                            }
                        }
                    }
                }
            }
        }
    }

//==========================接口定义====================================//
    public interface OnItemClickLitener {
        /**
         * Called when the reply area is tapped; view is passed as null.
         */
        void onItemClick(View view, int position);
        /**
         * Called on a long press of the comment text; view is passed as null.
         */
        void onItemLongClick(View view, int position);
        /**
         * Called after the server confirms a delete. The adapter's own list is not changed, so the
         * host must remove the row.
         */
        void onDeleteSuccess(int position);
    }

    /**
     * Holds the dialog created by the latest delete tap, replacing any earlier one.
     */
    public MarsChoiseDialog marsChoiseDialog;
    /**
     * 删除评论
     * @param commentId
     * @param position
     */
    private void deleteComment(int commentId,int position){
        // The request is started from a new thread. A failure shows its message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On success the position captured when the row was bound is passed to
                // onDeleteSuccess; on failure the data is left as it was.
                NetSubscribe.deleteComment(commentId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "deleteComment : "+result);
                        ToastUtil.refreshToast(context,context.getResources().getString(R.string.delete_success),Toast.LENGTH_SHORT);
                        if (mOnItemClickLitener!=null){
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
     * 点赞
     * @param position
     * @param replyId
     * @param menuId
     * @param userId
     */
    private void supportComment(int position, int replyId, int menuId, String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "userId = "+userId);
                NetSubscribe.supportComment(replyId,menuId,userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "supportComment : "+result);
                        // Like state and count are taken from the server response instead of being
                        // toggled locally. For example, a response with isSupport true and
                        // supportTotal 5 makes the row show 5 and the filled icon.
                        SupportMenuResponseBean bean = GsonUtils.fromJson(result,SupportMenuResponseBean.class);
                        // The bounds check guards against the list having shrunk between the tap
                        // and the response.
                        if (position>=0&&position<data.size()){
                            data.get(position).setIsSupport(bean.getData().getIsSupport());
                            data.get(position).setSupportNum(bean.getData().getSupportTotal());
                        }
                        // Passing NOTIFY_SUPPORT routes the redraw through the partial branch of
                        // bind, so the avatar and image strip are not reloaded.
                        notifyItemChanged(position,NOTIFY_SUPPORT);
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
     * 取消点赞
     * @param position
     * @param replyId
     * @param menuId
     * @param userId
     */
    private void cancelSupportComment(int position, int replyId, int menuId, String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "userId = "+userId);
                NetSubscribe.cancelSupportComment(replyId,menuId,userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "cancelSupportComment : "+result);
                        // Same handling as supportComment: the response decides the new isSupport
                        // flag and total, which may still be liked if the server refused the
                        // cancel.
                        SupportMenuResponseBean bean = GsonUtils.fromJson(result,SupportMenuResponseBean.class);
                        if (position>=0&&position<data.size()){
                            data.get(position).setIsSupport(bean.getData().getIsSupport());
                            data.get(position).setSupportNum(bean.getData().getSupportTotal());
                        }
                        // Partial refresh of only the like icon and count, as in supportComment.
                        notifyItemChanged(position,NOTIFY_SUPPORT);
                    }
                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.refreshToast(context, errorMsg, Toast.LENGTH_SHORT);
                    }
                }));
            }
        }).start();
    }
}
