/*
 * Connects the appointment form's views to the activity's fields: voice recording and playback
 * controls, the image list, address, date and time labels, text inputs, selection rows and the
 * submit button. Binding searches the given root view, or the window's decor view when only the
 * activity is passed, and stores all twenty-one views. unbind later sets each of those fields back
 * to null. The fields are usable only between these two calls, and unbind can run only once.
 */
package com.tortelin.zalbezo.ui.service;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.widge.AudioRecordView;
import com.tortelin.zalbezo.widge.MyRecyclerView;
import com.tortelin.zalbezo.widge.VoiceValueView;

public class AppointmentAct_ViewBinding implements Unbinder {
  private AppointmentAct target;

  /**
   * Use this constructor only after the content view is set, because the lookups run against the
   * decor view right away.
   */
  @UiThread
  public AppointmentAct_ViewBinding(AppointmentAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentAct_ViewBinding(AppointmentAct target, View source) {
    this.target = target;

    // The view's type comes from the class argument, not from the field name: mBtnPlayAudio is a
    // TextView, and the id must point to one or binding throws an exception with this field's
    // name.
    target.mBtnPlayAudio = Utils.findRequiredViewAsType(source, R.id.tv_play_voice, "field 'mBtnPlayAudio'", TextView.class);
    target.mLlVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'mLlVoice'", LinearLayout.class);
    target.mIvDeleteVoice = Utils.findRequiredViewAsType(source, R.id.iv_delete_voice, "field 'mIvDeleteVoice'", ImageView.class);
    // The record control is the custom AudioRecordView found at tv_touch_btn; any other view type
    // there fails the type check.
    target.mBtnRecordAudio = Utils.findRequiredViewAsType(source, R.id.tv_touch_btn, "field 'mBtnRecordAudio'", AudioRecordView.class);
    target.mRvAddImg = Utils.findRequiredViewAsType(source, R.id.rv_add_img, "field 'mRvAddImg'", MyRecyclerView.class);
    target.mTVInputAddr = Utils.findRequiredViewAsType(source, R.id.tv_input_addr, "field 'mTVInputAddr'", TextView.class);
    target.mTVBuyDate = Utils.findRequiredViewAsType(source, R.id.tv_input_buy_date, "field 'mTVBuyDate'", TextView.class);
    target.mTVYuyueDate = Utils.findRequiredViewAsType(source, R.id.tv_input_yuyue_date, "field 'mTVYuyueDate'", TextView.class);
    target.mTVYuyueTime = Utils.findRequiredViewAsType(source, R.id.tv_input_yuyue_time, "field 'mTVYuyueTime'", TextView.class);
    target.mTVEquipment = Utils.findRequiredViewAsType(source, R.id.tv_bind_equ, "field 'mTVEquipment'", TextView.class);
    target.mTVServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'mTVServiceType'", TextView.class);
    target.mEtInrtoduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'mEtInrtoduce'", EditText.class);
    // mEtName, mEtPhone and mEtDetailAddr are EditText views even though their ids begin with tv_.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.tv_input_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.tv_input_phone, "field 'mEtPhone'", EditText.class);
    target.mEtDetailAddr = Utils.findRequiredViewAsType(source, R.id.tv_input_detail_addr, "field 'mEtDetailAddr'", EditText.class);
    target.mRLEquipment = Utils.findRequiredViewAsType(source, R.id.rl_equipment, "field 'mRLEquipment'", RelativeLayout.class);
    target.mRLService = Utils.findRequiredViewAsType(source, R.id.rl_service, "field 'mRLService'", RelativeLayout.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mRlVoice = Utils.findRequiredViewAsType(source, R.id.rl_voice_level, "field 'mRlVoice'", RelativeLayout.class);
    // The voice level display must be a VoiceValueView to match the field's type.
    target.mIvVoiceLevel = Utils.findRequiredViewAsType(source, R.id.iv_voice_value, "field 'mIvVoiceLevel'", VoiceValueView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentAct target = this.target;
    // A repeat call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the activity holds none of these views after unbinding.
    target.mBtnPlayAudio = null;
    target.mLlVoice = null;
    target.mIvDeleteVoice = null;
    target.mBtnRecordAudio = null;
    target.mRvAddImg = null;
    target.mTVInputAddr = null;
    target.mTVBuyDate = null;
    target.mTVYuyueDate = null;
    target.mTVYuyueTime = null;
    target.mTVEquipment = null;
    target.mTVServiceType = null;
    target.mEtInrtoduce = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtDetailAddr = null;
    target.mRLEquipment = null;
    target.mRLService = null;
    target.mBtnSubmit = null;
    target.mRlVoice = null;
    target.mIvVoiceLevel = null;
    target.ivRight = null;
  }
}
