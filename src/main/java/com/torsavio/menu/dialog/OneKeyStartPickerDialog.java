/*
 * Shows a bottom popup with a division picker filled from a list of MenuArtiBean items and reports
 * the chosen item through OneKeyStartDialogInterface. The constructor calls build, which inflates
 * the layout, binds the data, wires the buttons and shows the window straight away.
 * selectedMenuArtiBean is the state that links the steps: updateUI seeds it with the first item
 * for the three known types, the picker listener replaces it with a converted copy, and the sure
 * button hands it to the listener. The background is dimmed when the popup is shown and restored
 * by hideChoiseDialog, or by the catch block if showing fails.
 */
package com.torsavio.menu.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsavio.menu.R;
import com.torsavio.menu.bean.response.databean.MenuArtiBean;
import com.torsavio.menu.utils.ScreenUtils;
import com.torsavio.menu.view.pickerview.ArithmeticPickerItem;
import com.torsavio.menu.view.pickerview.DivisionPickerView;
import com.torsavio.menu.view.pickerview.Interface.OnSelectedDivisionChangedListener;
import com.torsavio.menu.view.pickerview.PickerUtils;

import java.util.List;

/**
 * T is only used through a cast to List inside build, so callers must pass a List of MenuArtiBean
 * for the picker and updateUI to work.
 */
public class OneKeyStartPickerDialog<T> {

    private TextView mKilo_tv;
    private TextView mArithmetic_title_tv;
    private PopupWindow mPopWindow;
    /**
     * Stays null when updateUI meets none of its three types and the picker never reports an item;
     * in that case the sure button passes null to the listener.
     */
    private MenuArtiBean selectedMenuArtiBean;

    public OneKeyStartPickerDialog(Activity context, View layoutView, T t, OneKeyStartDialogInterface listener) {
        build(context,layoutView,t,listener);
    }

    /**
     * Copies five fields (parameter, parameterId, menuId, type, parameterEnum) into a new bean;
     * any other field of MenuArtiBean keeps its default in the copy.
     */
    private MenuArtiBean changeToMenuTastePOList(ArithmeticPickerItem arithmeticPickerItem) {
        MenuArtiBean menuArtiBean = new MenuArtiBean();
        menuArtiBean.setParameter(arithmeticPickerItem.getParameter());
        menuArtiBean.setParameterId(arithmeticPickerItem.getParameterId());
        menuArtiBean.setMenuId(arithmeticPickerItem.getMenuId());
        menuArtiBean.setType(arithmeticPickerItem.getType());
        menuArtiBean.setParameterEnum(arithmeticPickerItem.getParameterEnum());
        return menuArtiBean;
    }

    public void build(final Activity context, View layoutView, T t, final OneKeyStartDialogInterface listener) {
        View viewPickerView=LayoutInflater.from(context).inflate(R.layout.dialog_onekeystart_picker, null);

        // Created focusable here, but the show block below sets focusable to false before the
        // window is displayed.
        mPopWindow = new PopupWindow(viewPickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView cancelButton=viewPickerView.findViewById(R.id.cancel);
        TextView submitButton=viewPickerView.findViewById(R.id.sure);
        DivisionPickerView divisionPickerView = viewPickerView.findViewById(R.id.divisionPicker);
        mKilo_tv = viewPickerView.findViewById(R.id.kilo_tv);
        mArithmetic_title_tv = viewPickerView.findViewById(R.id.arithmetic_tv);
        //绑定数据
        List<MenuArtiBean> menuTastePOListOrigin = ((List) t);
        // Runs before setDatas and before the listener is attached, so the first-item default is
        // what the sure button sends until the picker reports a change.
        updateUI(menuTastePOListOrigin);
        divisionPickerView.setDatas(menuTastePOListOrigin);
        // 通过监听获取当前选中的条目
        divisionPickerView.setOnSelectedDivisionChangedListener(new OnSelectedDivisionChangedListener() {
            @Override
            public void onSelectedDivisionChanged(ArithmeticPickerItem arithmeticPickerItem) {
                // A null item is ignored and the previous selection is kept.
                if (arithmeticPickerItem != null) {
                    selectedMenuArtiBean = changeToMenuTastePOList(arithmeticPickerItem);
                }
            }
        });


        submitButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( listener!=null ) {
                    // May pass null when nothing was ever selected.
                    listener.sureBtnListener(selectedMenuArtiBean);
                }
                // Dismisses and restores the background alpha whether or not a listener was given.
                hideChoiseDialog(context);
            }

        });
        submitButton.setText(context.getString(R.string.sure));
        cancelButton.setText(context.getString(R.string.dialog_cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( listener!=null ) {
                    listener.cancelBtnListener();
                }
                hideChoiseDialog(context);
            }

        });

        // The window was created a few lines above and has not been shown yet, so this branch runs
        // on every build call.
        if( !mPopWindow.isShowing() ) {
            mPopWindow.setFocusable(false);
            // With focus and outside touch off, touches outside the popup do not dismiss it, so
            // the dimmed background is undone through hideChoiseDialog.
            mPopWindow.setOutsideTouchable(false);
            // Dims the activity window to half alpha before showing; the catch block resets it to
            // 1 so a failed show does not leave the screen dimmed.
            ScreenUtils.backgroundAlpha(context,0.5f);
            try {
                // The dimension resource is converted to pixels and truncated by the int cast; the
                // popup gets this fixed height rather than wrapping its content.
                int dimension = (int)context.getResources().getDimension(R.dimen.margin_310);
                mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); //设置占满
                mPopWindow.setHeight(dimension);
                mPopWindow.update();
                //在底部显示
                mPopWindow.showAtLocation(layoutView, Gravity.BOTTOM,0,0);
            } catch (Exception e) {
                ScreenUtils.backgroundAlpha(context,1f);
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }

    /**
     * Restores full alpha and dismisses; it does nothing when no window has been built.
     */
    public void hideChoiseDialog(Activity context) {
        if(mPopWindow !=null) {
            ScreenUtils.backgroundAlpha(context,1f);
            mPopWindow.dismiss();
        }
    }

    /**
     * Shows the window again centred with WRAP_CONTENT height, unlike build, which shows it at the
     * bottom with the fixed height; this method does not dim the background.
     */
    public void showChoiseDialog(View layoutView) {
        if(mPopWindow !=null && !mPopWindow.isShowing() ) {
            try {
                mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); //设置占满
                mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopWindow.update();
                //在中央显示
                mPopWindow.showAtLocation(layoutView, Gravity.CENTER,0,0);
            } catch (Exception e) {
                Log.d("MarsChoiseDialog"," e = "+e.toString());
            }
        }
    }

    /**
     * PickerUtils.getType decides the title, the default selection and whether the kilo label
     * shows; any other type leaves the title, selection and label unchanged. For the three handled
     * types, get(0) throws on an empty list.
     */
    public void updateUI(List<MenuArtiBean> menuTastePOListOrigin){
        //根据不同的type来显示不同的界面
        int type = PickerUtils.getType(menuTastePOListOrigin);
        if (type==DivisionPickerView.TYPE_OUTLOOK_ONLY){//显示外观
            mArithmetic_title_tv.setText("外观");
            selectedMenuArtiBean = menuTastePOListOrigin.get(0);
            mKilo_tv.setVisibility(View.GONE);
        }else if (type==DivisionPickerView.TYPE_WEIGHT_ONLY){//显示食材重量
            mArithmetic_title_tv.setText("食材重量");
            selectedMenuArtiBean = menuTastePOListOrigin.get(0);
            // Only the weight type shows the kilo unit label.
            mKilo_tv.setVisibility(View.VISIBLE);
        }else  if (type==DivisionPickerView.TYPE_TASTE_ONLY){//显示烹饪口感
            mArithmetic_title_tv.setText("烹饪口感");
            selectedMenuArtiBean = menuTastePOListOrigin.get(0);
            mKilo_tv.setVisibility(View.GONE);
        }
    }
}
