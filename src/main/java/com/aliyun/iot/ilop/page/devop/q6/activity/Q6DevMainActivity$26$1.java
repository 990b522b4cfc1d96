/*
 * Handles the reply to the device-bookmark request and updates the activity's bookmark list and
 * views. On a non-empty reply it stores the list, shows at most the first three items and hides
 * the hint. On a null or empty reply it stores an empty list and shows the hint instead. In both
 * cases it then resizes the list view and, if the list holds an item at the captured position,
 * opens the modify screen for that item.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity;

import android.util.Log;

import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CommonListResponseBean;
import com.aliyun.iot.ilop.router.DevQ6RouterUtil;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;

import java.util.ArrayList;

class Q6DevMainActivity$26$1
  implements OnSuccessAndFaultListener
{
  public final Q6DevMainActivity$26 this$1;
  
  public Q6DevMainActivity$26$1(Q6DevMainActivity$26 outer)
  {
    this.this$1 = outer;
  }
  
  @Override
  public void onFault(String message)
  {
    Log.d(this.this$1.this$0.logTag, "findMenusInDeviceBookmark : " + message);
  }
  
  @Override
  public void onSuccess(String response)
  {
    Log.d(this.this$1.this$0.logTag, "findMenusInDeviceBookmark : " + response);
    // The anonymous TypeToken subclass exists only so getType() returns the parameterised list
    // type rather than a raw one.
    CommonListResponseBean bean = (CommonListResponseBean)GsonUtils.fromJson(response, new Q6DevMainActivity$26$1$1(this).getType());
    if ((bean != null) && (bean.getData().size() > 0))
    {
      Q6DevMainActivity.setCollectionMenuList(this.this$1.this$0, bean.getData());
      Log.d(this.this$1.this$0.logTag, "collectionMenuList.getData().size() = " + Q6DevMainActivity.getCollectionMenuList(this.this$1.this$0).size());
      // Caps the preview at three rows: with 5 bookmarks, subList(0, 3) shows items 0–2, and the
      // stored list keeps all 5 for the navigation check below.
      if (Q6DevMainActivity.getCollectionMenuList(this.this$1.this$0).size() > 3) {
        Q6DevMainActivity.getDevCollectionAdapter(this.this$1.this$0).setData(Q6DevMainActivity.getCollectionMenuList(this.this$1.this$0).subList(0, 3));
      } else {
        Q6DevMainActivity.getDevCollectionAdapter(this.this$1.this$0).setData(Q6DevMainActivity.getCollectionMenuList(this.this$1.this$0));
      }
      // 8 and 0 are View.GONE and View.VISIBLE, so the hint and the list are never shown together.
      Q6DevMainActivity.getDevCollectionHintView(this.this$1.this$0).setVisibility(8);
      Q6DevMainActivity.getDevCollectionLv(this.this$1.this$0).setVisibility(0);
      Q6DevMainActivity.getDevCollectionMoreTv(this.this$1.this$0).setText(this.this$1.this$0.getString(R.string.list_more));
    }
    else
    {
      Log.d(this.this$1.this$0.logTag, "collectionMenuList.getData().size() == 0");
      // An empty list here makes the size check below fail for any position, so no screen opens.
      Q6DevMainActivity.setCollectionMenuList(this.this$1.this$0, new ArrayList());
      Q6DevMainActivity.getDevCollectionMoreTv(this.this$1.this$0).setText("");
      Q6DevMainActivity.getDevCollectionHintView(this.this$1.this$0).setVisibility(0);
      Q6DevMainActivity.getDevCollectionLv(this.this$1.this$0).setVisibility(8);
    }
    // Runs after the visibility changes so the height is measured on the final list contents.
    Utils.setListViewHeightOnChildren(Q6DevMainActivity.getDevCollectionLv(this.this$1.this$0));
    // Example: with position 2 and only 2 bookmarks, 2 > 2 is false and navigation is skipped.
    if (Q6DevMainActivity.getCollectionMenuList(this.this$1.this$0).size() > this.this$1.val$position) {
      DevQ6RouterUtil.goToQ6CollectionModifyActivity(this.this$1.this$0, (CookBookCollection)Q6DevMainActivity.getCollectionMenuList(this.this$1.this$0).get(this.this$1.val$position), Q6DevMainActivity.getIotId(this.this$1.this$0));
    }
  }
}
