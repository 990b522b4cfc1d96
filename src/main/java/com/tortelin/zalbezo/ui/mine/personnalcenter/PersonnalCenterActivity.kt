/*
 * Shows the signed-in user's profile and lets each field be edited. The presenter made in
 * createPresenter pushes data back through showAccount and initAddressPick. initContentView binds
 * the views and then attaches click listeners. Each listener either opens another screen, calls
 * the presenter, or shows a picker whose choice is written into its row and sent to a presenter
 * update method. The region picker is built lazily: the first location tap asks the presenter for
 * the region tree, and initAddressPick builds and shows the picker. Lifecycle overrides wrap their
 * super calls in page-tracing calls.
 */
package com.tortelin.zalbezo.ui.mine.personnalcenter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.ui.mine.AlertPwdAct
import com.tortelin.zalbezo.ui.mine.EarNameAct
import com.tortelin.zalbezo.util.JumpUtil
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.DateUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.CommonLineView2
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.example.component_addr.ui.entry.RegionElementEntry
import com.example.component_addr.ui.utils.ChooseCityUtil
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger
import java.util.Calendar
import java.util.Date

/**
 * Registered with ARouter under this path, so it can be opened by route as well as through
 * startInstance.
 */
@Route(path = "/mine/userInfo", extras = 1)
class PersonnalCenterActivity : BizViewExtraActivity<PersonnalCenterPresenter>(),
    PersonnalCenterContract.View {

    /**
     * View references stay null until initContentView assigns them; the listeners and showAccount
     * dereference them with !!, so they must not run before initContentView.
     */
    private var mTvLoginOut: TextView? = null
    private var mIvAvater: ImageView? = null
    private var mIvChangeAvater: ImageView? = null

    private var mPhone: CommonLineView2? = null
    private var mName: CommonLineView2? = null
    private var mSex: CommonLineView2? = null
    private var mBirthday: CommonLineView2? = null
    private var mLocation: CommonLineView2? = null
    private var mIntroduction: CommonLineView2? = null

    private var mNickName: CommonLineView2? = null

    private var mModifyPwd: CommonLineView2? = null


    // 选择框
    private var option1: List<RegionElementEntry>? = null
    /**
     * Parallel to option1: option2 is indexed by province index, and option3 by province index and
     * then city index.
     */
    private var option2: List<List<RegionElementEntry>>? = null
    private var option3: List<List<List<RegionElementEntry>>>? = null
    /**
     * Names and ids of the last region picked, set only inside the region picker callback.
     */
    private var province: String? = null
    private var city: String? = null
    private var area: String? = null
    private var provinceId: Int? = null
    private var cityId: Int? = null
    private var districtId: Int? = null
    /**
     * Stays null until initAddressPick runs; the location listener uses null here to decide
     * whether region data still has to be fetched.
     */
    private var optionsPickerView: OptionsPickerView<*>? = null
    /**
     * The sex picker's first-column index points into this list, and the chosen string itself is
     * sent to updateSex.
     */
    private val sexList = arrayListOf("男", "女")
    /**
     * Built on the first sex tap and reused after that.
     */
    private var moelOptions: OptionsPickerView<String>? = null
    /**
     * Built on the first birthday tap and reused after that.
     */
    private var mTimepicker: TimePickerView? = null
    private var region: String? = null

    companion object {
        /**
         * Passes the entry under the "account" key; putExtra compiles only because AccountEntry is
         * Serializable or Parcelable.
         */
        fun startInstance(context: Context, entry: AccountEntry?) {
            val intent = Intent(context, PersonnalCenterActivity::class.java)
            intent.putExtra("account", entry)
            context.startActivity(intent)
        }
    }

    /**
     * The presenter holds this activity as its view and calls showAccount and initAddressPick on
     * it.
     */
    override fun createPresenter(): PersonnalCenterPresenter {
        return PersonnalCenterPresenter(this)
    }

    /**
     * Fills the rows from the entry; the avatar is drawn as a circle, with the gray icon as
     * placeholder.
     */
    override fun showAccount(accountEntry: AccountEntry) {
        //初始化界面数据
        ImageUtils.showImageWithCycle(
            this,
            mIvAvater,
            accountEntry.avatar,
            R.drawable.hxr_icon_avater_gray
        )
        mPhone!!.setValue(accountEntry.mobile)
        mName!!.setValue(accountEntry.realname)
        mNickName!!.setValue(accountEntry.nickname)
        val info = accountEntry.info
        // When info is null, the sex, location, birthday and introduction rows keep whatever they
        // showed before.
        if (info != null) {
            mSex!!.setValue(info.genderString)
            var sb = StringBuffer()
            // Null names count as empty and no separator is added, so province "A", city "B" and a
            // null district show as "AB".
            sb.append(info.provinceName ?: "").append(info.cityName ?: "")
                .append(info.districtName ?: "")
            mLocation!!.setValue(sb.toString())
            mBirthday!!.setValue(info.birthday)
            mIntroduction!!.setValue(info.introduction)
        }
    }


    /**
     * Called by the presenter once region data is loaded, after the first location tap.
     */
    override fun initAddressPick(
        option1: List<RegionElementEntry>,
        option2: List<List<RegionElementEntry>>,
        option3: List<List<List<RegionElementEntry>>>
    ) {
        this.option1 = option1
        this.option2 = option2
        this.option3 = option3
        // The callback gets three indices and resolves them through the nested lists. For example,
        // indices 1, 0, 2 read option1[1], option2[1][0] and option3[1][0][2].
        optionsPickerView =
            ChooseCityUtil.initPickView(this, option1, option2, option3) { provinceIndex, cityIndex, districtIndex, v ->
                province = option1.get(provinceIndex).name
                this.provinceId = option1.get(provinceIndex).id
                city = option2.get(provinceIndex).get(cityIndex).name
                cityId = option2.get(provinceIndex).get(cityIndex).id
                area = option3.get(provinceIndex).get(cityIndex).get(districtIndex).name
                districtId = option3.get(provinceIndex).get(cityIndex).get(districtIndex).id

                // Names are joined with no separator, the same way showAccount builds the location
                // text.
                region = province + city + area
                mLocation!!.setValue(region)
                // Only the district id is sent to the server, as a string; the names are used just
                // for display.
                presenter!!.updateAddr(districtId.toString())
            }
        // Shown right away, so the tap that started the fetch ends with the picker open.
        this.optionsPickerView?.show()
    }

    /**
     * The status bar is set to white with dark icons before the views are bound.
     */
    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true)
            .init()
        viewExtras.titleBar.setDefaultTitleBarStyle("个人中心")
        viewExtras.titleBar.hideTitleBarBottomLine()
        viewExtras.titleBar.setTitleBarLeftIcon(R.mipmap.base_icon_back_left_arrow_m)
        mIvChangeAvater = findViewById<ImageView>(R.id.iv_change_avatar)
        mIvAvater = findViewById<ImageView>(R.id.iv_avater)
        mPhone = findViewById<CommonLineView2>(R.id.line_phone)
        mName = findViewById<CommonLineView2>(R.id.line_name)
        mNickName = findViewById<CommonLineView2>(R.id.line_nickname)
        mSex = findViewById<CommonLineView2>(R.id.line_sex)
        mBirthday = findViewById<CommonLineView2>(R.id.line_birthday)
        mLocation = findViewById<CommonLineView2>(R.id.line_location)
        mIntroduction = findViewById<CommonLineView2>(R.id.line_introduction)
        mModifyPwd = findViewById<CommonLineView2>(R.id.line_modifypwd)
        mTvLoginOut = findViewById<TextView>(R.id.tv_loginout)
        // Has to come after every findViewById above, because each listener dereferences its view
        // with !!.
        initListener()
    }

    private fun initListener() {
        mPhone!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // The phone row opens its next screen through a route URI instead of a class.
                RouterUtil.excuter("huofen://mine/changePhoneGuide")
            }

        })
        mName!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // The name and nickname rows open the same screen and differ only in the type
                // constant and title.
                EarNameAct.enterActivity(
                    this@PersonnalCenterActivity,
                    EarNameAct.TYPE_REALNAME, "姓名"
                )
            }

        })
        mNickName!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                EarNameAct.enterActivity(
                    this@PersonnalCenterActivity,
                    EarNameAct.TYPE_NICKNAME, "昵称"
                )
            }

        })
        mSex!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (moelOptions == null) {
                    moelOptions = OptionsPickerView.Builder(this@PersonnalCenterActivity) { options1, options2, options3, v ->
                            val sex = sexList.get(options1)
                            mSex!!.setValue(sex)
                            presenter!!.updateSex(sex)
                        }.build()
                }
                // The same list is set again on every tap, so the picker always offers these two
                // entries.
                moelOptions!!.setPicker(sexList)
                moelOptions!!.show()
            }

        }
        )
        mBirthday!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Hides the soft keyboard so it does not cover the picker.
                viewExtras.keyBoardView.hiddenKeyboard()
                if (mTimepicker == null) {
                    // The upper bound is set to today plus one day, with no lower bound, so
                    // birthdays cannot be far in the future.
                    var calendar = Calendar.getInstance()
                    calendar.time = Date()
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    mTimepicker =
                        TimePickerView.Builder(this@PersonnalCenterActivity) { date, v ->
                            val nextDateStr = DateUtil.getTimeData2(date)
                            mBirthday!!.setValue(nextDateStr)
                            presenter!!.updateBirthDay(nextDateStr)
                        }
                            .setTitleText("日期")
                            .setType(booleanArrayOf(true, true, true, false, false, false))
                            .setLabel("年", "月 ", "日 ", null, null, null)
                            .setRangDate(null, calendar)
                            .build()
                    // Starts on the current date; this runs only when the picker is built.
                    mTimepicker?.setDate(Calendar.getInstance())
                }
                mTimepicker!!.show()
            }

        }
        )
        mLocation!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                viewExtras.keyBoardView.hiddenKeyboard()
                // With no picker yet, the presenter fetches the regions and initAddressPick builds
                // and shows the picker; later taps reuse the stored picker without fetching again.
                if (optionsPickerView == null) {
                    presenter!!.getHxrServiceAddress()
                } else {
                    optionsPickerView!!.show()
                }
            }

        }
        )
        mIntroduction!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                JumpUtil.jumpNewPage(
                    this@PersonnalCenterActivity,
                    EditIntroductionActivity::class.java
                )
            }

        }
        )
        mModifyPwd!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                startActivity(Intent(this@PersonnalCenterActivity, AlertPwdAct::class.java))
            }

        }
        )
        mTvLoginOut!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // The presenter handles logout; the activity does nothing else here.
                presenter!!.loginout()
            }

        }
        )
        // 更换头像
        mIvChangeAvater!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Tapping the change icon or the avatar itself starts the same avatar update.
                presenter!!.updateAvater()
            }

        }
        )
        // 点击头像
        mIvAvater!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                presenter!!.updateAvater()
            }

        }
        )
    }

    /**
     * The base class inflates this layout, and the views found in initContentView come from it.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_personnalcenter_new
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracing begin call runs before super and the end call after it, so the trace covers
        // the base class's creation work.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        // Starts with empty region lists so the fields are not null before initAddressPick
        // replaces them.
        option1 = ArrayList<RegionElementEntry>()
        option2 = ArrayList<List<RegionElementEntry>>()
        option3 = ArrayList<List<List<RegionElementEntry>>>()
        PageManger.onTracePageEnd(this, "onCreate", true)

    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)

    }

    /**
     * onRestart and onStop report only to LaunchManager, with no PageManger begin and end pair.
     */
    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // Unlike the other LaunchManager calls, this one passes false.
        LaunchManager.onTracePage(this, "page_onResume", false)

    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

}
