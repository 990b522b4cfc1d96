/*
 * Shows a paged list of comments for one menu item, with a bottom bar for writing a new comment
 * that may carry up to three pictures. The menu id comes from the launch extras. Each list page is
 * fetched on a worker thread through NetSubscribe and merged into totalCommentList;
 * pull-to-refresh resets to page 1 and load-more advances mPage. Sending validates the text,
 * compresses each chosen picture with Luban, uploads the files, then posts the comment with the
 * returned picture data, and a successful post clears the draft and reloads page 1. A global
 * layout listener infers keyboard visibility from the visible window height to restyle the input
 * bar, and dispatchTouchEvent hides the keyboard on taps outside it.
 */
package com.torsavio.menu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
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
import com.tortelin.mylibrary.util.FileUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsavio.menu.R;
import com.torsavio.menu.adapter.AddPicAdapter;
import com.torsavio.menu.adapter.CommentAdapter;
import com.torsavio.menu.bean.response.databean.CommentBean;
import com.torsavio.menu.bean.response.databean.CommentList;
import com.torsavio.menu.dialog.EnsureDialogInterface;
import com.torsavio.menu.dialog.MarsChoiseDialog;
import com.torsavio.menu.dialog.MarsEnsureDialog;
import com.torsavio.menu.utils.GsonUtils;
import com.torsavio.menu.utils.ToastUtil;
import com.torsavio.menu.utils.ToolbarHelper;
import com.torsavio.menu.view.LastInputEditText;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Registered with ARouter under this path, so other screens open it by path and pass the menuId
 * extra that initData reads.
 */
@Route(path = "/sm/comment")
public class CommentActivity extends SMBaseActivity implements View.OnClickListener {

    private String TAG = CommentActivity.class.getSimpleName();
    //每页几条评论
    private int mPage = 1;
    /**
     * Page size for the first request from onCreate only; refresh, load-more and the reload after
     * posting pass the literal 10, and the load-more check compares totalItemCount with mPage *
     * 10.
     */
    private final int mPageSize = 10;
    /**
     * Comments from all loaded pages: page 1 replaces it with the parsed list, later pages append
     * to it, and a reply result writes entries back into it by position.
     */
    private ArrayList<CommentBean> totalCommentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private AddPicAdapter mAddPicAdapter;
    private int menuId;
    /**
     * Total comment count from the last response that carried data. Load-more only asks for
     * another page while this exceeds mPage * 10, and removeItem lowers it by one without going
     * below zero.
     */
    private int totalItemCount = 0;
    private Gson gson;
    private SharedPreferences sp;
    /**
     * Request code for the picture picker; onActivityResult uses it to take the chosen items.
     */
    public static int REQUEST_CODE_PICK_IMAGE = 12321;

    private int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    private MarsEnsureDialog ensureDialog;


    private View mContentView;
    private SmartRefreshLayout mRefreshlayout;
    private ClassicsHeader mHeader_refresh;
    private ClassicsFooter mFooter_refresh;
    private RecyclerView mComment_rv;
    private TextView mComment_num_tv;
    private ProgressBar mProgressBar;
    private ImageView mBottom_user_avatar_iv;
    private ImageView mAdd_pic_iv;
    private TextView mSend_tv;
    private LastInputEditText mComment_dialog_et;
    private RecyclerView mAdd_pic_rv;

    private LinearLayout mAdd_pic_ll;
    private RelativeLayout mComment_bottom_rl;
    private RelativeLayout mComment_rv_rl;
    private RelativeLayout mEmpty_rl;
    private TextView mNetwork_offline_tv;
    private TextView mTest_num_tv;
    /**
     * Largest comment length in characters, shown as the right side of the counter text and
     * enforced by checkIfCommentValid before sending.
     */
    private final int maxNumber = 135;
    private String mUserId;
    private String userId;
    private int offsetY;
    /**
     * Pictures chosen in the picker, at most three. Null and empty both mean no pictures; a
     * successful post and clearSharedPreference set it to null.
     */
    public List<Item> mSelectItems = new ArrayList<>();
    /**
     * Name of the preferences file holding the draft keys that clearSharedPreference blanks on
     * exit and after a post.
     */
    public static String COMMENT_SP = "COMMENT_SP";


    /**
     * Keeps the inflated root in mContentView because the three-picture hint dialog needs it. The
     * user id is read before initData and initView, so the first page request at the end has
     * menuId, the user id and every view ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = LayoutInflater.from(CommentActivity.this).inflate(R.layout.layout_comment, null);
        setContentView(mContentView);

        mUserId = UserLocalDataUtil.getUserId();
        Log.d(TAG, "mUserId  = " + mUserId);
        initData();
        initView();
        findCommentList(menuId, mPage, mPageSize, mUserId);
    }


    /**
     * Installs a decor view layout listener that infers from the visible window frame whether the
     * keyboard is up, and applies the matching look to the input bar.
     */
    private void addSoftInputListener() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Key of the last applied look, for example "true/true" for keyboard closed with no
            // pictures; it starts null, so the first layout pass always applies a look.
            private String appliedLook;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // Integer math: for a 1920 px decor view the threshold is 1920 / 3 * 2 = 1280. A
                // visible frame of 1800 px counts as keyboard closed and 1000 px as open. A look is
                // applied only when the keyboard state or the picture selection changed, since
                // setting the field's lines asks for another layout pass, which would never end.
                boolean closed = rect.bottom - rect.top > decorView.getHeight() / 3 * 2;
                // The key joins both booleans. Picking pictures while the keyboard stays closed
                // changes it from "true/true" to "true/false", which reapplies the look so the
                // picture strip appears.
                String look = closed + "/" + (mSelectItems == null || mSelectItems.size() == 0);
                if (look.equals(appliedLook)) {
                    return;
                }
                appliedLook = look;
                if (closed) {//可见区域超过三分之二时认为软键盘已收起
                    closeSoftInput();
                } else {
                    openSoftInput();
                }
            }
        });
    }

    /**
     * Collapsed look: single-line field with 15 dp padding on every side, avatar shown and counter
     * hidden. The strip visibility and field background follow whether any picture is selected.
     */
    private void closeSoftInput() {
        if (mSelectItems == null || mSelectItems.size() == 0) {
            mAdd_pic_ll.setVisibility(View.GONE);
            mComment_dialog_et.setBackgroundResource(R.drawable.comment_bt_selector);
        } else {
            mAdd_pic_ll.setVisibility(View.VISIBLE);
            mComment_dialog_et.setBackgroundResource(R.drawable.bg_light_gray_halfround_bottom);
        }
        mComment_dialog_et.setPadding(SmartUtil.dp2px(15), SmartUtil.dp2px(15), SmartUtil.dp2px(15), SmartUtil.dp2px(15));

        //这块隐藏和显示密切相关
        mBottom_user_avatar_iv.setVisibility(View.VISIBLE);
        // mTest_num_tv is the character counter kept current by the text watcher; it is visible
        // only in the open-keyboard look.
        mTest_num_tv.setVisibility(View.GONE);
        mComment_dialog_et.setSingleLine(true);
    }

    /**
     * Expanded look for a visible keyboard: multi-line field at least four lines tall with 35 dp
     * bottom padding, counter shown and avatar hidden. Without pictures it uses
     * comment_bt_selector2 rather than the collapsed comment_bt_selector.
     */
    private void openSoftInput() {
        if (mSelectItems == null || mSelectItems.size() == 0) {
            mAdd_pic_ll.setVisibility(View.GONE);
            mComment_dialog_et.setBackgroundResource(R.drawable.comment_bt_selector2);
        } else {
            mAdd_pic_ll.setVisibility(View.VISIBLE);
            mComment_dialog_et.setBackgroundResource(R.drawable.bg_light_gray_halfround_bottom);
        }
        //这块隐藏和显示密切相关
        mBottom_user_avatar_iv.setVisibility(View.GONE);
        mTest_num_tv.setVisibility(View.VISIBLE);
        mComment_dialog_et.setPadding(SmartUtil.dp2px(15), SmartUtil.dp2px(15), SmartUtil.dp2px(15), SmartUtil.dp2px(35));
        mComment_dialog_et.setSingleLine(false);
        mComment_dialog_et.setMinLines(4);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancels any pending toast so it does not outlive the screen.
     */
    @Override
    public void onDestroy() {
        ToastUtil.cancelToast();
        super.onDestroy();
    }

    /**
     * Back and the toolbar's left button both go through back(), so the draft keys and picture
     * selection are cleared before finishing.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        clearSharedPreference();
        finish();
    }

    /**
     * Without extras menuId stays 0, and that id is then sent with every list and post request.
     * Also creates the Gson instance and opens the COMMENT_SP preferences.
     */
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            menuId = bundle.getInt("menuId");
        }
        gson = new Gson();
        sp = getSharedPreferences(COMMENT_SP, Context.MODE_PRIVATE);
    }


    /**
     * Chooses between the empty view and the list. A null or empty list shows a count of 0
     * whatever commentNum holds; otherwise the count is commentNum and the adapter is given the
     * list and set on the view again.
     */
    private void updateUI(int commentNum, ArrayList<CommentBean> commentDataList) {
        if (commentDataList == null || commentDataList.size() == 0) {
            //没评论
            mComment_num_tv.setText(getString(R.string.comment_num, 0));
            mComment_rv_rl.setVisibility(View.GONE);
            mEmpty_rl.setVisibility(View.VISIBLE);
        } else {
            //有评论
            mComment_num_tv.setText(getString(R.string.comment_num, commentNum));
            mComment_rv_rl.setVisibility(View.VISIBLE);
            mEmpty_rl.setVisibility(View.GONE);

            // Rerunning the adapter setup reuses the existing adapter and skips a second divider,
            // so each update only installs a new layout manager and click listener.
            initCommentAdapter();
            commentAdapter.setData(commentDataList);
            mComment_rv.setAdapter(commentAdapter);
        }
    }


    /**
     * Returns whether a user id is known. If not, it posts the not-logged-in toast through
     * runOnUiThread, because its callers run on worker threads.
     */
    private boolean checkIfUserIdNotNull() {
        if (mUserId != null) {
            return true;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.hint_not_login_reply);
            }
        });
        return false;
    }

    /**
     * Fetches one page on a new thread, and only when a user id exists. The request sends the
     * mUserId field; the userId parameter appears only in the log line. The result is parsed as
     * CommonResponseBean<CommentList>, and updateUI receives the server total together with the
     * whole accumulated list.
     */
    private void findCommentList(final int menuId, final int page, final int pageSize, final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (checkIfUserIdNotNull()) {
                    NetSubscribe.findCommentList(menuId, page, pageSize, mUserId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d(TAG, "findCommentList menuId = " + menuId + " page = " + page + " pagesize = " + pageSize + " userId = " + userId + " result = " + result);
                            Type commentDataBeanType = new TypeToken<CommonResponseBean<CommentList>>() {
                            }.getType();
                            try {
                                CommonResponseBean<CommentList> commentDataBean = (CommonResponseBean<CommentList>) GsonUtils.fromJson(result, commentDataBeanType);
                                // A null parse result clears the list, resets the total and shows
                                // the empty state. A response without data is logged, gives a
                                // later page back and leaves the screen as it was.
                                if (commentDataBean == null) {
                                    updateUI(0, null);
                                    totalCommentList.clear();
                                    totalItemCount = 0;
                                } else {
                                    if (commentDataBean.getData() != null) {
                                        totalItemCount = commentDataBean.getData().getTotal();
                                        // A missing or empty list goes to the empty state on any
                                        // page, and totalItemCount has already taken the new
                                        // server total by then.
                                        if (commentDataBean.getData() != null && commentDataBean.getData().getDataList() != null && commentDataBean.getData().getDataList().size() != 0) {
                                            // For example, with 23 comments, page 1 yields 10,
                                            // then load-more pages 2 and 3 append 10 and 3, so the
                                            // list holds all 23.
                                            if (page > 1) {
                                                totalCommentList.addAll((ArrayList<CommentBean>) commentDataBean.getData().getDataList());
                                            } else {
                                                // Page 1 takes the parsed list object itself, so
                                                // rows from pages loaded before a refresh are
                                                // dropped.
                                                totalCommentList = new ArrayList<>();
                                                totalCommentList = (ArrayList<CommentBean>) commentDataBean.getData().getDataList();
                                            }
                                            updateUI(commentDataBean.getData().getTotal(), totalCommentList);
                                        } else {
                                            updateUI(0, null);
                                        }
                                    } else {
                                        Log.d(TAG, "error commentDataBean.getData() = null");
                                        // The mPage == page test gives a page back only if mPage
                                        // has not moved since this request started, for example
                                        // not after a refresh has already reset it to 1.
                                        if (page > 1 && mPage == page) {
                                            mPage--;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "error e = " + e.getMessage(), e);
                            }
                        }

                        @Override
                        public void onFault(String e) {
                            Log.d(TAG, "errorMsg e = " + e);
                            // A failed load-more gives its page back, so the next load-more asks for it again.
                            if (page > 1 && mPage == page) {
                                mPage--;
                            }
                        }
                    }));
                }

            }
        }).start();
    }

    /**
     * Sets an empty toolbar title and sends the left button through back().
     */
    private void initHeader() {
        ToolbarHelper.setToolBarLeft(CommentActivity.this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Binds the list views, sets up the input bar and adapter, then wires refresh and load-more;
     * each waits 2000 ms on a Handler before acting.
     */
    private void initView() {
        initHeader();
        mRefreshlayout = findViewById(R.id.refreshlayout);
        mHeader_refresh = findViewById(R.id.header_refresh);
        mComment_rv_rl = findViewById(R.id.comment_rv_rl);
        mEmpty_rl = findViewById(R.id.empty_rl);
        mComment_rv = findViewById(R.id.rv_list);
        mFooter_refresh = findViewById(R.id.footer_refresh);
        mComment_num_tv = findViewById(R.id.comment_num_tv);
        mProgressBar = findViewById(R.id.progress_bar);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);

        // The input bar is set up first because its picture strip and soft input listener need
        // those views bound.
        initCommentBottom();
        //初始化评论列表
        initCommentAdapter();
        mRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The Handler is created on the thread that delivers the refresh callback, so the
                // delayed request and finishRefresh run there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 改为第一页
                        mPage = 1;
                        // Refresh starts over at page 1 and closes the header immediately, before
                        // the request returns.
                        findCommentList(menuId, mPage, 10, mUserId);
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        mRefreshlayout.setEnableLoadMore(true);
        mRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With 23 comments and mPage 2, 23 > 20 so page 3 is requested; with mPage
                        // 3, 23 > 30 fails and the footer just closes.
                        if (totalItemCount > mPage * 10) {
                            mPage++;
                            findCommentList(menuId, mPage, 10, mUserId);
                        }
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }


    /**
     * Binds the input bar views and installs their listeners, then sets up the picture strip and
     * finally the keyboard listener, which uses the views bound here.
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

        mAdd_pic_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below three pictures (null counts as none) the permission check may open the
                // picker; at exactly three the limit hint shows instead.
                if (mSelectItems == null || mSelectItems.size() != 3) {
                    checkIfPhotoPermissionExist();
                } else {
                    showMostPicHintDialog();
                }
            }
        });

        mComment_dialog_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change moves the cursor to the end, then updates the counter; 42
                // characters shows "42/135".
                Selection.setSelection(mComment_dialog_et.getText(), mComment_dialog_et.getText().length());
                mTest_num_tv.setText(s.length() + "/" + maxNumber);
            }
        });

        // Only logs the key event; returning false leaves the key to the field's normal handling.
        mComment_dialog_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("My test", "onKey " + event.getCharacters());//获取输入框内容的
                return false;
            }
        });
        initRV();

        // This replaces the anonymous add-picture listener set above, so taps go to onClick, which
        // starts the permission check directly; the three-picture test then happens once
        // permission is granted.
        mAdd_pic_iv.setOnClickListener(this);
        mSend_tv.setOnClickListener(this);
        //隐藏或者显示
        addSoftInputListener();
    }

    /**
     * Sets up the horizontal picture strip and its adapter, then shows or hides the strip from the
     * adapter's initial data.
     */
    private void initRV() {
        //初始化列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  // 设置 recyclerview 布局方式为横向布局
        mAdd_pic_rv.setLayoutManager(layoutManager);
        mAddPicAdapter = new AddPicAdapter(this);
        mAddPicAdapter.setOnItemClickLitener(new AddPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                //已拿掉
            }

            // Removes the deleted picture from the adapter's own list. A position equal to the
            // list size is moved back by one, so position 2 in a two-item list removes index 1.
            @Override
            public void onDeleteSuccess(int position) {
                if (mAddPicAdapter != null) {
                    //获取数据
                    List<Item> itemList = mAddPicAdapter.getData();
                    if (itemList.size() > 0) {
                        if (position < itemList.size()) {
                            //删除数据
                            itemList.remove(position);
                            //更新数据
                            mAddPicAdapter.setData(itemList);
                            //更新UI 刷新单个
                            mAddPicAdapter.notifyItemRemoved(position);//更新移除动画
                            // Hides the strip and restores the default background once the last
                            // picture is gone.
                            updateRVUI(mAddPicAdapter.getData());
                        } else {
                            position = position - 1;
                            Log.d(TAG, "position = " + position);
                            if (position >= 0) {
                                //删除数据
                                itemList.remove(position);
                                //更新数据
                                mAddPicAdapter.setData(itemList);
                                //更新UI 刷新单个
                                mAddPicAdapter.notifyItemRemoved(position);//更新移除动画
                                updateRVUI(mAddPicAdapter.getData());
                            }
                        }
                    }
                }
            }
        });
        mAdd_pic_rv.setAdapter(mAddPicAdapter);
        updateRVUI(mAddPicAdapter.getData());
    }

    /**
     * A non-empty list shows the strip with the bottom-rounded field background; null or empty
     * hides it and restores comment_bt_selector.
     */
    private void updateRVUI(List<Item> itemList) {
        if (itemList != null && itemList.size() > 0) {
            mAdd_pic_ll.setVisibility(View.VISIBLE);
            mComment_dialog_et.setBackgroundResource(R.drawable.bg_light_gray_halfround_bottom);
        } else {
            mAdd_pic_ll.setVisibility(View.GONE);
            mComment_dialog_et.setBackgroundResource(R.drawable.comment_bt_selector);
        }
    }

    /**
     * 检查相册读写权限
     */
    private void checkIfPhotoPermissionExist() {
        // Requests both storage permissions through SoulPermission. Once both are granted, the
        // picker opens unless three pictures are already chosen.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                if (mSelectItems == null || mSelectItems.size() != 3) {
                    showAlbumChooseView();
                } else {
                    showMostPicHintDialog();
                }

            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                // Runtime permissions exist from API 23. The settings dialog appears when
                // shouldShowRequestPermissionRationale is false for either permission, as it is
                // after a permanent refusal; its positive button opens this app's system details
                // page.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(CommentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(CommentActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("权限设置")
                                .setMessage("获取读写权限失败，相册无法使用，请到设置页面手动授权")
                                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }


    /**
     * Can run repeatedly: the divider is added only when none exists and the adapter is created
     * only once, while the layout manager and click listener are replaced on each call.
     */
    public void initCommentAdapter() {
        mComment_rv.setNestedScrollingEnabled(false);
        mComment_rv.setLayoutManager(new LinearLayoutManager(this));
        if (mComment_rv.getItemDecorationCount() == 0) {
            mComment_rv.addItemDecoration(getRecyclerViewDivider(R.drawable.inset_recyclerview_divider));
        }
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(CommentActivity.this);
        }
        mComment_rv.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickLitener(new CommentAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            // A long press copies that row's comment text to the clipboard and toasts a
            // confirmation; position indexes the adapter's data.
            @Override
            public void onItemLongClick(View view, int position) {

                ClipboardManager cmb = (ClipboardManager) CommentActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(commentAdapter.getData().get(position).getCommentContent()); //将评论复制到剪切板里面
                ToastUtil.refreshToast(CommentActivity.this, getResources().getString(R.string.comment_copy_success), Toast.LENGTH_SHORT);
            }

            // A delete reported by the adapter removes the row and lowers the total through
            // removeItem.
            @Override
            public void onDeleteSuccess(int position) {
                CommentActivity.this.removeItem(position);
            }
        });
    }


    /**
     * Builds a vertical divider drawn with the given drawable resource.
     */
    public RecyclerView.ItemDecoration getRecyclerViewDivider(@DrawableRes int id) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        //xml中定义的分割线 shape 可以是颜色或图片
        itemDecoration.setDrawable(getResources().getDrawable(id));//对应于listview  divider  divideHeight
        return itemDecoration;

    }

    /**
     * Request code for the reply screen; onActivityResult reads the returned comment and position
     * under the same keys goToReplyActivity sends.
     */
    public static final int REQUEST_CODE_REPLY = 100;

    /**
     * Opens the reply screen for a result, passing the comment and its list position so the result
     * can replace or remove that row.
     */
    public void goToReplyActivity(int position, CommentBean commentBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CommentBean", commentBean);
        bundle.putInt("current_position", position);
        ARouter.getInstance().build("/sm/commentreply").with(bundle).navigation(this, REQUEST_CODE_REPLY);
    }

    /**
     * Scrolls the comment list smoothly by y pixels; any exception is printed and ignored.
     */
    public void scrollLocation(int y) {
        try {
            mComment_rv.smoothScrollBy(0, y);//向上是正数，大于0，向下是负数，小于0
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared click handler for send and add-picture; add-picture starts the permission check,
     * which chooses between the picker and the three-picture hint.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.send_tv) {
            sendText();
        } else if (id == R.id.add_pic_iv) {
            checkIfPhotoPermissionExist();
        }

    }


    /**
     * Validates the draft, then either posts text only or compresses each selected picture first.
     * Each compression is launched in turn. When the compression for the last index succeeds, it
     * sends with the parts collected so far; a compression error hides the progress bar and toasts
     * the error.
     */
    private void sendText() {
        final String content = mComment_dialog_et.getText().toString();
        if (checkIfCommentValid(content, mSelectItems)) {
            //需要上传文件
            final ArrayList<File> compressFiles = new ArrayList<>();
            final Map<String, RequestBody> fileParts = new HashMap<>();
            if (mSelectItems != null && mSelectItems.size() > 0) {
                mProgressBar.setVisibility(View.VISIBLE);
                for (int i = 0; i < mSelectItems.size(); i++) {
                    String filepath = PathUtils.getPath(this, mSelectItems.get(i).getContentUri());//原路径
                    // Compressed copies go to pictemp under the app's files directory, which
                    // uploadFile empties after a successful upload.
                    String dir = getFilesDir() + "/pictemp/";//新路径
                    Log.d(TAG, "filepath = " + filepath);
                    Log.d(TAG, "dir = " + dir);
                    final int position = i;
                    //如果文件夹不存在则新建一个
                    File t = new File(dir);
                    if (!t.exists()) {
                        t.mkdirs();
                    }
                    Luban.with(CommentActivity.this).load(filepath).ignoreBy(100).setTargetDir(dir).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(int index, File file) {
                            compressFiles.add(file);
                            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                            // The key closes the part name and adds a filename, so once written
                            // into a form-data header as name="<key>", a file a.jpg yields
                            // name="file"; filename="a.jpg".
                            fileParts.put("file\"; filename=\"" + file.getName(), requestFile);
                            //最后一个图片压缩完成，那么进行评论上传
                            if (position == mSelectItems.size() - 1) {
                                CommentActivity.this.sendText(content, fileParts);
                                CommentActivity.this.showInputMethod();
                            }
                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            Log.d(TAG, "onError = " + e.getMessage());
                            mProgressBar.setVisibility(View.GONE);
                            ToastUtil.refreshToast(CommentActivity.this, e.toString(), Toast.LENGTH_SHORT);
                        }
                    }).launch();

                }
            } else {
                // Text-only comments skip compression and upload and are posted directly.
                CommentActivity.this.sendText(content, null);
                showInputMethod();
            }
        }
    }

    /**
     * Builds a top-level comment with parentId 0, replyUserId "0", and the current menu and user.
     * A non-null selection with parts uploads first; no parts, or a null selection, posts
     * directly; without a user id only the not-logged-in toast shows.
     */
    private void sendText(String content, Map<String, RequestBody> fileParts) {
        if (getmSelectItems() != null) {//需要上传文件
            AddCommentBean addCommentBean = new AddCommentBean();
            addCommentBean.setCommentContent(content);
            addCommentBean.setMenuId(menuId);
            addCommentBean.setParentId(0);
            addCommentBean.setUserId(mUserId);
            addCommentBean.setReplyUserId("0");
            if (mUserId != null) {
                if (fileParts == null || fileParts.size() == 0) {
                    addComment(addCommentBean);
                } else {
                    uploadFile(fileParts, addCommentBean);
                }
            } else {
                ToastUtil.refreshToast(this, getResources().getString(R.string.hint_not_login_reply), Toast.LENGTH_LONG);
            }

        } else {
            if (mUserId != null) {
                //只需上传评论
                AddCommentBean addCommentBean = new AddCommentBean();
                addCommentBean.setCommentContent(content);
                addCommentBean.setMenuId(menuId);
                addCommentBean.setParentId(0);
                addCommentBean.setUserId(mUserId);
                addCommentBean.setReplyUserId("0");
                if (mUserId != null) {
                    addComment(addCommentBean);
                } else {
                    ToastUtil.refreshToast(this, getResources().getString(R.string.hint_not_login_reply), Toast.LENGTH_LONG);
                }
            } else {
                ToastUtil.refreshToast(this, getResources().getString(R.string.hint_not_login_reply), Toast.LENGTH_LONG);
            }
        }
    }


    /**
     * Uploads the compressed parts on a worker thread. On success it empties pictemp, stores the
     * response's data string as the comment picture, and then posts the comment.
     */
    private void uploadFile(final Map<String, RequestBody> fileParts, final AddCommentBean addCommentBean) {
        mProgressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.uploadFile(fileParts, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        mProgressBar.setVisibility(View.GONE);
                        Log.d(TAG, "uploadFile onsuccess: " + result);
                        FileUtils.deleteAllInDir(getFilesDir() + "/pictemp/");
                        CommonResponseBean<String> commonResponseBean = (CommonResponseBean<String>) GsonUtils.fromJson(result, new TypeToken<CommonResponseBean<String>>() {
                        }.getType());
                        addCommentBean.setCommentPicture(commonResponseBean.getData());
                        addCommentBean.setUserId(mUserId);
                        if (mUserId != null) {
                            addComment(addCommentBean);
                        } else {
                            ToastUtil.refreshToast(CommentActivity.this, getResources().getString(R.string.hint_not_login_reply), Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFault(String e) {
                        mProgressBar.setVisibility(View.GONE);
                        ToastUtil.refreshToast(CommentActivity.this, e, Toast.LENGTH_SHORT);
                    }
                }));
            }
        }).start();

    }


    /**
     * Builds the three-picture limit dialog on mContentView and keeps it in ensureDialog; its OK
     * callback does nothing further.
     */
    public void showMostPicHintDialog() {
        ensureDialog = new MarsEnsureDialog(CommentActivity.this, mContentView, getResources().getString(R.string.hint_most_3_pics), new EnsureDialogInterface() {

            @Override
            public void okBtnListener() {
            }
        });

    }

    /**
     * Runs right after a send starts, whether or not the post later succeeds; the hide request
     * follows the show at once, so the keyboard ends up closed.
     */
    private void showInputMethod() {
        //显示后隐藏输入法软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mComment_dialog_et, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(mComment_dialog_et.getWindowToken(), 0); //强制隐藏键盘
    }


    /**
     * Accepts text of at most maxNumber characters that keeps at least 5 characters after spaces
     * are removed, or empty text when pictures are selected. Only the space character is stripped,
     * so "a b c d e f" passes with 6 letters, while "ab  c   d" fails with the too-short toast
     * because only 4 remain.
     */
    private boolean checkIfCommentValid(String comment, List<Item> selectItems) {
        if (comment.length() > maxNumber) {
            ToastUtil.refreshToast(CommentActivity.this, "超过最大字数限制", Toast.LENGTH_SHORT);
        } else {
            // Java groups this as (non-empty text of length >= 5) or (pictures with empty text),
            // so 1 to 4 characters fail even when pictures are chosen.
            if (!TextUtils.isEmpty(comment) && comment.length() >= 5 || ((selectItems != null && selectItems.size() > 0) && TextUtils.isEmpty(comment))) {
                if (!TextUtils.isEmpty(comment)) {
                    String commentWithoudSpace = comment;
                    commentWithoudSpace = comment.replace(" ", "");
                    if (!TextUtils.isEmpty(commentWithoudSpace) && commentWithoudSpace.length() >= 5) {
                        return true;
                    } else {
                        ToastUtil.refreshToast(CommentActivity.this, "评论不能少于5字", Toast.LENGTH_SHORT);
                    }
                } else {
                    return true;
                }
            } else {
                ToastUtil.refreshToast(CommentActivity.this, "评论不能少于5字", Toast.LENGTH_SHORT);
            }

        }

        return false;
    }


    /**
     * Opens the Matisse picker for images only, at most three, with camera capture and the
     * original-size option. It passes the current selection through provideSelectedItemCollection,
     * and the result comes back under REQUEST_CODE_PICK_IMAGE.
     */
    private void showAlbumChooseView() {
        Matisse.from(CommentActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.hxr.smartcookbook", "test"))
                .maxSelectable(3)//图片选择的最多数量

                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .provideSelectedItemCollection((ArrayList<Item>) mSelectItems)
                .forResult(REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Picker results replace mSelectItems and refresh the strip. Reply results clear the field,
     * then remove the row when no comment came back or replace it in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            mSelectItems = Matisse.obtainItemListResult(data);
            if (mSelectItems != null && mSelectItems.size() > 0) {
                mAdd_pic_ll.setVisibility(View.VISIBLE);
            } else {
                mAdd_pic_ll.setVisibility(View.GONE);
            }
            if (mAddPicAdapter != null) {
                updateRVUI(mSelectItems);
                mAddPicAdapter.setData(mSelectItems);
                mAddPicAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_REPLY) {
            mComment_dialog_et.setText("");
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CommentBean commentBean = (CommentBean) bundle.getSerializable("CommentBean");
                    int position = bundle.getInt("current_position");
                    if (commentBean == null) {
                        removeItem(position);
                    } else {
                        if (commentAdapter != null) {
                            // Writes the edited comment into totalCommentList and redraws that
                            // single row.
                            totalCommentList.set(position, commentBean);
                            commentAdapter.notifyItemChanged(position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the comment on a worker thread. On success it drops the selection and draft keys,
     * empties the field and reloads page 1 so the new comment shows; a failure is only logged.
     */
    private void addComment(final AddCommentBean addCommentBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a user id this shows the toast and sets the bean's user id to that same
                // field; the post is still sent.
                if (!checkIfUserIdNotNull()) {
                    addCommentBean.setUserId(mUserId);
                }
                NetSubscribe.addComment(addCommentBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "addComment onsuccess: " + result);
                        showToast(R.string.hint_comment_success);
                        mSelectItems = null;
                        clearSharedPreference();
                        mComment_dialog_et.setText("");//清除评论
                        mPage = 1;//回到第一页
                        //请求评论列表
                        findCommentList(menuId, mPage, 10, mUserId);
                    }

                    @Override
                    public void onFault(String e) {
                        Log.d(TAG, "addComment failed + " + e);
                    }
                }));
            }
        }).start();
    }


    /**
     * Blanks the three draft keys with apply(), which writes in the background, and drops the
     * picture selection; the strip and its adapter are not updated here.
     */
    public void clearSharedPreference() {
        SharedPreferences sp = getSharedPreferences(COMMENT_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("comment_uri", "");
        editor.putString("comment_path", "");
        editor.putString("comment_content", "");
        editor.apply();

        mSelectItems = null;
    }


    /**
     * Returns true when the focused view is an EditText and the touch falls outside its window
     * rectangle; a touch on an edge counts as outside. It also stores the view in
     * mComment_dialog_et, so any focused EditText must be a LastInputEditText or the cast throws.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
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

    /**
     * While the adapter's choice dialog is showing, this returns false and no view in the activity
     * gets the touch. Touches inside the bottom bar go straight to the window and then
     * onTouchEvent. Touches elsewhere first hide the keyboard and clear focus if they land outside
     * the focused field, then dispatch normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 评论弹窗显示时不分发事件
        if (commentAdapter != null) {
            MarsChoiseDialog marsChoiseDialog = commentAdapter.marsChoiseDialog;
            if (marsChoiseDialog != null && marsChoiseDialog.isShowing()) {
                // 说明这时候Dialog弹窗显示状态
                return false;
            }
        }

        // 拿到commentBottomRl的位置
        int commentBottomRlLeft = 0;
        int commentBottomRlRight = 0;
        int commentBottomRlTop = 0;
        int commentBottomRlBottom = 0;
        int[] location = {0, 0};
        mComment_bottom_rl.getLocationInWindow(location);
        commentBottomRlLeft = location[0];
        commentBottomRlTop = location[1];
        commentBottomRlBottom = commentBottomRlTop + mComment_bottom_rl.getHeight();
        commentBottomRlRight = commentBottomRlLeft + mComment_bottom_rl.getWidth();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Strict comparisons put a touch on the bar's border outside the bar.
        if (x > commentBottomRlLeft && x < commentBottomRlRight && y > commentBottomRlTop && y < commentBottomRlBottom) {
            // 点击在底部评论区域内，正常分发
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        } else {
            // 点击在输入框外时收起键盘
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mComment_dialog_et.getWindowToken(), 0);
                    if (mComment_dialog_et != null) {
                        mComment_dialog_et.clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }



    /**
     * Network hook from the base activity: shows the offline banner; errorcode is not used here.
     */
    @Override
    public void refreshUIToOfflineMode(int errorcode) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the offline banner when the base activity reports the network is back.
     */
    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * sendText(content, fileParts) tests this for null, not emptiness, to pick its upload branch.
     */
    public List<Item> getmSelectItems() {
        return mSelectItems;
    }

    public void setmSelectItems(ArrayList<Item> mSelectItems) {
        this.mSelectItems = mSelectItems;
    }

    /**
     * Removes the row from the adapter's data, animates it out and rebinds the rows after it so
     * their positions stay current. It then lowers the total without going below zero and
     * refreshes the count; a total of 1 drops to 0, and the empty view shows once the data is
     * empty.
     */
    public void removeItem(int position) {
        commentAdapter.getData().remove(position);
        commentAdapter.notifyItemRemoved(position);//更新移除动画
        commentAdapter.notifyItemRangeChanged(position, commentAdapter.getItemCount());
        //刷新评论数量
        if (totalItemCount - 1 >= 0) {
            totalItemCount--;
        } else {
            totalItemCount = 0;
        }
        updateUI(totalItemCount, commentAdapter.getData());
    }
}
