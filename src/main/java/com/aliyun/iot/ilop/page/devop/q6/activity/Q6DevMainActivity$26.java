/*
 * Runnable that looks up the device's MAC from the activity's iotId and, when the lookup does not
 * return an empty string, requests the bookmarked menus for that MAC; the listener receives the
 * captured list position.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity;

import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;

class Q6DevMainActivity$26
  implements Runnable
{
  public final Q6DevMainActivity this$0;
  /**
   * The list position to open once the reply arrives.
   */
  public final int val$position;
  
  public Q6DevMainActivity$26(Q6DevMainActivity activity, int position)
  {
    this.this$0 = activity;
    this.val$position = position;
  }
  
  @Override
  public void run()
  {
    String str = BindDeviceHelper.get().getMacByIotId(Q6DevMainActivity.getIotId(this.this$0));
    if (!"".equals(str)) {
      NetSubscribe.findMenusInDeviceBookmark(str, new OnSuccessAndFaultSub(new Q6DevMainActivity$26$1(this)));
    }
  }
}
