/*
 * Bottom-anchored comment input dialog with a live character counter, up to three attached
 * pictures and a draft kept in SharedPreferences. The constructor inflates the layout, wires every
 * listener, restores the saved draft and then sizes the window. The caller registers listeners,
 * feeds picked pictures back through setData, and may call saveSharedPreference to keep unsent
 * text. On send, the text is validated against maxNumber and the minimum length. Each selected
 * item's content URI is turned into an image request body, and the result goes to
 * OnTextSendListener before the field is cleared and the dialog dismissed. The picture list is
 * shared between mSelectItems and the adapter, and maxNumber is read by the counter and by both
 * submit paths.
 */
package com.torsavio.menu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.R;
import com.torsavio.menu.activity.CommentActivity;
import com.torsavio.menu.adapter.AddPicAdapter;
import com.torsavio.menu.utils.ToastUtil;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 输入窗口
 */

public class InputTextMsgDialog extends AppCompatDialog {

    private String TAG = InputTextMsgDialog.class.getSimpleName();
    private EditText messageTextView;
    private TextView tvNumber;
    private Activity mContext;
    private OnTextSendListener mOnTextSendListener;
    private OnAddPicListener mOnAddPicListener;
    private InputMethodManager imm;
    private View contentView;
    /**
     * Keeps the most recent hint dialog built by showMostPicHintDialog.
     */
    private MarsEnsureDialog ensureDialog;


    private int mLastDiff = 0;
    private RelativeLayout rlDlg;
    private AddPicAdapter mAddPicAdapter;
    private RecyclerView mAddPicRV;
    private ImageView mAddPicIV;
    /**
     * Upper limit checked by the send button and by the Done/Enter handler; with the default, 20
     * typed characters read 20/135 until setMaxNumber changes it.
     */
    private int maxNumber = 135;

    // 存储已经选中的图片
    public List<Item> mSelectItems = new ArrayList<>();

    // 保存删除按钮的状态 key:position Value:states
    public HashMap<Integer, Boolean> deleteStates = new HashMap<>();


    /**
     * Replaces the selection and refreshes the picture strip; the adapter is created in the
     * constructor, so the refresh runs for any call made after construction.
     */
    public void setData(List<Item> albums) {
        this.mSelectItems = albums;
        if (mAddPicAdapter != null) {
            updateRVUI(albums);
            mAddPicAdapter.setData(albums);
            mAddPicAdapter.notifyDataSetChanged();
        }
    }

    public void setmSelectItems(ArrayList<Item> mSelectItems) {
        // Swaps the list reference only; unlike setData, the adapter and the strip's visibility
        // are left as they were.
        this.mSelectItems = mSelectItems;
    }

    /**
     * 设置最大字数
     *
     * @param num
     */
    @SuppressLint("SetTextI18n")
    public void setMaxNumber(int num) {
        maxNumber = num;
        // Redraws at once rather than waiting for the next edit, e.g. 12 typed characters and num
        // 200 show 12/200.
        tvNumber.setText(messageTextView.getText().length() + "/" + num);
    }


    /**
     * Enabling shows the strip even when it is empty; the next updateRVUI call hides it again if
     * no pictures are attached.
     */
    public void setAddPicEnable(boolean isEnable) {
        if (isEnable) {
            mAddPicIV.setVisibility(View.VISIBLE);
            mAddPicRV.setVisibility(View.VISIBLE);
        } else {
            mAddPicIV.setVisibility(View.GONE);
            mAddPicRV.setVisibility(View.GONE);
        }
    }

    public void setAddPicListener(OnAddPicListener listener) {
        this.mOnAddPicListener = listener;
    }

    public InputTextMsgDialog(@NonNull Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
        // Animations are set before init and setLayout so they apply from the first show.
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        init();
        setLayout();
    }


    private void init() {
        setContentView(R.layout.dialog_input_text_msg);
        mAddPicRV = findViewById(R.id.add_pic_rv);
        // Builds the adapter before any caller can reach setData, so that method's refresh branch
        // runs.
        initRV();
        mAddPicIV = findViewById(R.id.add_pic_iv);

        mAddPicIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three pictures is the cap: at exactly three, the hint replaces the picker
                // callback; below it, picking is delegated to the registered listener, if any.
                if (mSelectItems != null && mSelectItems.size() == 3) {
                    showMostPicHintDialog();
                } else {
                    if (mOnAddPicListener != null) {
                        mOnAddPicListener.onAddPic();
                    }
                }
            }
        });

        messageTextView = findViewById(R.id.et_input_message);


        tvNumber = findViewById(R.id.test_num_tv);
        // Focus goes to the text field so the soft keyboard requested in setLayout types into it.
        messageTextView.requestFocus();

        messageTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                return;

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                // Redrawn on every edit. setMaxNumber draws the same count when the limit
                // changes.
                tvNumber.setText(number + "/" + maxNumber);
            }
        });

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 发布按钮
        TextView btnSend = findViewById(R.id.send_tv);
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = messageTextView.getText().toString().trim();
                // The limit is checked on trimmed text, while the counter shows the untrimmed
                // length, so trailing spaces can push the counter past the limit without blocking
                // sending.
                if (content.length() > maxNumber) {
                    ToastUtil.refreshToast(mContext, "超过最大字数限制", Toast.LENGTH_LONG);
                    return;
                }
                // Text needs at least 5 trimmed characters. The one exception is empty text with
                // at least one picture: "" with 1 picture passes, but "hi" with 2 pictures is
                // rejected.
                if ((!TextUtils.isEmpty(content)) && (content.length() >= 5)) {

                } else {
                    // 只发图片时不需要判断字数是否少于5字
                    if (mSelectItems != null && mSelectItems.size() > 0 && TextUtils.isEmpty(content)) {

                    } else {
                        ToastUtil.refreshToast(mContext, "评论不能少于5字", Toast.LENGTH_LONG);
                        return;
                    }
                }

                List<File> files = new ArrayList<>();
                Map<String, RequestBody> map = new HashMap<>();
                if (mSelectItems != null && mSelectItems.size() > 0) {
                    // Each selected item's content URI is resolved to a file path, and that file
                    // becomes one image part of the upload.
                    for (Item item : mSelectItems) {

                        String filename = PathUtils.getPath(mContext, item.getContentUri());
                        File file = new File(filename);
                        Log.d(TAG, "filename = " + filename + "  filesize = " + file.length());
                        files.add(file);

                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                        // The embedded quotes let the key double as a multipart part name carrying
                        // a filename, e.g. photo.jpg gives file"; filename="photo.jpg". Two
                        // pictures with the same file name share a key, so only the last one stays
                        // in the map.
                        map.put("file\"; filename=\"" + file.getName(), fileBody);

                    }
                }

                if (files.size() > 0) {
                    // Expects setmOnTextSendListener to have been called; the map is passed only
                    // when at least one file was collected, otherwise null.
                    mOnTextSendListener.onTextSend(content, map);
                } else {
                    mOnTextSendListener.onTextSend(content, null);
                }

                imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                // The keyboard is hidden before the field is cleared and the dialog closed;
                // dismiss also notifies the send listener.
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                messageTextView.setText("");
                messageTextView.setSelection(0);
                dismiss();
            }
        });

        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key-down is mapped to KEYCODE_ENTER so it takes the same branch
                // as the keyboard's Done action.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    actionId = KeyEvent.KEYCODE_ENTER;
                }
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:
                        // Uses the untrimmed length, unlike the send button.
                        if (messageTextView.getText().length() > maxNumber) {
                            ToastUtil.refreshToast(mContext, "超过最大字数限制", Toast.LENGTH_LONG);
                            return true;
                        }
                        // Done/Enter with any text only hides the keyboard and closes the dialog;
                        // nothing is passed to onTextSend on this path.
                        if (messageTextView.getText().length() > 0) {
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                            dismiss();
                        } else {
                            ToastUtil.refreshToast(mContext, "请输入文字", Toast.LENGTH_LONG);
                        }
                        return true;
                    // Compared against the action id, not a key event's code.
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        break;
                }
                // Other actions are not consumed, so the field's default handling still runs.
                return false;
            }
        });

        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });

        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 reacts once per back press, not to auto-repeat; returning
                // false leaves the dialog's own back handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
        getSharedPreference();
    }


    private void initDeleteList() {
        for (int i = 0; i < 3; i++) {
            deleteStates.put(i, false);
        }
    }


    /**
     * Sets up a horizontal thumbnail strip and hides it straight away if the adapter starts with
     * no data.
     */
    private void initRV() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAddPicRV.setLayoutManager(manager);
        mAddPicAdapter = new AddPicAdapter(getContext());
        mAddPicAdapter.setOnItemClickLitener(new AddPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onDeleteSuccess(int position) {
                if (mAddPicAdapter != null) {
                    List<Item> deleteList = mAddPicAdapter.getData();
                    if (deleteList.size() > 0) {
                        // An in-range position is removed directly. Otherwise the index one lower
                        // is tried: with 2 pictures and position 2, index 1 is removed.
                        if (position < deleteList.size()) {
                            deleteList.remove(position);
                            mAddPicAdapter.setData(deleteList);
                            mAddPicAdapter.notifyItemRemoved(position);
                            // After a removal the strip is re-evaluated, so deleting the last
                            // picture hides it.
                            updateRVUI(mAddPicAdapter.getData());
                            return;
                        }
                        int delPosition = position - 1;
                        Log.d(TAG, "position = " + delPosition);
                        if (delPosition >= 0) {
                            deleteList.remove(delPosition);
                            mAddPicAdapter.setData(deleteList);
                            mAddPicAdapter.notifyItemRemoved(delPosition);
                            updateRVUI(mAddPicAdapter.getData());
                        }
                    }
                }
            }
        });
        mAddPicRV.setAdapter(mAddPicAdapter);
        updateRVUI(mAddPicAdapter.getData());
    }

    /**
     * Pins the window to the bottom at full screen width and content height, and asks for the soft
     * keyboard to be visible when the dialog opens.
     */
    private void setLayout() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display dis = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        this.setCancelable(true); // 可以用“返回键”取消
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * The strip is shown only when at least one picture is present; null and empty lists both hide
     * it.
     */
    private void updateRVUI(List<Item> paths) {
        if (paths != null && paths.size() > 0) {
            mAddPicRV.setVisibility(View.VISIBLE);
        } else {
            mAddPicRV.setVisibility(View.GONE);
        }
    }


    @Override
    public void setContentView(View view) {
        // Records the view so getContentView can hand it to the hint dialog; the layout itself is
        // installed in init through the resource-id overload.
        contentView = view;
    }

    /**
     * 设置回调的输入监听器
     *
     * @param listener
     */
    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }

    @Override
    public void show() {
        super.show();
    }


    public List<Item> getmSelectItems() {
        return mSelectItems;
    }

    @Override
    public void dismiss() {
        // Every close path passes through here, including send, Done/Enter, back and the
        // three-picture hint, so the listener's dismiss callback runs on each of them.
        super.dismiss();
        mLastDiff = 0;
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }

    }


    /**
     * 获取设置的内容载体
     *
     * @return
     */
    public View getContentView() {
        return contentView;
    }


    /**
     * 从SP中恢复之前保存的文本内容
     */
    public void getSharedPreference() {
        // Restores the draft stored under comment_content in CommentActivity's preference file and
        // puts the cursor after it; with nothing saved, the field is set to an empty string.
        SharedPreferences preferences = mContext.getSharedPreferences(CommentActivity.COMMENT_SP,
                Context.MODE_PRIVATE);
        String commentContent = preferences.getString("comment_content", "");
        messageTextView.setText(commentContent);
        int contentLen = commentContent.length();
        messageTextView.setSelection(contentLen);
    }

    /**
     * 获取SP文件中之前保存的文本内容
     *
     * @return
     */
    public String getSharedPreferenceText() {
        // Reads the same stored draft without touching the text field.
        SharedPreferences preferences = mContext.getSharedPreferences(CommentActivity.COMMENT_SP,
                Context.MODE_PRIVATE);
        return preferences.getString("comment_content", "");
    }

    /**
     * 保存输入内容到SP文件中去
     */
    public void saveSharedPreference() {
        //使用SharedPreferences存储EditText的内容
        SharedPreferences.Editor editor = mContext.getSharedPreferences(CommentActivity.COMMENT_SP,
                Context.MODE_PRIVATE).edit();
        editor.putString("comment_content", messageTextView.getText().toString());
        // apply writes the text asynchronously, so a read straight afterwards from the same
        // preferences still sees the new value in memory.
        editor.apply();
    }

    public void setHint(String hint) {
        messageTextView.setHint(hint);
    }


    /**
     * 发送文本后的回调接口
     */
    public interface OnTextSendListener {
        /**
         * msg is the trimmed text, which may be empty when only pictures are attached; map is null
         * when no files were collected.
         */
        void onTextSend(String msg, Map<String, RequestBody> map);

        void dismiss();
    }

    public interface OnAddPicListener {
        void onAddPic();
    }

    /**
     * Closes this dialog first, then builds the three-picture hint dialog with a no-op OK
     * callback, passing it the stored content view.
     */
    public void showMostPicHintDialog() {
        dismiss();
        ensureDialog = new MarsEnsureDialog(mContext, getContentView(), mContext.getResources()
                .getString(R.string.hint_most_3_pics), new EnsureDialogInterface() {
            @Override
            public void okBtnListener() {

            }
        });
    }

    private List<String> getPathList(String mixedStr) {
        if (mixedStr == null || mixedStr.length() == 0) {
            return null;
        }
        if (mixedStr.contains(";")) {
            String[] pathArr = mixedStr.split(";");
            List<String> tempList = new ArrayList<>();
            for (String p : pathArr) {
                tempList.add(p);
            }
            return tempList;
        } else {
            return null;
        }
    }

    private List<Uri> getUriList(String mixedStr) {
        if (mixedStr == null || mixedStr.length() == 0) {
            return null;
        }
        if (mixedStr.contains(";")) {
            String[] pathArr = mixedStr.split(";");
            List<Uri> tempList = new ArrayList<>();
            for (String p : pathArr) {
                tempList.add(Uri.parse(p));
            }
            return tempList;
        } else {
            return null;
        }
    }

    private String getMixedStr(List paths) {
        StringBuilder str = new StringBuilder("");

        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i).toString();
            str.append(path).append(";");
        }
        return str.toString();
    }
}
