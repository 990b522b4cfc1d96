/*
 * Bottom-anchored comment-input dialog with one text field and a send button. Its draft text is
 * kept in the host activity's shared preferences under the key "comment_content". The constructor
 * inflates the layout and wires listeners in init, which ends by restoring the saved draft, and
 * then setLayout sizes the window. Sending trims the text, hands it to the OnTextSendListener,
 * clears the field and dismisses. Every dismissal, whatever triggers it, also calls the listener's
 * dismiss, and callers persist the draft themselves through saveSharedPreference.
 */
package com.torsavio.menu.dialog;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.torsavio.menu.R;
import com.torsavio.menu.activity.CommentActivity;
import com.torsavio.menu.utils.ToastUtil;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class InputTextMsgDialogNew extends AppCompatDialog {

    private String TAG = InputTextMsgDialogNew.class.getSimpleName();

    private InputMethodManager imm;
    private Activity mContext;
    private RelativeLayout rlDlg;      //布局控件
    private int mLastDiff = 0;
    private EditText messageTextView;
    private OnAddPicListener mOnAddPicListener;

    private MarsEnsureDialog ensureDialog;
    /**
     * Public, and replaceable as a whole through setmSelectItems, so callers may hold the same
     * list instance this field refers to.
     */
    public List<Item> mSelectItems = new ArrayList<>();
    /**
     * Filled by initDeleteList with keys 0 to 2, each mapped to false.
     */
    public HashMap<Integer,Boolean> deleteStates = new HashMap<>();
    private View contentView;

    /**
     * These static accessors let outside code reach private fields of a given instance; each
     * returns the field's current value, so the listener, for example, is null until
     * setmOnTextSendListener has been called.
     */
    public static EditText getMessageTextView(InputTextMsgDialogNew inputTextMsgDialogNew) {
        return inputTextMsgDialogNew.messageTextView;
    }

    public static OnTextSendListener getOnTextSendListener(InputTextMsgDialogNew inputTextMsgDialogNew) {
        return inputTextMsgDialogNew.mOnTextSendListener;
    }

    public static InputMethodManager getImm(InputTextMsgDialogNew inputTextMsgDialogNew) {
        return inputTextMsgDialogNew.imm;
    }

    public static Activity getHostActivity(InputTextMsgDialogNew inputTextMsgDialogNew) {
        return inputTextMsgDialogNew.mContext;
    }

    /**
     * init runs first because it assigns messageTextView, which setHint and the preference methods
     * rely on; setLayout then configures the window that init's layout lives in.
     */
    public InputTextMsgDialogNew(@NonNull Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        init();
        setLayout();
    }

    /**
     * Appends each element's toString followed by ";", so [a, b] gives "a;b;" and an empty list
     * gives "".
     */
    private String getMixedStr(List<?> list) {
        StringBuilder s = new StringBuilder("");
        for (int i = 0; i < list.size(); i++) {
            s.append(list.get(i).toString()).append(";");
        }
        return s.toString();
    }

    //按 ";" 拆分路径
    private List<String> getPathList(String path) {
        // Input without any ";" yields null rather than a one-element list: "a" gives null, while
        // "a;b;" gives [a, b] because String.split drops trailing empty strings.
        if (path != null && path.length() != 0 && path.contains(";")) {
            String[] paths = path.split(";");
            List<String> mixedStr = new ArrayList<>();
            for (String str : paths) {
                mixedStr.add(str);
            }
            return mixedStr;
        } else {
            return null;
        }
    }

    //按 ";" 拆分并解析为 Uri
    private List<Uri> getUriList(String path) {
        // Follows the same splitting rule as getPathList but parses each piece with Uri.parse; a
        // string without ";" returns null.
        if (path != null && path.length() != 0 && path.contains(";")) {
            String[] paths = path.split(";");
            List<Uri> mixedStr = new ArrayList<>();
            for (String str : paths) {
                mixedStr.add(Uri.parse(str));
            }
            return mixedStr;
        } else {
            return null;
        }
    }

    /**
     * Puts the draft into the field and moves the cursor to its end; with no saved draft the
     * default "" leaves the field empty.
     */
    public void getSharedPreference() {
        SharedPreferences prefs = mContext.getSharedPreferences(CommentActivity.COMMENT_SP, Context.MODE_PRIVATE);
        String comment = prefs.getString("comment_content", "");
        messageTextView.setText(comment);
        messageTextView.setSelection(comment.length());
    }

    /**
     * Reads the same stored draft without touching the field.
     */
    public String getSharedPreferenceText() {
        String returnValue;
        SharedPreferences prefs = mContext.getSharedPreferences(CommentActivity.COMMENT_SP, Context.MODE_PRIVATE);
        returnValue = prefs.getString("comment_content", "");
        return returnValue;
    }

    public List<Item> getmSelectItems() {
        return mSelectItems;
    }

    /**
     * apply writes asynchronously, and the stored draft is whatever the field holds at call time,
     * including an empty string right after a send.
     */
    public void saveSharedPreference() {
        SharedPreferences prefs = mContext.getSharedPreferences(CommentActivity.COMMENT_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor wxInfoEditor = prefs.edit();
        wxInfoEditor.putString("comment_content", messageTextView.getText().toString());
        wxInfoEditor.apply();
    }

    public void setAddPicListener(OnAddPicListener listener) {
        this.mOnAddPicListener = listener;
    }

    /**
     * Only records the view for getContentView and does not call the superclass, so a view passed
     * here is not attached to the dialog; the layout-id overload used by init is not overridden
     * and still inflates normally.
     */
    @Override
    public void setContentView(View view) {
        this.contentView = view;
    }

    public void setHint(String hint) {
        messageTextView.setHint(hint);
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }

    public void setmSelectItems(ArrayList<Item> mSelectItems) {
        this.mSelectItems = mSelectItems;
    }

    /**
     * Must be set before the send button is pressed with non-empty text, since the click handler
     * calls it without a null check; dismiss does check for null.
     */
    private OnTextSendListener mOnTextSendListener;

    @Override
    public void show() {
        super.show();
    }

    public interface OnAddPicListener {
        void onAddPic();
    }

    private void init() {
        setContentView(R.layout.dialog_input_text_msg_new);
        messageTextView = findViewById(R.id.et_input_message);
        // Focus on the field, together with SOFT_INPUT_STATE_VISIBLE from setLayout, lets the
        // keyboard open with the dialog.
        messageTextView.requestFocus();
        messageTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        TextView send_tv = findViewById(R.id.send_tv);
        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // send.
                String s = messageTextView.getText().toString().trim();
                // Trimming makes whitespace-only input count as empty, so "   " shows the toast
                // instead of sending.
                if (!TextUtils.isEmpty(s)) {
                    // On this path the map argument is always null.
                    mOnTextSendListener.onTextSend(s, null);
                    imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    // The field is cleared before dismiss, so a later saveSharedPreference call
                    // stores an empty draft.
                    messageTextView.setText("");
                    messageTextView.setSelection(0);
                    dismiss();
                } else {
                    ToastUtil.refreshToast(getHostActivity(InputTextMsgDialogNew.this), "评论不能为空", 1);
                }
            }
        });

        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard's send action only dismisses and never calls onTextSend; returning
                // false leaves the action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    dismiss();
                    return false;
                } else if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Unlike the send button, this check does not trim, so whitespace passes. On
                    // success the dialog closes without sending, and returning true consumes the
                    // action either way.
                    if (messageTextView.getText().length() > 0) {
                        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                        dismiss();
                    } else {
                        ToastUtil.refreshToast(getHostActivity(InputTextMsgDialogNew.this), "评论不能为空", 1);
                    }
                    return true;
                }
                return false;
            }

        });

        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Logs each key and returns false so the field still handles the key normally.
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });

        // 返回键关闭对话框
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first event of a press, with repeat count 0, dismisses; returning false
                // lets the dialog's default back-key handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });

        // The draft is restored last, after the field and its listeners exist.
        getSharedPreference();
    }

    private void initDeleteList() {
        // Keys 0, 1 and 2 are set to false, overwriting any earlier values.
        for (int i = 0; i < 3; i++) {
            deleteStates.put(i, false);
        }
    }

    private void setLayout() {
        Window dialogWindow = getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height gives a full-width strip
        // sized to its content.
        dialogWindow.setGravity(Gravity.BOTTOM);             //显示在底部
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mLastDiff = 0;
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }
    }

    /**
     * 回调
     */
    public interface OnTextSendListener {

        void onTextSend(String msg, Map<String, RequestBody> map);

        void dismiss();
    }

    public View getContentView() {
        return contentView;
    }
}
