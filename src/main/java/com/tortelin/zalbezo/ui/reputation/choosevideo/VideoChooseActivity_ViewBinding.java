/*
 * Ties the video picker screen's title, toolbar, empty-state image and grid to its fields, and
 * clears them on unbind. The single-argument constructor binds against the activity window's decor
 * view, so the content layout must already be in place. unbind sets each field to null and throws
 * if it is called again.
 */
package com.tortelin.zalbezo.ui.reputation.choosevideo;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class VideoChooseActivity_ViewBinding implements Unbinder {
  private VideoChooseActivity target;

  @UiThread
  public VideoChooseActivity_ViewBinding(VideoChooseActivity target) {
    // Delegates to the two-argument constructor, using the decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoChooseActivity_ViewBinding(VideoChooseActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgNoVideo = Utils.findRequiredViewAsType(source, R.id.img_no_video, "field 'imgNoVideo'", ImageView.class);
    // gv_video must be a GridView in the layout, or binding throws an exception naming gvVideo.
    target.gvVideo = Utils.findRequiredViewAsType(source, R.id.gv_video, "field 'gvVideo'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind fail at the check above.
    this.target = null;

    target.title = null;
    target.addAddress = null;
    target.toolbar = null;
    target.imgNoVideo = null;
    target.gvVideo = null;
  }
}
