/*
 * Item tap callback that is given the tapped position.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

public interface IHoodAutoStartType2 {
    void OnItemClickListener(int position);
}
