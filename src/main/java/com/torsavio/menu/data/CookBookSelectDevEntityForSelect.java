/*
 * Pairs a CookBookSelectDevEntity with a selected flag that starts false, so a list of these can
 * track which devices are chosen.
 */
package com.torsavio.menu.data;

import java.io.Serializable;

public class CookBookSelectDevEntityForSelect implements Serializable {

    public CookBookSelectDevEntity cookBookSelectDevEntity;  //设备对象
    /**
     * Public like the device field, so it can be changed without going through setSelected.
     */
    public boolean isSelected = false;      //是否选中


    public CookBookSelectDevEntity getCookBookSelectDevEntity() {
        return cookBookSelectDevEntity;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCookBookSelectDevEntity(CookBookSelectDevEntity cookBookSelectDevEntity) {
        this.cookBookSelectDevEntity = cookBookSelectDevEntity;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
