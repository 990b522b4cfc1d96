/*
 * Adapts a list of DeviceInfoBean entries to a PickerView. Each item reads the list live at its
 * fixed position, and every getter passes through the matching bean field. The display text falls
 * back from nickname to product model to an empty string.
 */
package com.torsavio.menu.view.pickerview;

import com.tortelin.mylibrary.dev.DeviceInfoBean;

import java.util.List;

public class DevicePickAdapter extends PickerView.Adapter<DevicePickerItem> {

    /**
     * Backing device list; null means the picker shows no items.
     */
    private List<DeviceInfoBean> menuArtiBeans;

    @Override
    public int getItemCount() {
        return menuArtiBeans == null ? 0 : menuArtiBeans.size();
    }

    public void setData(List<DeviceInfoBean> list){
        menuArtiBeans = list;
        // The adapter is told after the reference is swapped, so it sees the new count.
        this.notifyDataSetChanged();
    }

    @Override
    public DevicePickerItem getItem(final int position ) {
        // Items hold no copy of the bean; replacing the list changes what an existing item
        // returns, and a shorter list makes its getters fail with an index error.
        return new DevicePickerItem(){


            @Override
            public String getText() {
                // Example: nickname "" and model "A200" give "A200"; both null or empty give "".
                String name ="";
                // Null and empty are treated alike, so a blank nickname falls through to the
                // product model.
                if (menuArtiBeans.get(position).getNickName()!=null&&!menuArtiBeans.get(position).getNickName().equals("")) {
                    name = menuArtiBeans.get(position).getNickName();
                }else if(menuArtiBeans.get(position).getProductModel()!=null&&!menuArtiBeans.get(position).getProductModel().equals(""))
                {
                    name = menuArtiBeans.get(position).getProductModel();
                }
                return name;
            }

            @Override
            public String getThingType() {
                // This and the getters below return the bean field unchanged, with no fallback, so
                // nulls come through as they are.
                return menuArtiBeans.get(position).getThingType();
            }

            @Override
            public String getProductKey() {
                return menuArtiBeans.get(position).getProductKey();
            }

            @Override
            public String getDeviceName() {
                return menuArtiBeans.get(position).getDeviceName();
            }

            @Override
            public String getIotId() {
                return menuArtiBeans.get(position).getIotId();
            }

            @Override
            public String getNodeType() {
                return menuArtiBeans.get(position).getNodeType();
            }

            @Override
            public String getProductModel() {
                return menuArtiBeans.get(position).getProductModel();
            }

            @Override
            public String getProductName() {
                return menuArtiBeans.get(position).getProductName();
            }

            @Override
            public String getCategoryImage() {
                return menuArtiBeans.get(position).getCategoryImage();
            }

            @Override
            public String getNetType() {
                return menuArtiBeans.get(position).getNetType();
            }

            @Override
            public String getIdentityId() {
                return menuArtiBeans.get(position).getIdentityId();
            }

            @Override
            public String getIdentityAlias() {
                return menuArtiBeans.get(position).getIdentityAlias();
            }

            @Override
            public String getNickName() {
                return menuArtiBeans.get(position).getNickName();
            }

            @Override
            public int getStatus() {
                return menuArtiBeans.get(position).getStatus();
            }

            @Override
            public long getGmtModified() {
                return menuArtiBeans.get(position).getGmtModified();
            }

            @Override
            public int getOwned() {
                return menuArtiBeans.get(position).getOwned();
            }
        };
    }

}
