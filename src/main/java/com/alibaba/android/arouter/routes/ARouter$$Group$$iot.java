/*
 * Fills the map the router passes in with the "iot" group's routes, each one an ACTIVITY entry
 * that ties a path string to a screen class. loadInto keeps no state of its own and writes
 * straight into the caller's map, so the caller owns that map and decides when the group gets
 * loaded. Each entry gives the group name "iot", no parameter type map, priority -1 and an int
 * extra. The extra takes one of three values: Integer.MIN_VALUE, 4 or 12. Each call is a plain
 * put, so a key that is already present is overwritten rather than rejected.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.aliyun.iot.ilop.horizontal_page.dialog.DeviceStartDialogAct;
import com.aliyun.iot.ilop.horizontal_page.washer.DeviceStartDialogActWasher;
import com.aliyun.iot.ilop.horizontal_page_new.dialog.DeviceStartDialogActNew;
import com.aliyun.iot.ilop.page.devadd.activity.BlueToothGuideActivity;
import com.aliyun.iot.ilop.page.devadd.activity.ChooseProductTypeNewActivity;
import com.aliyun.iot.ilop.page.devadd.activity.DevQRBindGuideActivity;
import com.aliyun.iot.ilop.page.devadd.activity.ProductTypeSearchResultActivity;
import com.aliyun.iot.ilop.page.devadd.activity.QuickDevShareActivity;
import com.aliyun.iot.ilop.page.devadd.activity.QuickDevShareBlackAct;
import com.aliyun.iot.ilop.page.devadd.activity.QuickModifyDevNameActivity;
import com.aliyun.iot.ilop.page.devadd.activity.QuickModifyDevNameBlackAct;
import com.aliyun.iot.ilop.template.page.NewTemplateSettingActivity;
import com.aliyun.iot.ilop.template.page.TemplateDeviceActivity;
import com.aliyun.iot.ilop.template.page.TemplateMultiTabDeviceActivity;
import com.aliyun.iot.ilop.template.page.TemplateNFCSettingWithAiActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.BoxCookPageActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonBirthdayManageActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonDynamicModeActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageBlackActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOilClearActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOilClearBlackActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonStoveSmartSettingActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonTempControlActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.FastCookPageActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.FastCookPageInfoActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.HxrOTAManageBlackActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.MultiCookPageActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.SmartVentilationBlackActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.StoveTemplateSmartSettingActivity;
import com.aliyun.iot.ilop.template.templatenew.NewTemplateDeviceActivity;
import com.aliyun.iot.ilop.template.templatenew.PlatStoveTemplateSmartSettingBlackActivity;
import com.aliyun.iot.ilop.template.templatenew.PlatTemplateSettingBlackActivity;
import com.aliyun.iot.ilop.template.templatenew.WaterTemplateDeviceActivity;
import com.aliyun.iot.ilop.template.watercleaner.WaterCleanerFilterStatusActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiAboutDeviceActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiFilterStatusActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiFilterStatusS70Activity;
import com.aliyun.iot.ilop.mimemex.page.YunMiFlowSpeedSettingActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiOTAManageActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiQuickModifyDevNameActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiScheduleHeatingSettingActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiSettingPipeilineActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiTemplateDeviceActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiTemplateSettingActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiTemplateSmartSettingActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiWaterPurifierGuideActivity;

import java.util.Map;

/**
 * Implements IRouteGroup so that one call can register every "iot" route. The class has no fields,
 * so loading it twice just writes the same entries again.
 */
public class ARouter$$Group$$iot implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Arguments in order: route type, target class, path, group, parameter type map (null here),
    // priority -1 and extra -2147483648, which is Integer.MIN_VALUE. Most routes in this group use
    // that extra.
    atlas.put("/iot/bleguide", RouteMeta.build(RouteType.ACTIVITY, BlueToothGuideActivity.class, "/iot/bleguide", "iot", null, -1, -2147483648));
    // The five integrated stove cook pages share the "/iot/integratedstove/" prefix and are all
    // lowercase, so each key matches its RouteMeta path letter for letter.
    atlas.put("/iot/integratedstove/cookmode", RouteMeta.build(RouteType.ACTIVITY, BoxCookPageActivity.class, "/iot/integratedstove/cookmode", "iot", null, -1, -2147483648));
    atlas.put("/iot/integratedstove/dynamiccookmode", RouteMeta.build(RouteType.ACTIVITY, CommonDynamicModeActivity.class, "/iot/integratedstove/dynamiccookmode", "iot", null, -1, -2147483648));
    atlas.put("/iot/integratedstove/fastcook", RouteMeta.build(RouteType.ACTIVITY, FastCookPageActivity.class, "/iot/integratedstove/fastcook", "iot", null, -1, -2147483648));
    atlas.put("/iot/integratedstove/fastcookinfo", RouteMeta.build(RouteType.ACTIVITY, FastCookPageInfoActivity.class, "/iot/integratedstove/fastcookinfo", "iot", null, -1, -2147483648));
    atlas.put("/iot/integratedstove/multicook", RouteMeta.build(RouteType.ACTIVITY, MultiCookPageActivity.class, "/iot/integratedstove/multicook", "iot", null, -1, -2147483648));
    // The key keeps the capital L of "prodList", but the RouteMeta path is "/iot/prodlist". Map
    // keys compare exactly, so a lookup in atlas with the all-lowercase form misses this entry.
    // The extra is 4 here and on the next six routes.
    atlas.put("/iot/prodList", RouteMeta.build(RouteType.ACTIVITY, ChooseProductTypeNewActivity.class, "/iot/prodlist", "iot", null, -1, 4));
    // The search page is a separate key of its own, not a child of the "/iot/prodList" entry. Its
    // key has the same mixed case while its stored path is lowercase.
    atlas.put("/iot/prodList/search", RouteMeta.build(RouteType.ACTIVITY, ProductTypeSearchResultActivity.class, "/iot/prodlist/search", "iot", null, -1, 4));
    // The three name-editing routes differ only by the suffix "", "black" or "yunmi". Each needs a
    // distinct key, or a later put would replace an earlier one.
    atlas.put("/iot/quickmodifydn", RouteMeta.build(RouteType.ACTIVITY, QuickModifyDevNameActivity.class, "/iot/quickmodifydn", "iot", null, -1, 4));
    atlas.put("/iot/quickmodifydnblack", RouteMeta.build(RouteType.ACTIVITY, QuickModifyDevNameBlackAct.class, "/iot/quickmodifydnblack", "iot", null, -1, 4));
    atlas.put("/iot/quickmodifydnyunmi", RouteMeta.build(RouteType.ACTIVITY, YunMiQuickModifyDevNameActivity.class, "/iot/quickmodifydnyunmi", "iot", null, -1, 4));
    // The two device-sharing routes form a plain/"black" pair with extra 4, like the name-editing
    // routes above.
    atlas.put("/iot/quicksharedev", RouteMeta.build(RouteType.ACTIVITY, QuickDevShareActivity.class, "/iot/quicksharedev", "iot", null, -1, 4));
    atlas.put("/iot/quicksharedevblack", RouteMeta.build(RouteType.ACTIVITY, QuickDevShareBlackAct.class, "/iot/quicksharedevblack", "iot", null, -1, 4));
    // The extra goes back to Integer.MIN_VALUE here. The key "shareConnectGuide" is mixed case,
    // but the stored path is lowercase.
    atlas.put("/iot/shareConnectGuide", RouteMeta.build(RouteType.ACTIVITY, DevQRBindGuideActivity.class, "/iot/shareconnectguide", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/birthdaymanage", RouteMeta.build(RouteType.ACTIVITY, CommonBirthdayManageActivity.class, "/iot/template/birthdaymanage", "iot", null, -1, -2147483648));
    // The extra is 12 on this route and also on deviceWater, deviceYunmi, devicenew and
    // multiTabDevice. Code that reads the extra therefore sees these five device pages as one set.
    atlas.put("/iot/template/device", RouteMeta.build(RouteType.ACTIVITY, TemplateDeviceActivity.class, "/iot/template/device", "iot", null, -1, 12));
    // The key spells "deviceSetting" with a capital S, while the RouteMeta path is lowercase.
    // Callers must use the key's spelling to hit this entry.
    atlas.put("/iot/template/deviceSetting", RouteMeta.build(RouteType.ACTIVITY, NewTemplateSettingActivity.class, "/iot/template/devicesetting", "iot", null, -1, -2147483648));
    // WaterTemplateDeviceActivity, from the templatenew package, is registered under deviceWater.
    // The key "devicenew" points to NewTemplateDeviceActivity instead.
    atlas.put("/iot/template/deviceWater", RouteMeta.build(RouteType.ACTIVITY, WaterTemplateDeviceActivity.class, "/iot/template/devicewater", "iot", null, -1, 12));
    atlas.put("/iot/template/deviceYunmi", RouteMeta.build(RouteType.ACTIVITY, YunMiTemplateDeviceActivity.class, "/iot/template/deviceyunmi", "iot", null, -1, 12));
    atlas.put("/iot/template/devicenew", RouteMeta.build(RouteType.ACTIVITY, NewTemplateDeviceActivity.class, "/iot/template/devicenew", "iot", null, -1, 12));
    // This key is all lowercase and equal to its path. The route maps to HxrOTAManageBlackActivity
    // with the default extra.
    atlas.put("/iot/template/hxrotamanageblack", RouteMeta.build(RouteType.ACTIVITY, HxrOTAManageBlackActivity.class, "/iot/template/hxrotamanageblack", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/multiTabDevice", RouteMeta.build(RouteType.ACTIVITY, TemplateMultiTabDeviceActivity.class, "/iot/template/multitabdevice", "iot", null, -1, 12));
    // The underscore in "nfcsetting_ai" is part of both the key and the stored path.
    atlas.put("/iot/template/nfcsetting_ai", RouteMeta.build(RouteType.ACTIVITY, TemplateNFCSettingWithAiActivity.class, "/iot/template/nfcsetting_ai", "iot", null, -1, -2147483648));
    // The oil-clear and OTA pages each come as a plain/"black" pair of keys, and each key maps to
    // its own activity class.
    atlas.put("/iot/template/oilclear", RouteMeta.build(RouteType.ACTIVITY, CommonOilClearActivity.class, "/iot/template/oilclear", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/oilclearblack", RouteMeta.build(RouteType.ACTIVITY, CommonOilClearBlackActivity.class, "/iot/template/oilclearblack", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/otamanage", RouteMeta.build(RouteType.ACTIVITY, CommonOTAManageActivity.class, "/iot/template/otamanage", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/otamanageblack", RouteMeta.build(RouteType.ACTIVITY, CommonOTAManageBlackActivity.class, "/iot/template/otamanageblack", "iot", null, -1, -2147483648));
    // The key "platdeviceSetting" is mixed case, but the stored path is lowercase. It maps to
    // PlatTemplateSettingBlackActivity.
    atlas.put("/iot/template/platdeviceSetting", RouteMeta.build(RouteType.ACTIVITY, PlatTemplateSettingBlackActivity.class, "/iot/template/platdevicesetting", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/plattemplatesmartsetting", RouteMeta.build(RouteType.ACTIVITY, PlatStoveTemplateSmartSettingBlackActivity.class, "/iot/template/plattemplatesmartsetting", "iot", null, -1, -2147483648));
    // Three start-dialog activities from three packages are registered under
    // "/iot/template/screen/". Each one is addressed only by its suffix.
    atlas.put("/iot/template/screen/dialogact", RouteMeta.build(RouteType.ACTIVITY, DeviceStartDialogAct.class, "/iot/template/screen/dialogact", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/screen/dialogactnew", RouteMeta.build(RouteType.ACTIVITY, DeviceStartDialogActNew.class, "/iot/template/screen/dialogactnew", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/screen/dialogactwasher", RouteMeta.build(RouteType.ACTIVITY, DeviceStartDialogActWasher.class, "/iot/template/screen/dialogactwasher", "iot", null, -1, -2147483648));
    // The path names "smartventilationconfig", but the target class is
    // SmartVentilationBlackActivity. Callers reach it through the path alone.
    atlas.put("/iot/template/smartventilationconfig", RouteMeta.build(RouteType.ACTIVITY, SmartVentilationBlackActivity.class, "/iot/template/smartventilationconfig", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/stovesmartsetting", RouteMeta.build(RouteType.ACTIVITY, CommonStoveSmartSettingActivity.class, "/iot/template/stovesmartsetting", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/tempcontrol", RouteMeta.build(RouteType.ACTIVITY, CommonTempControlActivity.class, "/iot/template/tempcontrol", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/templatesmartsetting", RouteMeta.build(RouteType.ACTIVITY, StoveTemplateSmartSettingActivity.class, "/iot/template/templatesmartsetting", "iot", null, -1, -2147483648));
    // The key's mixed case ("watercleanerFilterStatus") differs from the lowercase path stored in
    // RouteMeta.
    atlas.put("/iot/template/watercleanerFilterStatus", RouteMeta.build(RouteType.ACTIVITY, WaterCleanerFilterStatusActivity.class, "/iot/template/watercleanerfilterstatus", "iot", null, -1, -2147483648));
    // The yunmi routes that follow mostly use mixed-case keys with lowercase RouteMeta paths.
    // Every one of them uses the default extra Integer.MIN_VALUE.
    atlas.put("/iot/template/yunmiAbout", RouteMeta.build(RouteType.ACTIVITY, YunMiAboutDeviceActivity.class, "/iot/template/yunmiabout", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/yunmiFilterStatus", RouteMeta.build(RouteType.ACTIVITY, YunMiFilterStatusActivity.class, "/iot/template/yunmifilterstatus", "iot", null, -1, -2147483648));
    // The S70 variant gets its own key and class. It stays separate from "yunmiFilterStatus" only
    // because the two key strings differ.
    atlas.put("/iot/template/yunmiFilterStatusS70", RouteMeta.build(RouteType.ACTIVITY, YunMiFilterStatusS70Activity.class, "/iot/template/yunmifilterstatuss70", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/yunmiFlowSpeed", RouteMeta.build(RouteType.ACTIVITY, YunMiFlowSpeedSettingActivity.class, "/iot/template/yunmiflowspeed", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/yunmiScheduleHeating", RouteMeta.build(RouteType.ACTIVITY, YunMiScheduleHeatingSettingActivity.class, "/iot/template/yunmischeduleheating", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/yunmiWaterPurifierGuide", RouteMeta.build(RouteType.ACTIVITY, YunMiWaterPurifierGuideActivity.class, "/iot/template/yunmiwaterpurifierguide", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/yunmideviceSetting", RouteMeta.build(RouteType.ACTIVITY, YunMiTemplateSettingActivity.class, "/iot/template/yunmidevicesetting", "iot", null, -1, -2147483648));
    atlas.put("/iot/template/yunmiotamanage", RouteMeta.build(RouteType.ACTIVITY, YunMiOTAManageActivity.class, "/iot/template/yunmiotamanage", "iot", null, -1, -2147483648));
    // "yunmipipeilinesetting" is written exactly as the class name YunMiSettingPipeilineActivity
    // spells it, and callers must match that spelling.
    atlas.put("/iot/template/yunmipipeilinesetting", RouteMeta.build(RouteType.ACTIVITY, YunMiSettingPipeilineActivity.class, "/iot/template/yunmipipeilinesetting", "iot", null, -1, -2147483648));
    // This is the last put, so after the method returns, the atlas holds this group's entries
    // alongside whatever the caller put there before.
    atlas.put("/iot/template/yunmismartsetting", RouteMeta.build(RouteType.ACTIVITY, YunMiTemplateSmartSettingActivity.class, "/iot/template/yunmismartsetting", "iot", null, -1, -2147483648));
  }
}
