/*
 * Screen for creating a family member's dietary profile or editing an existing one. It binds the
 * form rows, sends each tap to the presenter, and draws whatever the presenter pushes back through
 * the CreateMemberContract.View callbacks. showInitView picks the mode. With an existing plan, the
 * form is prefilled, the member picker is hidden and the buttons become delete and modify. Without
 * a plan, the member picker shows and the right button saves. Every picker writes its choice into
 * its row text and then reports it to the presenter through a change* call. Report upload runs
 * through showUploadReportSelectDialog, updateFromReport and updateUploadedState.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.DietaryLabel
import com.aliyun.iot.ilop.familyhealth.model.DietaryLabelsVo
import com.aliyun.iot.ilop.familyhealth.model.MemberInfoEntity
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryAddDTO
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryCheckResultEntity
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity
import com.aliyun.iot.ilop.familyhealth.utils.HealthReportFilePicker
import com.aliyun.iot.ilop.familyhealth.views.CustomDateSelectDialog
import com.aliyun.iot.ilop.familyhealth.views.FoodAllergySelectDialog
import com.aliyun.iot.ilop.familyhealth.views.HealthSelectDialog
import com.aliyun.iot.ilop.familyhealth.views.PlanGuideDialog
import com.aliyun.iot.ilop.familyhealth.views.SingleSelectBlackDialog
import com.aliyun.iot.ilop.familyhealth.views.UploadReportSelectDialog
import com.aliyun.iot.ilop.homepage.dialog.InputTextDialogBlack
import com.aliyun.iot.ilop.homepage.dialog.OnBlackItemClickListener
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils

/**
 * Registered with ARouter under this path, so other screens can open it by route string; the
 * extras value is handed to ARouter as written.
 */
@Route(path = "/dnplan/create", extras = 1)
class CreateMemberActivity : BizViewExtraActivity<CreateMemberPresenter>(), CreateMemberContract.View {

    /**
     * Custom title container; ImmersionBar adds a top margin to it because the layout is drawn
     * under a transparent status bar.
     */
    private lateinit var mLayoutTop: RelativeLayout

    /**
     * Unlike the birth, height and weight rows, this and the health, allergy and exercise rows are
     * not private, so code outside the class can read or set them directly.
     */
    lateinit var mTvNickName: AppCompatTextView
    lateinit var mTvGender: AppCompatTextView
    private lateinit var mTvBirth: AppCompatTextView
    private lateinit var mTvHeight: AppCompatTextView
    private lateinit var mTvWeight: AppCompatTextView
    lateinit var mTvHealth: AppCompatTextView
    lateinit var mTvFoodAllergy: AppCompatTextView
    lateinit var mTvExerciseLevel: AppCompatTextView

    private lateinit var mRvMember: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<MemberInfoEntity, BaseViewHolder>
    /**
     * Weight picker options, filled in initContentView with the whole numbers 10 to 250 as strings
     * (241 entries). Because every entry is numeric, the picker callback can call toInt on the
     * chosen text.
     */
    private val defaultWeights = ArrayList<String>()
    /**
     * Height picker options, 50 to 250 inclusive (201 entries), used the same way as
     * defaultWeights.
     */
    private val defaultHeights = ArrayList<String>()

    private lateinit var mTvLeft: AppCompatTextView
    private lateinit var mTvRight: AppCompatTextView

    /**
     * Tag images; both branches of showInitView set all five to VISIBLE, and nothing in this class
     * hides them.
     */
    private lateinit var mTvTag1: AppCompatImageView
    private lateinit var mTvTag2: AppCompatImageView
    private lateinit var mTvTag3: AppCompatImageView
    private lateinit var mTvTag4: AppCompatImageView
    private lateinit var mTvTag5: AppCompatImageView

    /**
     * Wraps the member picker section; it is shown only in create mode, even when the member list
     * itself is hidden for being empty.
     */
    private lateinit var mLayoutMember: LinearLayoutCompat
    /**
     * The upload entry and the uploaded-report card are switched by updateUploadedState, which
     * leaves exactly one of them visible.
     */
    private lateinit var mLayoutUploadReport: LinearLayout
    private lateinit var mLayoutUploadedReport: RelativeLayout
    private lateinit var mTvReupload: AppCompatTextView

    // 华为运动上传
    private lateinit var mLayoutHuawei: LinearLayout
    private lateinit var mTvHuaweiState: AppCompatTextView

    /**
     * Set only by updateUploadedState: true for any non-null, non-zero uploadReport value.
     */
    private var isHealthReportUploaded: Boolean = false

    override fun getContentLayoutId(): Int {
        return R.layout.activity_create_family_member
    }

    /**
     * Binds every view, sets up the immersive bars, attaches all click handlers, fills the two
     * picker lists and builds the member adapter. showInitView relies on mAdapter and the views
     * created here.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // The base title bar is hidden because the layout supplies its own title row, with the
        // back arrow wired below.
        getViewExtras().getTitleBar().hideDefaultTitleBar()
        mLayoutTop = findViewById(R.id.rl_layout_title_top)

        mLayoutMember = findViewById(R.id.layout_member)
        mRvMember = findViewById(R.id.rv_member)
        mTvNickName = findViewById(R.id.tv_nikename)
        mTvGender = findViewById(R.id.tv_gender)
        mTvBirth = findViewById(R.id.tv_birthday)
        mTvHeight = findViewById(R.id.tv_height)
        mTvWeight = findViewById(R.id.tv_weight)
        mTvHealth = findViewById(R.id.tv_heath)

        // 体检报告上传相关
        mLayoutUploadReport = findViewById(R.id.layout_upload_report)
        mLayoutUploadedReport = findViewById(R.id.layout_uploaded_report)
        mTvReupload = findViewById(R.id.tv_reupload)

        mTvLeft = findViewById(R.id.tv_left)
        mTvRight = findViewById(R.id.tv_right)

        // 保存tag用于控制显示隐藏
        mTvTag1 = findViewById(R.id.iv_tag1)
        mTvTag2 = findViewById(R.id.iv_tag2)
        mTvTag3 = findViewById(R.id.iv_tag3)
        mTvTag4 = findViewById(R.id.iv_tag4)
        mTvTag5 = findViewById(R.id.iv_tag5)

        // 过敏食材、运动强度、华为运动上传
        mTvFoodAllergy = findViewById(R.id.tv_food_allergy)
        mTvExerciseLevel = findViewById(R.id.tv_exercise_level)

        mLayoutHuawei = findViewById(R.id.layout_huawei_sycn)
        mTvHuaweiState = findViewById(R.id.tv_huawei_sync_state)

        // The apply block runs on the same builder, so titleBarMarginTop and fitsSystemWindows are
        // configured before init() applies the whole chain.
        ImmersionBar.with(this)
            .transparentStatusBar() // 透明状态栏
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .apply {
                titleBarMarginTop(mLayoutTop)
                fitsSystemWindows(true)
            }
            .init()

        //点击事件
        findViewById<View>(R.id.iv_title_bar_arrow_back1).setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    finish()
                }
            }
        )

        //选择昵称
        findViewById<View>(R.id.rl_nick).setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // A fresh dialog is made for each tap. The listener captures black so it can
                    // dismiss its own dialog.
                    val black = InputTextDialogBlack()
                    black.onItemClickListener = (object : OnBlackItemClickListener {
                        override fun onCancel() {
                            black.dismiss()
                        }

                        override fun onSave(name: String) {
                            // Only a name accepted by Utils.isModifiedNameValidNew closes the
                            // dialog, updates the row and reaches the presenter. Otherwise the
                            // dialog stays open with a toast, so the user can edit the text.
                            if (Utils.isModifiedNameValidNew(name)) {
                                black.dismiss()
                                mTvNickName.text = name
                                presenter.changeName(name)
                            } else {
                                ToastHelper.toast("名称不符合规则")
                            }
                        }

                    })
                    // Preloads the current nickname; a null text is passed as an empty string.
                    black.showInput(this@CreateMemberActivity, mTvNickName.text?.toString() ?: "", "自定义名称")
                }
            }
        )

        //选择性别
        findViewById<View>(R.id.rl_gender).setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    val dialog = SingleSelectBlackDialog()
                    dialog.showSelect(
                        this@CreateMemberActivity,
                        "性别",
                        "",
                        arrayListOf("男", "女"),
                        mTvGender.text.toString(),
                        object : SingleSelectBlackDialog.OnSelectItemBlackListener {
                            override fun onSelectTime(str: String, selectPos: Int) {
                                dialog.dismiss()
                                mTvGender.text = str
                                // The first option maps to 0 and any other string to 1.
                                // showUserInfoWithMember and showInitView map 0 back to the first
                                // option and every other value to the second, so the two mappings
                                // must stay in step.
                                val gender = if (str == "男") 0 else 1;
                                presenter.changeGender(gender)
                            }
                        })
                }
            }
        )

        //选择身高
        findViewById<View>(R.id.rl_height).setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // No dialog opens here. The height picker appears through showSelectHeight,
                    // which receives the current height as its argument; weight and birth taps
                    // below work the same way.
                    presenter.clickSelectHeight()
                }
            }
        )

        //选择体重
        findViewById<View>(R.id.rl_weight).setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    presenter.clickSelectWeight()
                }
            }
        )

        //选择出生年月
        findViewById<View>(R.id.rl_birth).setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    presenter.clickSelectBirth()
                }
            }
        )

        //选择健康状态
        findViewById<View>(R.id.rl_heath).setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // The number picks the label group. 1 is used here for health status, and 2
                    // and 3 below for allergies and exercise. The matching pickers arrive as
                    // showHealthDialog, showFoodDialog and showExerciseDialog.
                    presenter.clickSelectDietary(1)
                }
            }
        )

        // 过敏食材（target=2）
        findViewById<View>(R.id.rl_food_allergy).setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    presenter.clickSelectDietary(2)
                }
            }
        )

        // 运动强度（target=3）
        findViewById<View>(R.id.rl_exercise_level).setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    presenter.clickSelectDietary(3)
                }
            }
        )

        // 上传体检报告
        mLayoutUploadReport.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // The empty upload entry and the reupload link below call the same presenter
                    // method, so both start the same source-selection flow.
                    presenter.clickUploadHealthReport()
                }
            }
        )

        // 重新上传体检报告
        mTvReupload.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    presenter.clickUploadHealthReport()
                }
            }
        )

        // 查看体检报告
        mLayoutUploadedReport.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Tapping the uploaded-report card asks the presenter to show the stored
                    // report instead of uploading again.
                    presenter.clickCheckHealthReport()
                }
            }
        )

        mTvLeft.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Deletion needs confirmation. The left button only dismisses, and
                    // deleteMember runs only from the right button.
                    HxrDialogBlack.builder(this@CreateMemberActivity)
                        .setTitle("确定要删除档案吗?")
                        .setContent("删除后该成员的档案无法恢复")
                        .setLeftTxet("取消")
                        .setLeftClick { dialog, which ->
                            dialog.dismiss()
                        }
                        .setRightText("确定")
                        .setRightClick() { dialog, which ->
                            dialog.dismiss()
                            // The dialog is dismissed before the presenter is told to delete, so
                            // it is already closed when the delete result arrives.
                            presenter.deleteMember()
                        }.show()
                }
            }
        )

        mTvRight.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // The same call serves both modes; showInitView only changes the button label
                    // between save and modify.
                    presenter.saveAndUpdate()
                }
            }
        )

        // 点击华为运动
        mLayoutHuawei.setOnClickListener(
            object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    presenter.clickHuaweiSport()
                }
            }
        )

        // Both ranges are inclusive. This loop adds "10" through "250"; the next adds "50" through
        // "250".
        for (i in 10..250) {
            defaultWeights.add(i.toString())
        }

        for (i in 50..250) {
            defaultHeights.add(i.toString())
        }

        // Each member cell shows the avatar from minUrl and the role name. Selected members get
        // the selected mask, a visible ring and full opacity. All others get the unselected mask,
        // a hidden ring (INVISIBLE keeps its space) and half opacity.
        mAdapter = object : BaseQuickAdapter<MemberInfoEntity, BaseViewHolder>(R.layout.view_item_member_create) {
            override fun convert(helper: BaseViewHolder, item: MemberInfoEntity) {
                val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
                UIUtils.setText(tvName, item.userRoleName)

                val viewAvatar = helper.getView<ImageView>(R.id.view_avatar)
                val viewBlur = helper.getView<AppCompatImageView>(R.id.view_blur)
                ImageUtils.showImageWithDefault(this@CreateMemberActivity, viewAvatar, item.minUrl)

                if (item.isSelect) {
                    viewBlur.setImageResource(R.drawable.device_icon_avatar_blur_mask_select)
                    helper.getView<View>(R.id.view_select_cycle).visibility = View.VISIBLE
                    viewAvatar.alpha = 1f
                    tvName.alpha = 1f
                } else {
                    viewBlur.setImageResource(R.drawable.device_icon_avatar_blur_mask_unselect)
                    helper.getView<View>(R.id.view_select_cycle).visibility = View.INVISIBLE
                    viewAvatar.alpha = 0.5f
                    tvName.alpha = 0.5f
                }
                // The ring's selected state mirrors item.isSelect, so any state-based drawable on
                // it matches the visibility set above.
                helper.getView<View>(R.id.view_select_cycle).isSelected = item.isSelect

                // Only the last cell shows view_space; every other cell sets it to GONE, so it
                // takes no room.
                val position = helper.absoluteAdapterPosition
                if (position == mAdapter.data.size - 1) {
                    helper.getView<View>(R.id.view_space).visibility = View.VISIBLE
                } else {
                    helper.getView<View>(R.id.view_space).visibility = View.GONE
                }
            }

        }
        // Selection is matched by userRoleName, not by position. If two members share a name,
        // tapping either marks both selected. The list is then redrawn through setNewData.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data: ArrayList<MemberInfoEntity> = adapter.data as ArrayList<MemberInfoEntity>
            val selectMember = data[position]
            for (member in data) {
                member.isSelect = (member.userRoleName == selectMember.userRoleName)
            }
            mAdapter.setNewData(data)
            //把选择的添加信息
            showUserInfoWithMember(selectMember)
            presenter.selectMember(selectMember)
            UIUtils.setText(mTvBirth, "请设置")
            UIUtils.setText(mTvHeight, "请设置")
            UIUtils.setText(mTvWeight, "请设置")
            UIUtils.setText(mTvHealth, "请设置")
            UIUtils.setText(mTvFoodAllergy, "请设置")
            UIUtils.setText(mTvExerciseLevel, "请设置")
        }
        mRvMember.adapter = mAdapter
        // Horizontal strip of members; the decoration below puts a transparent 15dp gap between
        // cells.
        mRvMember.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val itemMEnteringSpacingDecoration = DividerItemWidthDecoration(
            this,
            DividerItemDecoration.HORIZONTAL,
            SizeUtils.dp2px(15f),
            R.color.transparent
        )
        mRvMember.addItemDecoration(itemMEnteringSpacingDecoration)
    }


    /**
     * Copies only name and gender from the member. sex 0 shows the first gender option, and any
     * other value, null included, shows the second.
     */
    private fun showUserInfoWithMember(it: MemberInfoEntity) {
        UIUtils.setText(mTvNickName, it.userRoleName)
        val gender = if (it.sex == 0) "男" else "女"
        UIUtils.setText(mTvGender, gender)
    }


    /**
     * Edit mode when userDietaryPlanEntity is non-null, create mode otherwise. In edit mode the
     * member list and selectMember are ignored. In create mode only name and gender are prefilled,
     * from selectMember.
     */
    override fun showInitView(
        userDietaryPlanEntity: UserDietaryPlanEntity?,
        selectMember: MemberInfoEntity?,
        mMemberInfoEntity: ArrayList<MemberInfoEntity>
    ) {


        if (userDietaryPlanEntity != null) {

            mTvLeft.visibility = View.VISIBLE
            UIUtils.setText(mTvRight, "修改档案")
            mRvMember.visibility = View.GONE
            mLayoutMember.visibility = View.GONE

            // Edit mode reads the name from userRole, while the member list uses userRoleName.
            UIUtils.setText(mTvNickName, userDietaryPlanEntity.userRole)
            val gender = if (userDietaryPlanEntity.sex == 0) "男" else "女"
            UIUtils.setText(mTvGender, gender)
            UIUtils.setText(mTvBirth, userDietaryPlanEntity.birthday)
            // Units are appended here: height 170 and weight 65 show as "170cm" and "65kg".
            UIUtils.setText(mTvHeight, "${userDietaryPlanEntity.height}cm")
            UIUtils.setText(mTvWeight, "${userDietaryPlanEntity.weight}kg")
            mTvTag1.visibility = View.VISIBLE
            mTvTag2.visibility = View.VISIBLE
            mTvTag3.visibility = View.VISIBLE
            mTvTag4.visibility = View.VISIBLE
            mTvTag5.visibility = View.VISIBLE

            // Each label group is matched by its exact group name. Groups with other names are
            // skipped, and the presenter receives each matched value before the row is drawn.
            userDietaryPlanEntity?.dietaryLabelList?.let {
                for (position in it) {
                    when (position.name) {
                        "过敏食材" -> {
                            // A null option list becomes empty, so getListStr shows the
                            // placeholder and the presenter receives an empty list.
                            val cacheData1 = position.dietaryLabelsVoList ?: ArrayList()
                            presenter.changeFoodAllergy(cacheData1)
                            UIUtils.setText(mTvFoodAllergy, getListStr(cacheData1))
                        }

                        "身体状况" -> {
                            val cacheData2 = position.dietaryLabelsVoList ?: ArrayList()
                            presenter.changeHealth(cacheData2)
                            UIUtils.setText(mTvHealth, getListStr(cacheData2))
                        }

                        "活动强度" -> {
                            // 取第一个选项作为当前运动强度
                            if ((position.dietaryLabelsVoList?.size ?: 0) > 0) {
                                val one = position.dietaryLabelsVoList?.get(0)
                                val name = one?.name ?: ""
                                mTvExerciseLevel.text = name
                                one?.let { presenter.changeExercise(it) }
                            }
                        }
                    }
                }
            }
        } else {

            mTvLeft.visibility = View.GONE
            UIUtils.setText(mTvRight, "保存档案")

            mLayoutMember.visibility = View.VISIBLE

            // An empty member list hides only the strip; the surrounding section stays visible.
            if (mMemberInfoEntity.isEmpty()) {
                mRvMember.visibility = View.GONE
            } else {
                mRvMember.visibility = View.VISIBLE
                mAdapter.setNewData(mMemberInfoEntity)
                if (selectMember != null) {
                    showUserInfoWithMember(selectMember)
                }
            }
            mTvTag1.visibility = View.VISIBLE
            mTvTag2.visibility = View.VISIBLE
            mTvTag3.visibility = View.VISIBLE
            mTvTag4.visibility = View.VISIBLE
            mTvTag5.visibility = View.VISIBLE
        }
    }

    override fun createPresenter(): CreateMemberPresenter {
        return CreateMemberPresenter()
    }

    /**
     * Joins option names with ";", for example [A, B] gives "A;B". An empty list joins to "",
     * which shows the placeholder. A null name adds an empty piece, so [null, null] gives ";"
     * rather than the placeholder.
     */
    fun getListStr(chooseOption: ArrayList<DietaryLabelsVo>): String {
        val strList = arrayListOf<String>()
        for (item in chooseOption) {
            strList.add(item.name ?: "")
        }
        var str = strList.joinToString(";")
        if (TextUtils.isEmpty(str)) {
            str = "请设置"
        }
        return str
    }

    /**
     * On confirm, the result's id is written into the presenter's addDTO as dietLabelId before
     * addPlan runs, and onlyInfo is passed through unchanged.
     */
    override fun showNextPlanDialog(
        result: UserDietaryCheckResultEntity,
        addDTO: UserDietaryAddDTO,
        onlyInfo: Boolean,
    ) {
        PlanGuideDialog().showSelect(this, result,
            object : PlanGuideDialog.OnSelectItemBlackListener {
                override fun onSelectTime() {
                    addDTO.dietLabelId = result.id
                    presenter.addPlan(addDTO, onlyInfo)
                }
            })
    }

    override fun showSelectBirth(year: String, month: String, selectDay: String) {
        showBirthdayDialog(year, month, selectDay)
    }

    /**
     * The current year, month and day strings are forwarded as the dialog's starting values.
     */
    private fun showBirthdayDialog(year: String, month: String, selectDay: String) {
        CustomDateSelectDialog().showSelect(
            this,
            year,
            month,
            selectDay,
            object : CustomDateSelectDialog.OnSelectItemBlackListener {
                override fun onSelect(selectYear: String, selectMonth: String, selectDay: String) {
                    // Parts are joined exactly as the dialog returns them; no padding is added.
                    // Year "2000", month "05" and day "03" give "2000-05-03", and that same string
                    // goes to the presenter.
                    val formattedDate = "$selectYear-$selectMonth-$selectDay"
                    UIUtils.setText(mTvBirth, formattedDate)
                    presenter.changeBirthday(formattedDate)
                }
            })
    }

    /**
     * The current height is passed as a string to match the string options; a pick such as "172"
     * shows "172cm" and sends 172 to the presenter.
     */
    override fun showSelectHeight(height: Int) {
        var black = SingleSelectBlackDialog()
        black.showSelect(
            this,
            "身高",
            "cm",
            defaultHeights,
            height.toString(),
            object : SingleSelectBlackDialog.OnSelectItemBlackListener {
                override fun onSelectTime(text: String, selectPos: Int) {
                    mTvHeight.text = "$text" + "cm"
                    presenter.changeHeight(text.toInt())
                    black.dismiss()
                }
            })
    }

    /**
     * Same flow as height with the 10 to 250 kg list; a pick such as "65" shows "65kg" and sends
     * 65.
     */
    override fun showSelectWeight(weight: Int) {
        var black = SingleSelectBlackDialog()
        black.showSelect(
            this,
            "体重",
            "kg",
            defaultWeights,
            weight.toString(),
            object : SingleSelectBlackDialog.OnSelectItemBlackListener {
                override fun onSelectTime(text: String, selectPos: Int) {
                    mTvWeight.text = "$text" + "kg"
                    presenter.changeWeight(text.toInt())
                    black.dismiss()
                }
            })
    }

    /**
     * The options are the group's full label list, with null treated as empty; cacheData1 is the
     * current selection handed to the dialog.
     */
    override fun showFoodDialog(cacheData1: ArrayList<DietaryLabelsVo>, firstData1: DietaryLabel) {
        val dialog = FoodAllergySelectDialog()
        dialog.showSelect(
            this@CreateMemberActivity,
            firstData1.dietaryLabelsVoList ?: arrayListOf(),
            cacheData1,
            object : FoodAllergySelectDialog.OnSelectItemBlackListener {
                // The callback's own cacheData1 shadows the method parameter, so the dialog's
                // returned selection is what reaches the presenter and the row.
                override fun onSelectTime(cacheData1: ArrayList<DietaryLabelsVo>) {
                    dialog.dismiss()
                    presenter.changeFoodAllergy(cacheData1)
                    val name = getListStr(cacheData1)
                    UIUtils.setText(mTvFoodAllergy, name)
                }
            })

    }

    /**
     * Same flow as showFoodDialog for the health group: the returned list replaces the presenter's
     * health selection and is joined into the row text.
     */
    override fun showHealthDialog(cacheData2: ArrayList<DietaryLabelsVo>, firstData2: DietaryLabel) {
        val dialog = HealthSelectDialog()
        dialog.showSelect(
            this@CreateMemberActivity,
            firstData2.dietaryLabelsVoList ?: arrayListOf(),
            cacheData2,
            object : HealthSelectDialog.OnSelectItemBlackListener {
                override fun onSelectTime(cacheData2: ArrayList<DietaryLabelsVo>) {
                    dialog.dismiss()
                    presenter.changeHealth(cacheData2)
                    val name = getListStr(cacheData2)
                    UIUtils.setText(mTvHealth, name)
                }
            })
    }


    /**
     * Option names are built in the same order as firstData3's label list, so the picker's
     * selectPos indexes that list directly. With no current value, the string shown as preselected
     * is the fixed default below.
     */
    override fun showExerciseDialog(cacheData3: DietaryLabelsVo?, firstData3: DietaryLabel) {
        val dialog = SingleSelectBlackDialog()
        val arrayList = arrayListOf<String>()
        firstData3.dietaryLabelsVoList?.let {
            for (labelsVo in it) {
                arrayList.add(labelsVo.name)
            }
        }
        dialog.showSelect(
            this@CreateMemberActivity,
            "活动强度",
            "",
            arrayList,
            cacheData3?.name ?: "中强度",
            object : SingleSelectBlackDialog.OnSelectItemBlackListener {
                override fun onSelectTime(str: String, selectPos: Int) {
                    dialog.dismiss()
                    mTvExerciseLevel.text = str
                    // The row text always updates. The presenter is told only when selectPos falls
                    // inside the label list, for example position 1 of three labels sends the
                    // second label.
                    if (selectPos < (firstData3.dietaryLabelsVoList?.size ?: 0)) {
                        firstData3.dietaryLabelsVoList?.get(selectPos)?.let {
                            presenter.changeExercise(it)
                        }
                    }
                }
            }, R.dimen.text_size_24, R.dimen.text_size_17)
    }

    // 更新华为运动信息上传状态：
    // enabled：是否可以进行华为运动信息上传；
    // authorized：是否已经完成了华为授权；
    // 华为运动上传相关
    override fun showHuaWeiSportDataInfo(enabled: Boolean, authorized: Boolean) {
        // When enabled is false, the whole sync row is hidden and authorized is ignored. When
        // enabled is true, the row shows one of two state texts based on authorized.
        if (enabled) {
            mLayoutHuawei.visibility = View.VISIBLE
            val statusText = if (authorized) "已授权" else "未授权"
            UIUtils.setText(mTvHuaweiState, statusText)
        } else {
            mLayoutHuawei.visibility = View.GONE
        }
    }

    /**
     * Created on first use and reused by later calls; a new listener is passed on each call.
     */
    private var mUploadReportDialog: UploadReportSelectDialog? = null

    override fun showUploadReportSelectDialog() {
        if (mUploadReportDialog == null) {
            mUploadReportDialog = UploadReportSelectDialog()
        }
        mUploadReportDialog?.showSelect(
            this,
            object : UploadReportSelectDialog.OnSelectItemBlackListener {
                override fun onSelectType(type: Int) {
                    // Type 0 picks one or more gallery images; type 1 picks a single device file,
                    // which is wrapped in listOf. Any other type does nothing. The type is
                    // forwarded so the presenter knows the source.
                    when (type) {
                        // 从相册选择图片
                        0 -> {
                            HealthReportFilePicker.pickImageFromGallery(this@CreateMemberActivity,
                                object : HealthReportFilePicker.MultiFilePickCallback {
                                    override fun onPickSuccess(filePaths: List<String>) {
                                        presenter.uploadReport(type, filePaths)
                                    }

                                    override fun onPickFailed(errorMessage: String) {
                                        // A failed pick only shows the message; no upload is
                                        // started.
                                        ToastHelper.toast(errorMessage)
                                    }
                                })
                        }

                        // 从设备选择文件
                        1 -> {
                            HealthReportFilePicker.pickFileFromDevice(this@CreateMemberActivity,
                                object : HealthReportFilePicker.FilePickCallback {
                                    override fun onPickSuccess(filePath: String) {
                                        presenter.uploadReport(type, listOf(filePath))
                                    }

                                    override fun onPickFailed(errorMessage: String) {
                                        ToastHelper.toast(errorMessage)
                                    }
                                })
                        }
                    }
                }
            })
    }

    /**
     * Only a non-empty birthday and a positive height or weight overwrite their rows. The health
     * row, by contrast, is always replaced: empty targets send an empty list to the presenter and
     * show the placeholder.
     */
    override fun updateFromReport(height: Int?, weight: Int?, birthday: String?, targets: MutableList<String>) {
        // 更新生日数据
        if (!TextUtils.isEmpty(birthday) && birthday != null) {
            UIUtils.setText(mTvBirth, birthday)
            presenter.changeBirthday(birthday)
        }
        // 更新体重
        if (weight != null && weight > 0) {
            UIUtils.setText(mTvWeight, "${weight}kg")
            presenter.changeWeight(weight)
        }
        // 更新身高
        if (height != null && height > 0) {
            UIUtils.setText(mTvHeight, "${height}cm")
            presenter.changeHeight(height)
        }
        //更新健康状态(将返回的标识映射为对应标签)
        val cacheData2 = arrayListOf<DietaryLabelsVo>()
        // Known target codes map to fixed labels, with their numbers passed as given. Unknown
        // codes are dropped, and a repeated code adds its label again.
        for (target in targets) {
            when (target) {
                "somnia" -> cacheData2.add(
                    DietaryLabelsVo(
                        "somnia",
                        "易醒多梦/入睡困难/睡眠浅",
                        "bodyStatus",
                        143
                    )
                )

                "highSugar" -> cacheData2.add(
                    DietaryLabelsVo(
                        "highSugar",
                        "高血糖",
                        "bodyStatus",
                        141
                    )
                )

                "highFat" -> cacheData2.add(DietaryLabelsVo("highFat", "高血脂", "bodyStatus", 140))
                "highPressure" -> cacheData2.add(
                    DietaryLabelsVo(
                        "highPressure",
                        "高血压",
                        "bodyStatus",
                        139
                    )
                )
            }
        }
        presenter.changeHealth(cacheData2)
        UIUtils.setText(mTvHealth, getListStr(cacheData2))
    }

    override fun updateUploadedState(uploadReport: Int?) {
        // null and 0 mean not uploaded; any other value, such as 1 or 2, means uploaded.
        isHealthReportUploaded = !(uploadReport == null || uploadReport == 0)
        // Uploaded shows the report card and the reupload link and hides the upload entry;
        // otherwise the reverse.
        if (isHealthReportUploaded) {
            mLayoutUploadReport.visibility = View.GONE
            mLayoutUploadedReport.visibility = View.VISIBLE
            mTvReupload.visibility = View.VISIBLE
        } else {
            mLayoutUploadReport.visibility = View.VISIBLE
            mLayoutUploadedReport.visibility = View.GONE
            mTvReupload.visibility = View.GONE
        }
    }
}
