/*
 * Fills an ARouter route table with the routes whose paths start with "/dev". Each path string is
 * tied to a RouteMeta that records the route kind (activity, fragment or provider), the target
 * class, the path, the group name, the parameter types, a priority and an int extra. The one
 * method writes straight into the map its caller passes in and keeps no state of its own, so
 * calling it twice on the same map just rewrites the same entries. ARouter calls it when a path in
 * group "dev" is first navigated to, and later lookups find routes in the filled map by their full
 * path string.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.aliyun.iot.ilop.changebind.BleChangeBindGuideActivity;
import com.aliyun.iot.ilop.homepage.family.FamilyDeviceManageBlackActivity;
import com.aliyun.iot.ilop.homepage.family.FamilySettingBlackActivity;
import com.aliyun.iot.ilop.homepage.guide.BeginnerGuidanceActivity;
import com.aliyun.iot.ilop.homepage.productcenter.OldKitchenModifyAct;
import com.aliyun.iot.ilop.homepage.productcenter.ProductCenterPageAct;
import com.aliyun.iot.ilop.homepage.productcenter.ProductCenterPageFragment;
import com.aliyun.iot.ilop.homepage.productcenter.StoreAppointmentAct;
import com.aliyun.iot.ilop.homepage.productcenter.StoreAppointmentBlackAct;
import com.aliyun.iot.ilop.horizontal_page.washer.WasherSmartSettingDetailFragment;
import com.aliyun.iot.ilop.page.devadd.activity.APConfigActivity;
import com.aliyun.iot.ilop.page.devadd.activity.BindDeviceActivity;
import com.aliyun.iot.ilop.page.devadd.activity.BindDeviceBlackActivity;
import com.aliyun.iot.ilop.page.devadd.activity.BleLinkActivity;
import com.aliyun.iot.ilop.page.devadd.activity.CommonAliBleConnectActivity;
import com.aliyun.iot.ilop.page.devadd.activity.CommonAliBleGuideActivity;
import com.aliyun.iot.ilop.page.devadd.activity.CommonMultiBleGuideActivity;
import com.aliyun.iot.ilop.page.devadd.activity.DevCaptureActivity;
import com.aliyun.iot.ilop.page.devadd.activity.OfflineHelpActivity;
import com.aliyun.iot.ilop.page.devadd.activity.SetWifiActivity;
import com.aliyun.iot.ilop.page.devadd.activity.SetWifiYunmiActivity;
import com.aliyun.iot.ilop.page.devadd.activity.SmartConfigActivity;
import com.aliyun.iot.ilop.page.devadd.activity.SmartConfigFailedActivity;
import com.aliyun.iot.ilop.page.devadd.activity.YunmiBleConnectActivity;
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.OneKeyStartModuleService;
import com.aliyun.iot.ilop.page.devop.devbase.activity.DevShareActivity;
import com.aliyun.iot.ilop.page.devop.devbase.activity.DevShareBlackActivity;
import com.aliyun.iot.ilop.page.devop.devbase.activity.DevShareManageBlackActivity;
import com.aliyun.iot.ilop.page.devop.devbase.activity.ModifyDevNameActivity;
import com.aliyun.iot.ilop.page.devop.devbase.activity.TmallLoginActivity;
import com.aliyun.iot.ilop.page.devop.devbase.activity.VocalSettingActivity;
import com.aliyun.iot.ilop.page.devop.devbase.activity.WebActivity;
import com.aliyun.iot.ilop.page.devop.devbase.ota.activity.OTACompleteActivity;
import com.aliyun.iot.ilop.page.devop.e5z.activity.E5ZCountTimeActivity;
import com.aliyun.iot.ilop.page.devop.e5z.activity.E5ZDevMainActivity;
import com.aliyun.iot.ilop.page.devop.e5z.activity.E5ZDeviceSettingActivity;
import com.aliyun.iot.ilop.page.devop.e5z.activity.E5ZSteamActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6AboutActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6AssistActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevMainActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6RoastActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6SteamActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.collection.Q6CollectionActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.collection.Q6CollectionModifyActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.diycook.Q6DIYCookActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.diycook.Q6DIYCookAddActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.diycook.Q6DIYCookModifyActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.setting.Q6DeviceSettingActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.setting.Q6HoodTimeSettingActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.setting.Q6OilboxClearActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.setting.Q6RadioVIPActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.setting.Q6VocalSettingActivity;
import com.aliyun.iot.ilop.page.devop.x5.activity.X5CookActivity;
import com.aliyun.iot.ilop.page.devop.x5.activity.X5DevMainActivity;
import com.aliyun.iot.ilop.page.devop.x5.activity.X5MultiStepActivity;
import com.aliyun.iot.ilop.page.devop.x5.activity.setting.X5CustomedConfigActivity;
import com.aliyun.iot.ilop.page.devop.x5.activity.setting.X5DeviceSettingActivity;
import com.aliyun.iot.ilop.page.devop.x6.activity.X6CookActivity;
import com.aliyun.iot.ilop.page.devop.x6.activity.X6DevMainActivity;
import com.aliyun.iot.ilop.page.devop.x6.activity.setting.X6AboutActivity;
import com.aliyun.iot.ilop.page.devop.x6.activity.setting.X6CustomedConfigActivity;
import com.aliyun.iot.ilop.page.devop.x6.activity.setting.X6DeviceSettingActivity;
import com.aliyun.iot.ilop.page.devop.x7.activity.X7CookActivity;
import com.aliyun.iot.ilop.page.devop.x7.activity.X7DevMainActivity;
import com.aliyun.iot.ilop.page.devop.x7.activity.X7MultiStepActivity;
import com.aliyun.iot.ilop.page.devop.x7.activity.setting.X7AboutActivity;
import com.aliyun.iot.ilop.page.devop.x7.activity.setting.X7CustomedConfigActivity;
import com.aliyun.iot.ilop.page.devop.x7.activity.setting.X7DeviceSettingActivity;
import com.aliyun.iot.ilop.page.devop.x7.activity.setting.X7NFCConfigActivity;
import com.aliyun.iot.ilop.template.dishwasher.CommonWashSoftwareActivity;
import com.aliyun.iot.ilop.template.dishwasher.CommonWashSoftwareViewActivity;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.CommonWashHistoryListActivity;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.CommonWashHistoryListActivity2;
import com.aliyun.iot.ilop.template.page.TemplateDeviceAboutActivity;
import com.aliyun.iot.ilop.template.page.TemplateDeviceAboutBlackActivity;
import com.aliyun.iot.ilop.template.page.TemplateDeviceSettingActivity;
import com.aliyun.iot.ilop.template.page.TemplateNFCConfigActivity;
import com.aliyun.iot.ilop.template.page.d50.D50SelectWashModeActivity;
import com.aliyun.iot.ilop.template.page.d50.D50SmartSettingActivity;
import com.aliyun.iot.ilop.template.page.factorySetting.ChangeFactorySettingActivity;
import com.aliyun.iot.ilop.template.page.factorySetting.ChangeFactorySettingExampleActivity;
import com.aliyun.iot.ilop.template.page.smartscene.TemplateAutoRunActivity;
import com.aliyun.iot.ilop.template.page.smartscene.TemplateOneKeyRunActivity;
import com.aliyun.iot.ilop.template.page.washer.TemplateWasherSmartSettingActivity;
import com.aliyun.iot.ilop.template.page.x50.X50CookHistoryActivity;
import com.aliyun.iot.ilop.template.page.x50.X50CookHistoryDetailActivity;
import com.aliyun.iot.ilop.template.page.x50.X50MultiStepActivity;
import com.aliyun.iot.ilop.template.page.x50.X50SideCavityActivity;
import com.aliyun.iot.ilop.template.page.x50.X50SmartSettingActivity;
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.CookModeListActivity;
import com.aliyun.iot.ilop.template.templatenew.integratestove.video.VideoRecordActivity;
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.HumMoveLinkManageBlackActivity;
import com.aliyun.iot.ilop.mimemex.page.YunMiDevShareActivity;

import java.util.Map;

/**
 * Implementing IRouteGroup lets ARouter's group index hold this class under the name "dev" and
 * call loadInto on it. The class has no fields and no constructor logic, so any instance behaves
 * exactly like any other.
 */
public class ARouter$$Group$$dev implements IRouteGroup {
  /**
   * Adds one entry per route with Map.put and never clears atlas, so entries already stored under
   * other keys are kept. A key that is already present is overwritten by the RouteMeta built here.
   * A null atlas fails with a NullPointerException on the first put. Nothing is returned; the
   * whole effect lands in the caller's map.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each call reads RouteMeta.build(type, destination, path, group, paramsType, priority,
    // extra). The map key and the third argument are the same string, so a lookup by path finds a
    // RouteMeta whose own path agrees with it. If a path is edited, both copies must change
    // together. paramsType is null on every entry, so no field types are recorded for filling a
    // target's fields from navigation extras.
    atlas.put("/dev/alibleconnect", RouteMeta.build(RouteType.ACTIVITY, CommonAliBleConnectActivity.class, "/dev/alibleconnect", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/alibleguide", RouteMeta.build(RouteType.ACTIVITY, CommonAliBleGuideActivity.class, "/dev/alibleguide", "dev", null, -1, Integer.MIN_VALUE));
    // Priority is -1 on every entry in this table, so no route differs from another in it. New
    // entries should use the same value unless something that reads RouteMeta.getPriority is meant
    // to treat them differently.
    atlas.put("/dev/apconfig", RouteMeta.build(RouteType.ACTIVITY, APConfigActivity.class, "/dev/apconfig", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/beginnerguidance", RouteMeta.build(RouteType.ACTIVITY, BeginnerGuidanceActivity.class, "/dev/beginnerguidance", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/binddevice", RouteMeta.build(RouteType.ACTIVITY, BindDeviceActivity.class, "/dev/binddevice", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/binddeviceblack", RouteMeta.build(RouteType.ACTIVITY, BindDeviceBlackActivity.class, "/dev/binddeviceblack", "dev", null, -1, Integer.MIN_VALUE));
    // The extra is 4 here rather than Integer.MIN_VALUE, the value carried by the entries that
    // have neither 1 nor 4. The extra travels with the Postcard completed from this RouteMeta and
    // can be read there with getExtra. A nested path like "/dev/ble/changebindguide" still belongs
    // to group "dev", because ARouter takes the group from the first path segment alone.
    atlas.put("/dev/ble/changebindguide", RouteMeta.build(RouteType.ACTIVITY, BleChangeBindGuideActivity.class, "/dev/ble/changebindguide", "dev", null, -1, 4));
    atlas.put("/dev/blelink", RouteMeta.build(RouteType.ACTIVITY, BleLinkActivity.class, "/dev/blelink", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/capture", RouteMeta.build(RouteType.ACTIVITY, DevCaptureActivity.class, "/dev/capture", "dev", null, -1, Integer.MIN_VALUE));
    // Extra 1 here, as on all the q6, e5z, x5, x6 and x7 routes below. Changing the number on one
    // route changes what getExtra reports for that route only, since each entry builds its own
    // RouteMeta.
    atlas.put("/dev/collection", RouteMeta.build(RouteType.ACTIVITY, Q6CollectionActivity.class, "/dev/collection", "dev", null, -1, 1));
    atlas.put("/dev/cookmodelistact", RouteMeta.build(RouteType.ACTIVITY, CookModeListActivity.class, "/dev/cookmodelistact", "dev", null, -1, Integer.MIN_VALUE));
    // The "d50" segment does not tie the route to a d50-named class: this entry points at
    // TemplateDeviceSettingActivity. Moving the screen to another class means changing only the
    // second argument, while callers keep navigating by the path string. This route carries extra
    // 4, unlike the extra 1 on the two d50 routes after it.
    atlas.put("/dev/d50/devicesetting", RouteMeta.build(RouteType.ACTIVITY, TemplateDeviceSettingActivity.class, "/dev/d50/devicesetting", "dev", null, -1, 4));
    atlas.put("/dev/d50/selectwash", RouteMeta.build(RouteType.ACTIVITY, D50SelectWashModeActivity.class, "/dev/d50/selectwash", "dev", null, -1, 1));
    atlas.put("/dev/d50/smartsetting", RouteMeta.build(RouteType.ACTIVITY, D50SmartSettingActivity.class, "/dev/d50/smartsetting", "dev", null, -1, 1));
    atlas.put("/dev/diycook", RouteMeta.build(RouteType.ACTIVITY, Q6DIYCookActivity.class, "/dev/diycook", "dev", null, -1, 1));
    atlas.put("/dev/diycook/add", RouteMeta.build(RouteType.ACTIVITY, Q6DIYCookAddActivity.class, "/dev/diycook/add", "dev", null, -1, 1));
    atlas.put("/dev/diycook/modify", RouteMeta.build(RouteType.ACTIVITY, Q6DIYCookModifyActivity.class, "/dev/diycook/modify", "dev", null, -1, 1));
    atlas.put("/dev/e5z/counttime", RouteMeta.build(RouteType.ACTIVITY, E5ZCountTimeActivity.class, "/dev/e5z/counttime", "dev", null, -1, 1));
    atlas.put("/dev/e5z/devicesetting", RouteMeta.build(RouteType.ACTIVITY, E5ZDeviceSettingActivity.class, "/dev/e5z/devicesetting", "dev", null, -1, 1));
    atlas.put("/dev/e5z/main", RouteMeta.build(RouteType.ACTIVITY, E5ZDevMainActivity.class, "/dev/e5z/main", "dev", null, -1, 1));
    atlas.put("/dev/e5z/steam", RouteMeta.build(RouteType.ACTIVITY, E5ZSteamActivity.class, "/dev/e5z/steam", "dev", null, -1, 1));
    atlas.put("/dev/e5z/vocalsetting", RouteMeta.build(RouteType.ACTIVITY, VocalSettingActivity.class, "/dev/e5z/vocalsetting", "dev", null, -1, 1));
    // Plain and "black" screens are separate keys, for example "/dev/binddevice" and
    // "/dev/binddeviceblack" above. Each key resolves to its own class and nothing links the two.
    // Adding a variant means adding a new put, not editing the existing one.
    atlas.put("/dev/familymanageblack", RouteMeta.build(RouteType.ACTIVITY, FamilyDeviceManageBlackActivity.class, "/dev/familymanageblack", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/familysettingblack", RouteMeta.build(RouteType.ACTIVITY, FamilySettingBlackActivity.class, "/dev/familysettingblack", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/hooddelaytimesetting", RouteMeta.build(RouteType.ACTIVITY, Q6HoodTimeSettingActivity.class, "/dev/hooddelaytimesetting", "dev", null, -1, 1));
    atlas.put("/dev/modifycollection", RouteMeta.build(RouteType.ACTIVITY, Q6CollectionModifyActivity.class, "/dev/modifycollection", "dev", null, -1, 1));
    atlas.put("/dev/modifyname", RouteMeta.build(RouteType.ACTIVITY, ModifyDevNameActivity.class, "/dev/modifyname", "dev", null, -1, 1));
    atlas.put("/dev/multibleguide", RouteMeta.build(RouteType.ACTIVITY, CommonMultiBleGuideActivity.class, "/dev/multibleguide", "dev", null, -1, Integer.MIN_VALUE));
    // "/dev/nfc/settingconfig" maps to TemplateNFCConfigActivity with extra 4, while
    // "/dev/x7/nfcconfig" further down maps to X7NFCConfigActivity with extra 1. They stay
    // independent keys, so removing one leaves the other reachable.
    atlas.put("/dev/nfc/settingconfig", RouteMeta.build(RouteType.ACTIVITY, TemplateNFCConfigActivity.class, "/dev/nfc/settingconfig", "dev", null, -1, 4));
    atlas.put("/dev/offlinehelp", RouteMeta.build(RouteType.ACTIVITY, OfflineHelpActivity.class, "/dev/offlinehelp", "dev", null, -1, 1));
    atlas.put("/dev/oldkitchentransformation", RouteMeta.build(RouteType.ACTIVITY, OldKitchenModifyAct.class, "/dev/oldkitchentransformation", "dev", null, -1, Integer.MIN_VALUE));
    // PROVIDER type: navigating to this path starts nothing. ARouter instead hands back an
    // instance of OneKeyStartModuleService, created once, has init called on it the first time,
    // and then caches it for later lookups. This requires the class to implement IProvider and to
    // have a no-argument constructor.
    atlas.put("/dev/onekeystart", RouteMeta.build(RouteType.PROVIDER, OneKeyStartModuleService.class, "/dev/onekeystart", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/otacomplete", RouteMeta.build(RouteType.ACTIVITY, OTACompleteActivity.class, "/dev/otacomplete", "dev", null, -1, Integer.MIN_VALUE));
    // FRAGMENT type: navigation returns a new instance of the class, with the postcard's extras
    // set as its arguments, instead of starting a screen. A public no-argument constructor is
    // therefore required. The ACTIVITY route "/dev/productcenterpageact" on the next line is a
    // separate key with a separate class.
    atlas.put("/dev/productcenterpage", RouteMeta.build(RouteType.FRAGMENT, ProductCenterPageFragment.class, "/dev/productcenterpage", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/productcenterpageact", RouteMeta.build(RouteType.ACTIVITY, ProductCenterPageAct.class, "/dev/productcenterpageact", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/q6/about", RouteMeta.build(RouteType.ACTIVITY, Q6AboutActivity.class, "/dev/q6/about", "dev", null, -1, 1));
    atlas.put("/dev/q6/assist", RouteMeta.build(RouteType.ACTIVITY, Q6AssistActivity.class, "/dev/q6/assist", "dev", null, -1, 1));
    atlas.put("/dev/q6/devicesetting", RouteMeta.build(RouteType.ACTIVITY, Q6DeviceSettingActivity.class, "/dev/q6/devicesetting", "dev", null, -1, 1));
    atlas.put("/dev/q6/main", RouteMeta.build(RouteType.ACTIVITY, Q6DevMainActivity.class, "/dev/q6/main", "dev", null, -1, 1));
    atlas.put("/dev/q6/oilboxclear", RouteMeta.build(RouteType.ACTIVITY, Q6OilboxClearActivity.class, "/dev/q6/oilboxclear", "dev", null, -1, 1));
    atlas.put("/dev/q6/radiovip", RouteMeta.build(RouteType.ACTIVITY, Q6RadioVIPActivity.class, "/dev/q6/radiovip", "dev", null, -1, 1));
    atlas.put("/dev/q6/roast", RouteMeta.build(RouteType.ACTIVITY, Q6RoastActivity.class, "/dev/q6/roast", "dev", null, -1, 1));
    atlas.put("/dev/q6/steam", RouteMeta.build(RouteType.ACTIVITY, Q6SteamActivity.class, "/dev/q6/steam", "dev", null, -1, 1));
    atlas.put("/dev/q6/vocalsetting", RouteMeta.build(RouteType.ACTIVITY, Q6VocalSettingActivity.class, "/dev/q6/vocalsetting", "dev", null, -1, 1));
    // Both "/dev/service/..." routes carry extra 4 and still fall in group "dev", because only the
    // first segment decides the group. The exact key must still be matched in full by callers.
    atlas.put("/dev/service/changefactorysetting", RouteMeta.build(RouteType.ACTIVITY, ChangeFactorySettingActivity.class, "/dev/service/changefactorysetting", "dev", null, -1, 4));
    atlas.put("/dev/service/changefactorysettingexample", RouteMeta.build(RouteType.ACTIVITY, ChangeFactorySettingExampleActivity.class, "/dev/service/changefactorysettingexample", "dev", null, -1, 4));
    atlas.put("/dev/setwifi", RouteMeta.build(RouteType.ACTIVITY, SetWifiActivity.class, "/dev/setwifi", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/setwifiyunmi", RouteMeta.build(RouteType.ACTIVITY, SetWifiYunmiActivity.class, "/dev/setwifiyunmi", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/share", RouteMeta.build(RouteType.ACTIVITY, DevShareActivity.class, "/dev/share", "dev", null, -1, 1));
    atlas.put("/dev/shareblack", RouteMeta.build(RouteType.ACTIVITY, DevShareBlackActivity.class, "/dev/shareblack", "dev", null, -1, 1));
    atlas.put("/dev/sharemanage", RouteMeta.build(RouteType.ACTIVITY, DevShareManageBlackActivity.class, "/dev/sharemanage", "dev", null, -1, 1));
    // YunMiDevShareActivity comes from a different package from the other share screens but sits
    // in the same group. Grouping follows the path string, not the class's package, so moving a
    // class between packages only touches the import.
    atlas.put("/dev/shareyunmi", RouteMeta.build(RouteType.ACTIVITY, YunMiDevShareActivity.class, "/dev/shareyunmi", "dev", null, -1, 1));
    atlas.put("/dev/smartconfig", RouteMeta.build(RouteType.ACTIVITY, SmartConfigActivity.class, "/dev/smartconfig", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/smartconfigfailed", RouteMeta.build(RouteType.ACTIVITY, SmartConfigFailedActivity.class, "/dev/smartconfigfailed", "dev", null, -1, Integer.MIN_VALUE));
    // The key and the stored path must stay spelled exactly alike, since callers must use the same
    // spelling to reach HumMoveLinkManageBlackActivity. Extra is Integer.MIN_VALUE here, like the
    // other entries that carry neither 1 nor 4.
    atlas.put("/dev/smartsetting/hunmovelink", RouteMeta.build(RouteType.ACTIVITY, HumMoveLinkManageBlackActivity.class, "/dev/smartsetting/hunmovelink", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/storeappointment", RouteMeta.build(RouteType.ACTIVITY, StoreAppointmentAct.class, "/dev/storeappointment", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/storeappointmentblack", RouteMeta.build(RouteType.ACTIVITY, StoreAppointmentBlackAct.class, "/dev/storeappointmentblack", "dev", null, -1, Integer.MIN_VALUE));
    // The four "/dev/template/..." routes all carry extra 4, the same as the d50 device-setting,
    // nfc, ble change-bind and factory-setting entries. A new template route that should be
    // treated like them needs 4 here as well.
    atlas.put("/dev/template/about", RouteMeta.build(RouteType.ACTIVITY, TemplateDeviceAboutActivity.class, "/dev/template/about", "dev", null, -1, 4));
    atlas.put("/dev/template/aboutblack", RouteMeta.build(RouteType.ACTIVITY, TemplateDeviceAboutBlackActivity.class, "/dev/template/aboutblack", "dev", null, -1, 4));
    atlas.put("/dev/template/autorun", RouteMeta.build(RouteType.ACTIVITY, TemplateAutoRunActivity.class, "/dev/template/autorun", "dev", null, -1, 4));
    atlas.put("/dev/template/onekeyrun", RouteMeta.build(RouteType.ACTIVITY, TemplateOneKeyRunActivity.class, "/dev/template/onekeyrun", "dev", null, -1, 4));
    atlas.put("/dev/tmalllogin", RouteMeta.build(RouteType.ACTIVITY, TmallLoginActivity.class, "/dev/tmalllogin", "dev", null, -1, 1));
    // Extra is Integer.MIN_VALUE, grouping this route with the entries that carry no 1 or 4. A
    // reader of getExtra that tests for 1 or 4 sees neither value on it.
    atlas.put("/dev/videorecord", RouteMeta.build(RouteType.ACTIVITY, VideoRecordActivity.class, "/dev/videorecord", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/washer/historylist", RouteMeta.build(RouteType.ACTIVITY, CommonWashHistoryListActivity.class, "/dev/washer/historylist", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/washer/historylist2", RouteMeta.build(RouteType.ACTIVITY, CommonWashHistoryListActivity2.class, "/dev/washer/historylist2", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/washer/mainsoftware", RouteMeta.build(RouteType.ACTIVITY, CommonWashSoftwareActivity.class, "/dev/washer/mainsoftware", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/washer/mainsoftwareview", RouteMeta.build(RouteType.ACTIVITY, CommonWashSoftwareViewActivity.class, "/dev/washer/mainsoftwareview", "dev", null, -1, Integer.MIN_VALUE));
    // "/dev/washer/smartsetting" and "/dev/washer/smartsetting/detail" are unrelated keys in the
    // map. A lookup matches the whole string, so the detail path is not found through this one,
    // and removing this entry leaves the detail route in place.
    atlas.put("/dev/washer/smartsetting", RouteMeta.build(RouteType.ACTIVITY, TemplateWasherSmartSettingActivity.class, "/dev/washer/smartsetting", "dev", null, -1, 1));
    // The second FRAGMENT route: navigating here yields a WasherSmartSettingDetailFragment
    // instance for the caller to place itself. Unlike the fragment at "/dev/productcenterpage", it
    // carries extra 1.
    atlas.put("/dev/washer/smartsetting/detail", RouteMeta.build(RouteType.FRAGMENT, WasherSmartSettingDetailFragment.class, "/dev/washer/smartsetting/detail", "dev", null, -1, 1));
    // WebActivity is registered once, under "/dev/web", with extra 1. Any screen that opens it
    // must use this exact path, because no alias key points to the same class.
    atlas.put("/dev/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/dev/web", "dev", null, -1, 1));
    atlas.put("/dev/x5/cook", RouteMeta.build(RouteType.ACTIVITY, X5CookActivity.class, "/dev/x5/cook", "dev", null, -1, 1));
    atlas.put("/dev/x5/customed_config", RouteMeta.build(RouteType.ACTIVITY, X5CustomedConfigActivity.class, "/dev/x5/customed_config", "dev", null, -1, 1));
    atlas.put("/dev/x5/devicesetting", RouteMeta.build(RouteType.ACTIVITY, X5DeviceSettingActivity.class, "/dev/x5/devicesetting", "dev", null, -1, 1));
    atlas.put("/dev/x5/main", RouteMeta.build(RouteType.ACTIVITY, X5DevMainActivity.class, "/dev/x5/main", "dev", null, -1, 1));
    atlas.put("/dev/x5/multistep", RouteMeta.build(RouteType.ACTIVITY, X5MultiStepActivity.class, "/dev/x5/multistep", "dev", null, -1, 1));
    // The x50 routes from here to the sidecavity entry carry extra 1. The smartsetting entry after
    // them breaks the pattern with Integer.MIN_VALUE, so those two readings of getExtra differ
    // within the same device prefix.
    atlas.put("/dev/x50/cookhistory", RouteMeta.build(RouteType.ACTIVITY, X50CookHistoryActivity.class, "/dev/x50/cookhistory", "dev", null, -1, 1));
    atlas.put("/dev/x50/cookhistorydetail", RouteMeta.build(RouteType.ACTIVITY, X50CookHistoryDetailActivity.class, "/dev/x50/cookhistorydetail", "dev", null, -1, 1));
    atlas.put("/dev/x50/multistep", RouteMeta.build(RouteType.ACTIVITY, X50MultiStepActivity.class, "/dev/x50/multistep", "dev", null, -1, 1));
    atlas.put("/dev/x50/sidecavity", RouteMeta.build(RouteType.ACTIVITY, X50SideCavityActivity.class, "/dev/x50/sidecavity", "dev", null, -1, 1));
    // X50SmartSettingActivity carries Integer.MIN_VALUE rather than the 1 used by its x50
    // neighbours. Copying a neighbouring line to add an x50 route would therefore bring in 1, not
    // this value.
    atlas.put("/dev/x50/smartsetting", RouteMeta.build(RouteType.ACTIVITY, X50SmartSettingActivity.class, "/dev/x50/smartsetting", "dev", null, -1, Integer.MIN_VALUE));
    atlas.put("/dev/x6/about", RouteMeta.build(RouteType.ACTIVITY, X6AboutActivity.class, "/dev/x6/about", "dev", null, -1, 1));
    atlas.put("/dev/x6/cook", RouteMeta.build(RouteType.ACTIVITY, X6CookActivity.class, "/dev/x6/cook", "dev", null, -1, 1));
    atlas.put("/dev/x6/customed_config", RouteMeta.build(RouteType.ACTIVITY, X6CustomedConfigActivity.class, "/dev/x6/customed_config", "dev", null, -1, 1));
    atlas.put("/dev/x6/devicesetting", RouteMeta.build(RouteType.ACTIVITY, X6DeviceSettingActivity.class, "/dev/x6/devicesetting", "dev", null, -1, 1));
    // The x6 routes all use extra 1 and RouteType.ACTIVITY. Adding a new x6 screen that behaves
    // like them follows the same pattern with its own key and class.
    atlas.put("/dev/x6/main", RouteMeta.build(RouteType.ACTIVITY, X6DevMainActivity.class, "/dev/x6/main", "dev", null, -1, 1));
    atlas.put("/dev/x7/about", RouteMeta.build(RouteType.ACTIVITY, X7AboutActivity.class, "/dev/x7/about", "dev", null, -1, 1));
    atlas.put("/dev/x7/cook", RouteMeta.build(RouteType.ACTIVITY, X7CookActivity.class, "/dev/x7/cook", "dev", null, -1, 1));
    atlas.put("/dev/x7/customed_config", RouteMeta.build(RouteType.ACTIVITY, X7CustomedConfigActivity.class, "/dev/x7/customed_config", "dev", null, -1, 1));
    atlas.put("/dev/x7/devicesetting", RouteMeta.build(RouteType.ACTIVITY, X7DeviceSettingActivity.class, "/dev/x7/devicesetting", "dev", null, -1, 1));
    atlas.put("/dev/x7/main", RouteMeta.build(RouteType.ACTIVITY, X7DevMainActivity.class, "/dev/x7/main", "dev", null, -1, 1));
    atlas.put("/dev/x7/multistep", RouteMeta.build(RouteType.ACTIVITY, X7MultiStepActivity.class, "/dev/x7/multistep", "dev", null, -1, 1));
    // The x7 NFC screen is keyed separately from "/dev/nfc/settingconfig" and carries 1 instead of
    // 4. Changes to either entry do not affect the other.
    atlas.put("/dev/x7/nfcconfig", RouteMeta.build(RouteType.ACTIVITY, X7NFCConfigActivity.class, "/dev/x7/nfcconfig", "dev", null, -1, 1));
    // The last put. When the method returns, atlas holds these 93 routes under distinct keys,
    // along with whatever other keys it already had. None of the keys repeat, so the order of the
    // puts does not affect the result.
    atlas.put("/dev/yunmibleconnect", RouteMeta.build(RouteType.ACTIVITY, YunmiBleConnectActivity.class, "/dev/yunmibleconnect", "dev", null, -1, Integer.MIN_VALUE));
  }
}
