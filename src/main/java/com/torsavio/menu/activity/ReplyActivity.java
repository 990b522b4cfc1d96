/*
 * Shows one parent comment with a paged list of its replies, and lets the user like or delete the
 * parent, reply to it or to a single reply, then hands the updated comment back to the screen that
 * opened it. onCreate reads the parent CommentBean and starts fetching page 1 in initData, then
 * builds the views in initView. Every fetch result goes through updateUI, which fills the one
 * ReplyAdapter. Pull-to-refresh, load-more, a successful send and a local delete all share mPage,
 * totalItemCount, totalCommentList and replyBean. back() and deleteback() both finish with result
 * code 100 and the caller's list position.
 */
package com.torsavio.menu.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.bean.CommonResponseBean;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.constant.AddCommentBean;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsavio.menu.R;
import com.torsavio.menu.adapter.PicViewAdapter;
import com.torsavio.menu.adapter.ReplyAdapter;
import com.torsavio.menu.bean.response.SupportMenuResponseBean;
import com.torsavio.menu.bean.response.databean.CommentBean;
import com.torsavio.menu.bean.response.databean.CommentList;
import com.torsavio.menu.dialog.ChoiseDialogInterface;
import com.torsavio.menu.dialog.MarsChoiseDialog;
import com.torsavio.menu.utils.CommonUtils;
import com.torsavio.menu.utils.GsonUtils;
import com.torsavio.menu.utils.ToastUtil;
import com.torsavio.menu.utils.ToolbarHelper;
import com.torsavio.menu.view.LastInputEditText;
import com.torsavio.menu.view.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Other screens open this activity through the ARouter path "/sm/commentreply", passing
 * "CommentBean" and "current_position" in the bundle.
 */
@Route(path = "/sm/commentreply")
public class ReplyActivity extends SMBaseActivity implements View.OnClickListener{

    private String TAG = ReplyActivity.class.getSimpleName();
    private ImageView mAvatar_iv, mThumb_up_iv, mBottom_user_avatar_iv, mAdd_pic_iv;
    private TextView mItem_username_tv, mItem_date, mItem_comment_content_tv, mItem_reply_tv, mThumb_up_num;
    private TextView mDelete_tv, mComment_num_tv, mSend_tv;
    private ClassicsHeader mHeader_refresh;
    private ClassicsFooter mFooter_refresh;
    private RecyclerView mComment_rv, mPic_rv, mAdd_pic_rv;
    private TextView mTest_num_tv, mSubtitle_tv, mNetwork_offline_tv;

    private RelativeLayout mItem_reply_rl, mComment_bottom_rl;
    private PicViewAdapter mPicViewAdapter;

    private LastInputEditText mComment_dialog_et;
    private LinearLayout mAdd_pic_ll;
    private InputMethodManager imm;
    /**
     * The reply row the user last tapped. While it is non-null, sendText addresses each new reply
     * to that row's user; nothing here sets it back to null, so later sends keep that target.
     */
    private CommentBean replyBean;

    private SmartRefreshLayout mRefreshlayout;
    private ReplyAdapter mReplyAdapter;
    private CommentBean mCommentBean;
    /**
     * The caller's list index for the parent comment, read from the extras and returned unchanged
     * by both back() and deleteback().
     */
    private int mCurrentPosition;
    private Gson gson;

    /**
     * Pages are 1-based; mPage is the last page requested (a failed later page is given back), and
     * page 1 replaces the list while higher pages append to it.
     */
    private int mPage = 1;
    /**
     * Page size for every request; load-more compares it with totalItemCount to decide whether
     * another page exists.
     */
    private int mPageSize = 10;
    private ArrayList<CommentBean> mCommentList = new ArrayList<>();
    /**
     * totalItemCount starts from the caller's reply count, then holds the server's reply total, is
     * lowered on each local delete, and is
     * returned to the caller as the reply count in back().
     */
    private int totalItem = 0;
    private int totalItemCount = 0;
    /**
     * Replies gathered across pages and handed to the adapter. A page-1 result replaces it with
     * the parsed list itself, and each later page appends to it.
     */
    private ArrayList<CommentBean> totalCommentList = new ArrayList<>();

    /**
     * Confirmation dialog for deleting the parent comment; while it is showing, dispatchTouchEvent
     * drops every touch.
     */
    private MarsChoiseDialog marsChoiseDialog;

    /**
     * Character limit for a reply, shown in the "n/135" counter and enforced by
     * checkIfCommentValid.
     */
    private final int maxNumber = 135;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reply);
        gson = new Gson();
        initData();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels any toast still showing so it does not outlive the screen.
        ToastUtil.cancelToast();
        super.onDestroy();
    }

    @Override
    public void refreshUIToOfflineMode(int offlineMode) {
        // Any offline mode only shows the offline banner; the list and input stay as they are.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Expects extras holding "CommentBean" and "current_position". initView later reads
     * mCommentBean with no null check, so the screen cannot be built without them. totalItemCount
     * starts from the caller's reply count until the first fetch replaces it with the server
     * total.
     */
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCommentBean = (CommentBean) bundle.getSerializable("CommentBean");
            mCurrentPosition = bundle.getInt("current_position");
            totalItemCount = mCommentBean.getRevertNum();
            findCommentRevertList(mCommentBean.getCommentId(), mPage, mPageSize, UserLocalDataUtil.getUserId());
        }
    }

    /**
     * Sets a toolbar back button with an empty title; initView sets the toolbar again right after,
     * with the reply count as title.
     */
    private void initHeader() {
        ToolbarHelper.setToolBarLeft(ReplyActivity.this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }



    /**
     * Shows the parent comment's pictures in a horizontal strip with 20 spacing between items.
     * Tapping one opens "/sm/picview" with the whole list and the tapped index. The strip is
     * hidden when the list is null or empty.
     */
    private void initImgAdapter(final ArrayList<String> tempList) {
        LinearLayoutManager imgLayoutManage = new LinearLayoutManager(this);
        imgLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPic_rv.setLayoutManager(imgLayoutManage);
        mPic_rv.addItemDecoration(new SpaceItemDecoration(20));
        mPicViewAdapter = new PicViewAdapter(this, tempList);
        mPic_rv.setAdapter(mPicViewAdapter);
        mPicViewAdapter.setOnItemClickLitener(new PicViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("piclist", tempList);
                bundle.putInt("current_position", position);
                ARouter.getInstance().build("/sm/picview").with(bundle).navigation();
            }
        });
        if (tempList != null && tempList.size() != 0) {
            mPic_rv.setVisibility(View.VISIBLE);
        } else {
            mPic_rv.setVisibility(View.GONE);
        }
    }

    /**
     * Called once from initView and again on each non-empty updateUI. The layout manager and the
     * item listener are replaced on every call, while the adapter keeps its data.
     */
    public void initReplyAdapter() {
        mComment_rv.setNestedScrollingEnabled(false);
        mComment_rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and the divider are created only once, so its data and its dialog survive the
        // repeated calls made from updateUI.
        if (mReplyAdapter == null) {
            mComment_rv.addItemDecoration(getRecyclerViewDivider(R.drawable.inset_recyclerview_divider));
            mReplyAdapter = new ReplyAdapter(this);
            mComment_rv.setAdapter(mReplyAdapter);
        }
        // Each callback looks its row up in the adapter's current data by position, so it reads
        // whatever the list holds when the tap happens.
        mReplyAdapter.setOnItemClickLitener(new ReplyAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a reply makes it the reply target and shows its nickname in the input
                // hint.
                replyBean = mReplyAdapter.getData().get(position);
                if (replyBean != null) {
                    mComment_dialog_et.setHint(getString(R.string.reply_sb2, replyBean.getNickName()));
                }
                mComment_dialog_et.requestFocus();
                // The keyboard is forced open 300 ms after the focus request, from a one-shot
                // Timer that cancels itself after its single run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager ims = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        ims.showSoftInput(mComment_dialog_et, InputMethodManager.SHOW_FORCED);
                        ims.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        timer.cancel();
                    }
                }, 300);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // This local mCommentBean hides the field of the same name; the long-pressed
                // reply's text is copied to the clipboard.
                CommentBean mCommentBean = mReplyAdapter.getData().get(position);
                ClipboardManager linkboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                linkboard.setText(mCommentBean.getCommentContent());
                ToastUtil.refreshToast(ReplyActivity.this, getResources().getString(R.string.comment_copy_success), 0);
            }

            @Override
            public void onDeleteSuccess(int position) {
                // Runs once the adapter reports that a reply was deleted on the server; the local
                // list and count are then updated without a new fetch.
                removeItem(position);
            }
        });
    }

    /**
     * Removes the row, lowers totalItemCount without going below zero, and redraws the header. For
     * example, with totalItemCount 1 and one row, the count becomes 0 and the list becomes empty,
     * so updateUI shows the "no reply" state and hides the list.
     */
    public void removeItem(int position) {
        mReplyAdapter.getData().remove(position);
        mReplyAdapter.notifyItemRemoved(position);
        // Rebinds every row from the removed position on, so the rows below it report their new
        // positions to the click callbacks.
        mReplyAdapter.notifyItemRangeChanged(position, mReplyAdapter.getItemCount());
        if (totalItemCount - 1 >= 0) {
            totalItemCount--;
        } else {
            totalItemCount = 0;
        }
        updateUI(totalItemCount, mReplyAdapter.getData());
    }

    /**
     * Builds a vertical divider drawn with the given drawable; initReplyAdapter adds it only when
     * it first creates the adapter.
     */
    public RecyclerView.ItemDecoration getRecyclerViewDivider(@DrawableRes int dividerRourceId) {
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(dividerRourceId));
        return divider;
    }

    /**
     * Looks up the parent-comment header views and fills them from mCommentBean: date, like count,
     * content, name, round avatar, like icon and pictures.
     */
    private void initParentCommentView() {
        mAvatar_iv = findViewById(R.id.avatar_iv);
        mItem_username_tv = findViewById(R.id.item_username_tv);
        mItem_date = findViewById(R.id.item_date);
        mItem_comment_content_tv = findViewById(R.id.item_comment_content_tv);
        mItem_reply_rl = findViewById(R.id.item_reply_rl);
        mItem_reply_tv = findViewById(R.id.item_reply_tv);
        mThumb_up_iv = findViewById(R.id.thumb_up_iv);
        mThumb_up_num = findViewById(R.id.thumb_up_num);
        mDelete_tv = findViewById(R.id.delete_tv);
        mPic_rv = findViewById(R.id.pic_rv);

        mItem_date.setText(mCommentBean.getCommentTime());
        // A like count of zero shows no number at all rather than "0".
        if (mCommentBean.getSupportNum() == 0) {
            mThumb_up_num.setText("");
        } else {
            mThumb_up_num.setText(String.valueOf(mCommentBean.getSupportNum()));
        }

        // Content that is null or "" hides the text view, so a comment with pictures only takes no
        // text space.
        if (mCommentBean.getCommentContent() != null && !mCommentBean.getCommentContent().equals("")) {
            mItem_comment_content_tv.setVisibility(View.VISIBLE);
            mItem_comment_content_tv.setText(mCommentBean.getCommentContent());
        } else {
            mItem_comment_content_tv.setVisibility(View.GONE);
        }
        mItem_comment_content_tv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager linkboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                linkboard.setText(mItem_comment_content_tv.getText().toString());
                ToastUtil.refreshToast(ReplyActivity.this, getResources().getString(R.string.comment_copy_success), 0);
                // Returning false leaves the long press unconsumed after the text has been copied.
                return false;
            }
        });
        mItem_username_tv.setText(mCommentBean.getNickName());
        Glide.with(this).load(mCommentBean.getPhotoUrl()).error(R.mipmap.icon_user_avatar)
                .placeholder(R.mipmap.icon_user_avatar)
                .transform(new CircleCrop())
                .into(mAvatar_iv);
        if (mCommentBean.getIsSupport()) {
            mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_m);
       } else {
            mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_empty_black);
        }
        //父评论不需要回复
        mItem_reply_rl.setVisibility(View.INVISIBLE);

        //判断父评论是否有图片
        initImgAdapter(CommonUtils.getImgStrArray(mCommentBean));

        // Chooses between liking and unliking from the current isSupport flag. The icon and count
        // change only when the server responds, inside supportComment or cancelSupportComment.
        mThumb_up_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentBean.getIsSupport()) {
                    cancelSupportComment(mCommentBean.getCommentId(), mCommentBean.getMenuId(), UserLocalDataUtil.getUserId());
                } else {
                    supportComment(mCommentBean.getCommentId(), mCommentBean.getMenuId(), UserLocalDataUtil.getUserId());
                }

            }
        });
        // The parent's delete control is set INVISIBLE. Its listener asks for confirmation through
        // MarsChoiseDialog and calls deleteComment on confirm.
        mDelete_tv.setVisibility(View.INVISIBLE);
        mDelete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marsChoiseDialog = new MarsChoiseDialog(ReplyActivity.this, v, new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        deleteComment(mCommentBean.getCommentId());
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
            }
        });
    }

    /**
     * Toolbar and bottom input are set up first. The list views are then looked up before
     * initParentCommentView and initReplyAdapter use them, and finally the refresh and load-more
     * listeners are attached.
     */
    private void initView() {
        initHeader();
        initCommentBottom();
        mRefreshlayout = findViewById(R.id.refreshlayout);
        mHeader_refresh = findViewById(R.id.header_refresh);
        mComment_rv = findViewById(R.id.rv_list);
        mFooter_refresh = findViewById(R.id.footer_refresh);
        mSubtitle_tv = findViewById(R.id.subtitle_tv);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        initParentCommentView();
        initReplyAdapter();

        // The first title and subtitle come from the reply count the caller passed in. updateUI
        // overwrites them when a fetch result arrives.
        if (mCommentBean.getRevertNum() > 0) {
            mSubtitle_tv.setText(getString(R.string.all_comment));
            mSubtitle_tv.setTextColor(this.getResources().getColor(R.color.color_000000));
            ToolbarHelper.setToolBarLeft(this, getString(R.string.reply_num, mCommentBean.getRevertNum()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        } else {
            mSubtitle_tv.setText(getString(R.string.rush_comment));
            mSubtitle_tv.setTextColor(this.getResources().getColor(R.color.color_999999));
            ToolbarHelper.setToolBarLeft(this, getString(R.string.no_reply_num), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
        // Refresh waits 2000 ms, resets to page 1 and starts the fetch. finishRefresh is called
        // right after the fetch thread is started, so the spinner stops before the new data
        // arrives.
        mRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                final int delayMillis = 2000;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 1;
                        findCommentRevertList(mCommentBean.getCommentId(), mPage, mPageSize, UserLocalDataUtil.getUserId());
                        refreshLayout.finishRefresh();
                    }
                }, delayMillis);

            }
        });
        //#####################底部###################
        mRefreshlayout.setEnableLoadMore(true);
        mRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                final int delayMillis = 2000;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Requests a page only while the total exceeds the rows already covered.
                        // With totalItemCount 23: at mPage 2, 23 > 20, so page 3 is requested; at
                        // mPage 3, 23 > 30 fails and the footer just closes.
                        if (totalItemCount > (mPage * mPageSize)) {
                            mPage++;
                            findCommentRevertList(mCommentBean.getCommentId(), mPage, mPageSize, UserLocalDataUtil.getUserId());
                        }
                        refreshLayout.finishLoadMore();
                    }
                }, delayMillis);
            }
        });
    }

    /**
     * Sets up the bottom input bar. The picture-adding parts are hidden, so replies here are text
     * only.
     */
    private void initCommentBottom() {
        mBottom_user_avatar_iv = findViewById(R.id.bottom_user_avatar_iv);
        mAdd_pic_iv = findViewById(R.id.add_pic_iv);
        mSend_tv = findViewById(R.id.send_tv);

        mComment_dialog_et = findViewById(R.id.comment_dialog_et);
        mAdd_pic_ll = findViewById(R.id.pic_ll);
        mAdd_pic_rv = findViewById(R.id.add_pic_rv);
        mTest_num_tv = findViewById(R.id.test_num_tv);
        mComment_bottom_rl = findViewById(R.id.comment_bottom_rl);

        mAdd_pic_ll.setVisibility(View.GONE);
        mAdd_pic_iv.setVisibility(View.GONE);

        mComment_dialog_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter at "length/135" after every edit, including the reset to ""
                // after a send.
                mTest_num_tv.setText(s.length() + "/" + maxNumber);
            }
        });
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mComment_dialog_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Logs the key event's characters and returns false, so the key still reaches the
                // field.
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });
        // Both the field and the send button route to onClick, which acts only on send_tv; a click
        // on the field matches no branch there.
        mComment_dialog_et.setOnClickListener(this);
        mSend_tv.setOnClickListener(this);
        addSoftInputListener();
    }

    private void addSoftInputListener() {
        final View decorView = getWindow().getDecorView();
        // This runs on every global layout; a look is applied only when the keyboard state changed,
        // since setting the field's lines asks for another layout pass, which would never end.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Null until the first layout pass, so the first pass always applies either
                    // the open or the closed look.
                    private Boolean appliedClosed;

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = decorView.getHeight();
                        // 可见区域大于屏幕高度的三分之二，说明键盘已收起
                        boolean closed = r.bottom - r.top > (screenHeight / 3) * 2;
                        if (Boolean.valueOf(closed).equals(appliedClosed)) {
                            return;
                        }
                        appliedClosed = closed;
                        if (closed) {
                            closeSoftInput();
                        } else {
                            openSoftInput();
                        }
                    }
                });
    }

    /**
     * 根据虚拟键盘的弹出隐藏 调整头部和尾部当前界面的展示
     */
    private void openSoftInput() {
        // The open look: a different background, the avatar hidden, the counter shown, 35dp bottom
        // padding so the counter has room, and at least four lines.
        mComment_dialog_et.setBackgroundResource(R.drawable.comment_bt_selector2);
        mBottom_user_avatar_iv.setVisibility(View.GONE);
        mTest_num_tv.setVisibility(View.VISIBLE);
        mComment_dialog_et.setPadding(SmartUtil.dp2px(15.0F), SmartUtil.dp2px(15.0F), SmartUtil.dp2px(15.0F), SmartUtil.dp2px(35.0F));
        mComment_dialog_et.setSingleLine(false);
        mComment_dialog_et.setMinLines(4);
    }

    /**
     * The closed look reverses the open one: avatar back, counter hidden, equal 15dp padding and a
     * single line.
     */
    private void closeSoftInput() {
        mComment_dialog_et.setBackgroundResource(R.drawable.comment_bt_selector);
        mBottom_user_avatar_iv.setVisibility(View.VISIBLE);
        mTest_num_tv.setVisibility(View.GONE);
        mComment_dialog_et.setPadding(SmartUtil.dp2px(15.0F), SmartUtil.dp2px(15.0F), SmartUtil.dp2px(15.0F), SmartUtil.dp2px(15.0F));

        mComment_dialog_et.setSingleLine(true);
    }

    /**
     * Only text that passes checkIfCommentValid is sent. The keyboard is hidden and the field
     * emptied right after the request starts, without waiting for its result.
     */
    private void sendText() {
        String content = mComment_dialog_et.getText().toString();
        if (checkIfCommentValid(content)) {
            ArrayList<String> sdMap = new ArrayList<>();
            Map<String, String> netMap = new HashMap<>();
            sendText(content, replyBean);
            imm.showSoftInput(mComment_dialog_et, InputMethodManager.SHOW_FORCED);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(mComment_dialog_et.getWindowToken(), 0);
            mComment_dialog_et.setText("");
        }
    }

    /**
     * parentId is always the parent comment's id. With a reply target, replyUserId is that reply's
     * user; without one it is "0", and the parent bean supplies the menu id.
     */
    private void sendText(String text, CommentBean bean) {
        if (bean != null) {
            addComments(text, mCommentBean.getCommentId(), bean.getUserId(), bean);
        } else {
            addComments(text, mCommentBean.getCommentId(), "0", mCommentBean);
        }
    }

    /**
     * Clears the stored draft, writes the latest reply count into the parent bean and returns it.
     * For example, a parent opened with 5 replies whose server total is now 7 comes back with
     * revert num 7.
     */
    private void back() {
        //清除sp
        clearSharedPreference();
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        mCommentBean.setRevertNum(totalItemCount);
        bundle.putSerializable("CommentBean", mCommentBean);
        bundle.putInt("current_position", mCurrentPosition);
        mIntent.putExtras(bundle);
        setResult(100, mIntent);
        finish();
    }

    /**
     * A null "CommentBean" with the same result code 100 tells the caller that the parent comment
     * was deleted. The draft preferences are not cleared on this path.
     */
    private void deleteback() {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CommentBean", null);
        bundle.putInt("current_position", mCurrentPosition);
        mIntent.putExtras(bundle);
        setResult(100, mIntent);
        finish();
    }

    /**
     * 清除sp
     */
    public void clearSharedPreference() {
        // Uses CommentActivity's preferences file and blanks the three draft keys instead of
        // removing them.
        SharedPreferences sp = getSharedPreferences(CommentActivity.COMMENT_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("comment_uri", "");
        editor.putString("comment_path", "");
        editor.putString("comment_content", "");
        editor.apply();
    }

    /**
     * 评论回复列表
     */
    private void findCommentRevertList(final int commentId, final int page, final int limit, final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!checkIfUserIdNotNull()) {
                    return;
                }
                NetSubscribe.findCommentRevertList(commentId, page, limit, UserLocalDataUtil.getUserId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "findCommentRevertList : " + result);
                        Type commentData = new TypeToken<CommonResponseBean<CommentList>>() {
                        }.getType();

                        try {
                            // Any exception while parsing or updating is only logged, so a bad
                            // response leaves the list and counters as they were.
                            CommonResponseBean<CommentList> commentDataBean = (CommonResponseBean<CommentList>) GsonUtils.fromJson(result, commentData);
                            if (commentDataBean == null) {
                                updateUI(0, null);
                                totalCommentList.clear();
                                totalItemCount = 0;
                            } else if (commentDataBean.getData() != null) {
                                // The server total replaces any locally lowered count, whether or
                                // not this page holds rows.
                                totalItemCount = commentDataBean.getData().getTotal();
                                if (commentDataBean.getData() == null || commentDataBean.getData().getDataList() == null || commentDataBean.getData().getDataList().size() == 0) {
                                    if (page <= 1) {
                                        updateUI(0, null);
                                    }
                                } else {
                                    if (page > 1) {
                                        totalCommentList.addAll((ArrayList<CommentBean>) commentDataBean.getData().getDataList());
                                    } else {
                                        // Page 1 takes the parsed list object itself as
                                        // totalCommentList, so later pages append to that same
                                        // list.
                                        totalCommentList = new ArrayList<>();
                                        totalCommentList = (ArrayList<CommentBean>) commentDataBean.getData().getDataList();
                                    }
                                    updateUI(commentDataBean.getData().getTotal(), totalCommentList);
                                }
                            } else {
                                Log.d(TAG, "error commentDataBean.getData() = null");
                                // A refused load-more gives its page back too.
                                if (page > 1 && mPage == page) {
                                    mPage--;
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "error e = ", e);
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.d(TAG, "errorMsg = " + errorMsg);
                        // A failed load-more gives its page back, so the next load-more asks for it again.
                        if (page > 1 && mPage == page) {
                            mPage--;
                        }
                    }
                }));
            }
        }).start();
    }

    /**
     * 支持评论
     *
     * @param commentId 评论id
     * @param menuId    菜谱id
     * @param userId    用户id
     */
    private void supportComment(final int commentId, final int menuId, final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!checkIfUserIdNotNull()) {
                    return;
                }
                NetSubscribe.supportComment(commentId, menuId, UserLocalDataUtil.getUserId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "supportComment : " + result);
                        SupportMenuResponseBean commentSupportResponseBean = GsonUtils.fromJson(result, SupportMenuResponseBean.class);
                        mCommentBean.setIsSupport(commentSupportResponseBean.getData().getIsSupport());
                        if (mCommentBean.getIsSupport()) {
                            mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_m);
                        } else {
                            mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_empty_black);
                        }
                        mCommentBean.setSupportNum(commentSupportResponseBean.getData().getSupportTotal());
                        if (mCommentBean.getSupportNum() == 0) {
                            mThumb_up_num.setText("");
                        } else {
                            mThumb_up_num.setText(String.valueOf(mCommentBean.getSupportNum()));
                        }
                    }

                    @Override
                    public void onFault(String error) {

                    }
                }));
            }
        }).start();
    }

    /**
     * 取消支持评论
     *
     * @param commentId 评论id
     * @param menuId    菜谱id
     * @param userId    用户id
     */
    private void cancelSupportComment(final int commentId, final int menuId, final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!checkIfUserIdNotNull()) {
                    return;
                }
                NetSubscribe.cancelSupportComment(commentId, menuId, UserLocalDataUtil.getUserId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "cancelSupportComment : " + result);
                        SupportMenuResponseBean commentSupportResponseBean = GsonUtils.fromJson(result, SupportMenuResponseBean.class);
                        mCommentBean.setIsSupport(commentSupportResponseBean.getData().getIsSupport());
                        if (mCommentBean.getIsSupport()) {
                            mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_m);
                        } else {
                            mThumb_up_iv.setImageResource(R.mipmap.icon_thumb_up_empty_black);
                        }
                        mCommentBean.setSupportNum(commentSupportResponseBean.getData().getSupportTotal());
                        if (mCommentBean.getSupportNum() == 0) {
                            mThumb_up_num.setText("");
                        } else {
                            mThumb_up_num.setText(String.valueOf(mCommentBean.getSupportNum()));
                        }

                    }

                    @Override
                    public void onFault(String error) {

                    }
                }));
            }
        }).start();
    }

    /**
     * A non-empty list sets the "all replies" subtitle and a title with the given number, shows
     * the list and loads it into the adapter together with the parent bean. A null or empty list
     * ignores number and shows the "no reply" title and subtitle with the list hidden.
     */
    private void updateUI(int number, ArrayList<CommentBean> commentList) {
        if (commentList != null && commentList.size() != 0) {
            mSubtitle_tv.setText(getString(R.string.all_comment));
            mSubtitle_tv.setTextColor(this.getResources().getColor(R.color.color_000000));
            ToolbarHelper.changeTitleName(this, getString(R.string.reply_num, number));
            mComment_rv.setVisibility(View.VISIBLE);
            initReplyAdapter();
            mReplyAdapter.setData(commentList, mCommentBean);
            // Sets the same adapter on the RecyclerView again after its data has changed.
            mComment_rv.setAdapter(mReplyAdapter);
        } else {
            //隐藏列表显示
            mSubtitle_tv.setText(getString(R.string.rush_comment));
            mSubtitle_tv.setTextColor(this.getResources().getColor(R.color.color_999999));
            ToolbarHelper.changeTitleName(this, getString(R.string.no_reply_num));
            mComment_rv.setVisibility(View.GONE);
        }
    }

    /**
     * 添加评论
     */
    private void addComments(String commentText, int parentId, String replyUserId, CommentBean commentBean) {
        if (!checkIfUserIdNull()) {
            return;
        }
        AddCommentBean bean = new AddCommentBean();
        bean.setCommentContent(commentText);
        bean.setMenuId(commentBean.getMenuId());
        bean.setParentId(parentId);
        bean.setUserId(UserLocalDataUtil.getUserId());
        bean.setReplyUserId(replyUserId);
        addComment(bean);
    }

    /**
     * On success the draft is cleared, a success toast is shown and page 1 is fetched again, so
     * the new reply appears in the list. A failure is silent, and the text has already been
     * cleared by sendText.
     */
    private void addComment(final AddCommentBean addCommentBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.addComment(addCommentBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "addComment : " + result);
                        clearSharedPreference();
                        showToast(R.string.hint_comment_success);
                        mPage = 1;
                        findCommentRevertList(mCommentBean.getCommentId(), mPage, mPageSize, UserLocalDataUtil.getUserId());
                    }

                    @Override
                    public void onFault(String error) {

                    }
                }));

            }
        }).start();
    }

    /**
     * 删除评论
     */
    private void deleteComment(final int commentId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.deleteComment(commentId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "deleteComment : " + result);
                        deleteback();
                    }

                    @Override
                    public void onFault(String error) {

                    }
                }));
            }
        }).start();
    }

    /**
     * 判断评论是否有效
     */
    private boolean checkIfCommentValid(String commentText) {
        if (commentText.length() > maxNumber) {
            ToastUtil.refreshToast(ReplyActivity.this,"超过最大字数限制", 0);
            return false;
        }
        if (TextUtils.isEmpty(commentText) || commentText.length() < 5) {
            ToastUtil.refreshToast(ReplyActivity.this,"评论不能少于5字", 0);
            return false;
        }
        if (!TextUtils.isEmpty(commentText)) {
            commentText = commentText.replace(" ", "");
            if (TextUtils.isEmpty(commentText) || commentText.length() < 5) {
                ToastUtil.refreshToast(ReplyActivity.this,"评论不能少于5字", 0);
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否有userId
     */
    private boolean checkIfUserIdNull() {
        if (UserLocalDataUtil.getUserId() == null || UserLocalDataUtil.getUserId().equals("")) {
            showToast(R.string.hint_not_login_reply);
            return false;
        }
        return true;
    }

    /**
     * 判断是否有userId
     */
    private boolean checkIfUserIdNotNull() {
        if (UserLocalDataUtil.getUserId() == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.hint_not_login_reply);
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (marsChoiseDialog != null && marsChoiseDialog.isShowing()) {
            return false;
        }
        if (mReplyAdapter != null && mReplyAdapter.marsChoiseDialog != null && mReplyAdapter.marsChoiseDialog.isShowing()) {
            return false;
        }
        int[] leftTop = {0, 0};
        //获取输入框当前的location位置
        mComment_bottom_rl.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + mComment_bottom_rl.getHeight();
        int right = left + mComment_bottom_rl.getWidth();
        // The event's coordinates are compared with the bar's window location using strict bounds,
        // so a touch exactly on an edge counts as outside.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (!(x > left && x < right && y > top && y < bottom)) {
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(mComment_dialog_et.getWindowToken(), 0);
                    if (mComment_dialog_et != null) {
                        mComment_dialog_et.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls strictly outside
     * its window bounds. It also stores that view as mComment_dialog_et, so it relies on the
     * focused EditText being a LastInputEditText.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            mComment_dialog_et = (LastInputEditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the toolbar button, so the caller always gets the
        // updated reply count.
        back();
    }

    @Override
    public void onClick(View v) {
        // back_iv finishes through back(), and send_tv validates and sends the reply.
        int id = v.getId();
        if (id == R.id.back_iv) {
            back();
        } else if (id == R.id.send_tv) {
            sendText();
        }
    }
}
