/*
 * Feeds a list of MenuArtiBean entries to a PickerView. Each entry is exposed as an
 * ArithmeticPickerItem whose display text is the entry's parameter.
 */
package com.torsavio.menu.view.pickerview;

import com.torsavio.menu.bean.response.databean.MenuArtiBean;

import java.util.List;

public class ArithmeticAdapter extends PickerView.Adapter<ArithmeticPickerItem> {

    private List<MenuArtiBean> menuArtiBeans;

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return menuArtiBeans == null ? 0 : menuArtiBeans.size();
    }

    public void setData(List<MenuArtiBean> list){
        menuArtiBeans = list;
        this.notifyDataSetChanged();
    }

    @Override
    public ArithmeticPickerItem getItem(final int position ) {
        // The item keeps only its position and reads the list on every call. After a swap to a
        // shorter list, an old item's getters go past its end.
        return new ArithmeticPickerItem(){


            @Override
            public String getText() {

                // String.valueOf turns a null parameter into the text "null".
                return String.valueOf(menuArtiBeans.get(position).getParameter());
            }

            @Override
            public int getMenuId() {
                return menuArtiBeans.get(position).getMenuId();
            }

            @Override
            public int getType() {
                return menuArtiBeans.get(position).getType();
            }

            @Override
            public int getParameterId() {
                return menuArtiBeans.get(position).getParameterId();
            }

            @Override
            public int getParameterEnum() {
                return menuArtiBeans.get(position).getParameterEnum();
            }

            @Override
            public String getParameter() {
                return menuArtiBeans.get(position).getParameter();
            }
        };
    }

}
