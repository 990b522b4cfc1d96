/*
 * Drives the screen that creates or edits a member's diet profile. It holds the form state (name,
 * sex, birthday, height, weight, dietary label picks, and whether the profile is the account
 * owner's own) and turns view clicks into model requests and view updates. A UserDietaryPlanEntity
 * restored from the state bundle puts it in edit mode; without one, it loads the member roles and
 * asks which kind of profile to create. Saving takes two steps: saveAndUpdate builds a
 * UserDietaryAddDTO and sends a check request whose result the view shows in a dialog, and the
 * view then calls addPlan to persist the profile and open DietGuideActivity. Health-data
 * authorization and sync for own profiles go through HxrHealthManager, and EventBus delivers
 * cancel and report-upload events between onCreate and ON_DESTROY.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.event.HealthReportEvent
import com.aliyun.iot.ilop.familyhealth.model.DietaryLabel
import com.aliyun.iot.ilop.familyhealth.model.DietaryLabelsVo
import com.aliyun.iot.ilop.familyhealth.model.MemberInfoEntity
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryAddDTO
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryCheckDTO
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryCheckResultEntity
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryEntity
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity
import com.tortelin.mylibrary.health.HealthAuthProvider
import com.tortelin.mylibrary.health.HuaweiSportAuthActivity
import com.tortelin.mylibrary.health.HuaweiSportAuthCanceledEvent
import com.tortelin.mylibrary.health.HxrHealthManager
import com.tortelin.mylibrary.health.HxrHealthManagerKt
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 创建成员
 */
class CreateMemberPresenter : ViewPresenter<CreateMemberContract.View, CreateMemberContract.Model>(), CreateMemberContract.Presenter {

    init {
        // The model is set during construction, so getModel() is ready before any lifecycle
        // callback issues a request.
        setModel(CreateMemberModel())
    }

    /**
     * Non-null only in edit mode. saveAndUpdate uses it to choose update over add, and its id,
     * dietLabelId and medicalReport feed the update DTO and the report screens.
     */
    private var memberPlanInfo: UserDietaryPlanEntity? = null
    private var nickName = "" //昵称
    private var brithDay = "" //生日
    /**
     * Sex code taken unchanged from the member or the plan; it stays 0 until one is set.
     */
    private var sex = 0
    /**
     * Weight and height use 0 to mean unset: add rejects 0, and the pickers open at 50 and 165
     * instead.
     */
    private var weight = 0 //体重
    private var height = 0 //身高
    private var memberList = ArrayList<MemberInfoEntity>() //家人数据
    private var selectMember: MemberInfoEntity? = null //选中的家人
    private var dietaryList = ArrayList<DietaryLabel>() //饮食标签分类列表
    /**
     * The three category labels are filled by initDietaryInfo from the fetched label list and stay
     * null until a picker is first opened.
     */
    private var healthDietary: DietaryLabel? = null //身体情况列表
    private var foodAllergyDietary: DietaryLabel? = null //过敏食材列表
    private var exerciseSelect: DietaryLabelsVo? = null //选中的运动强度
    private var exerciseDietary: DietaryLabel? = null //运动强度列表
    /**
     * The view's change methods replace these selections as whole lists, and selectMember resets
     * them to empty lists.
     */
    private var healthSelectList = ArrayList<DietaryLabelsVo>() //选中的身体
    private var foodSelectList = ArrayList<DietaryLabelsVo>() //选中的过敏食材
    /**
     * Set by the profile-type dialog in isUserDiet() or from the plan in edit mode. Health
     * authorization and sync apply only when it is 1.
     */
    private var isUserDiet = 0 //是否是本人档案 0 家人 1 本人


    /**
     * Stays null when there is no context at onViewCreated, which turns every ?.-guarded health
     * call into a no-op.
     */
    private var mHealthManager: HxrHealthManager? = null
    private var authProvider = HealthAuthProvider.CLOUD
    /**
     * hasSyncedHealthData is set before a sync starts and cleared on failure or cancel, so at most
     * one sync runs per authorization.
     */
    private var hasHuaweiPermissions = false
    private var hasSyncedHealthData = false

    /**
     * Null before any load and 0 when no report exists; clickCheckHealthReport treats both as no
     * report.
     */
    private var medicalReportId: Int? = null

    companion object {
        /**
         * Type codes passed to clickSelectDietary and toSelectDietary. Any other value still
         * fetches the labels but shows no dialog.
         */
        const val TYPE_HEALTH = 1 // 1身体情况，2饮食过敏，3运动强度
        const val TYPE_FOOD_ALLERGY = 2
        const val TYPE_EXERCISE = 3
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // The bundle entry is cast to a nullable plan, so a missing bundle or key leaves
        // memberPlanInfo null and the screen in create mode.
        val dietary = savedInstanceState?.getSerializable("dietary") ?: null
        memberPlanInfo = dietary as UserDietaryPlanEntity?
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHuaweiSportAuthCanceled(event: HuaweiSportAuthCanceledEvent) {
        // The health section is shown only for an own profile, so only then are both flags reset.
        // Clearing hasSyncedHealthData lets a later grant start a fresh sync.
        if (isUserDiet == 1) {
            hasHuaweiPermissions = false
            hasSyncedHealthData = false
            getView().showHuaWeiSportDataInfo(isUserDiet == 1, hasHuaweiPermissions)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportUploaded(event: HealthReportEvent) {
        // The id is stored before the view update, so later check, upload and review actions see
        // the new report.
        medicalReportId = event.medicalReportId
        getView().updateUploadedState(medicalReportId)
        // When the event carries parsed results, the view receives height, weight, birthday and
        // labels, with an empty list if there are no labels. The presenter's own height, weight
        // and birthday fields change only through the change methods, not here.
        event.result?.let {
            getView().updateFromReport(
                it.height,
                it.weight,
                it.birthday,
                it.lable ?: ArrayList()
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Paired with the register call in onCreate, so the presenter stops receiving events once
        // the lifecycle is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        if (context != null) {
            mHealthManager = HxrHealthManager()
        }
        // Create mode waits on network data. Edit mode fills the state synchronously from the plan
        // and shows the form at once, with report id 0 when the plan has no report.
        if (memberPlanInfo == null) { //添加成员
            getView().showInitLoading()
            initInfo()
        } else {
            initModifyInfo(memberPlanInfo!!)
            medicalReportId = memberPlanInfo?.medicalReport?.id ?: 0
            getView().showInitView(memberPlanInfo, selectMember, memberList)
            getView().updateUploadedState(medicalReportId)
        }
    }

    /**
     * 初始化信息
     */
    fun initInfo() {
        // Both requests start back to back and neither waits for the other, so the profile-type
        // answer and the member list can arrive in either order.
        isUserDiet() // 检查本人角色再查家人流程
        getModel().requestUserRoles()
            .subscribe(object : DevCookBookBizCommonObserver<ArrayList<MemberInfoEntity>>(getView(), this, true) {
                override fun onResponse(response: ArrayList<MemberInfoEntity>?) {
                    response?.let {
                        memberList = it
                        // Marks each member whose userRoleName equals the fixed literal as
                        // selected and clears every other flag. If several match, all are flagged
                        // but the last becomes selectMember; if none match, selectMember stays
                        // null on first load, and nickName and sex fall back to "" and 0.
                        for (memberInfo in memberList) {
                            if (memberInfo.userRoleName == "老公") {
                                memberInfo.isSelect = true
                                selectMember = memberInfo
                            } else {
                                memberInfo.isSelect = false
                            }
                        }
                        nickName = selectMember?.userRoleName ?: ""
                        sex = selectMember?.sex ?: 0
                        // memberPlanInfo is null on this path, so the report id resolves to 0.
                        medicalReportId = memberPlanInfo?.medicalReport?.id ?: 0

                        getView().showInitView(memberPlanInfo, selectMember, memberList)
                        getView().updateUploadedState(medicalReportId)
                        getView().hideLoading()
                    } ?: let {
                        ToastHelper.toast("数据错误")
                    }
                }
            })
    }

    /**
     * 根据返回内容初始化列表信息
     */
    private fun initModifyInfo(userDietaryPlanEntity: UserDietaryPlanEntity) {
        // Builds a selected member from the plan's role, avatar URLs and sex, so the view can show
        // it without the role list.
        selectMember = MemberInfoEntity(
            userDietaryPlanEntity.userRole, userDietaryPlanEntity.minUrl,
            userDietaryPlanEntity.bigUrl, userDietaryPlanEntity.sex, true
        )
        nickName = userDietaryPlanEntity.userRole
        sex = userDietaryPlanEntity.sex
        // Keeps the first ten characters, the date prefix whose separators at positions 4 and 7
        // clickSelectBirth relies on; for example, "1990-05-17 00:00:00" becomes "1990-05-17". The
        // birthday must have at least ten characters or substring throws.
        brithDay = userDietaryPlanEntity.birthday.substring(0, 10)
        weight = userDietaryPlanEntity.weight
        height = userDietaryPlanEntity.height
        isUserDiet = userDietaryPlanEntity.isMyself
        // Authorization is checked only for an own profile, so family profiles never touch the
        // health manager.
        if (isUserDiet == 1) {
            checkHuaweiPermisssion()
        }
    }

    /**
     * Asks the model about the current user's own profile. The profile-type dialog appears only
     * when the answer is Boolean false; any other answer fixes the profile as family (0).
     * getUserId() must be non-null here or !! throws.
     */
    private fun isUserDiet() {
        getModel().getUserHasSelfDiet(UserLocalDataUtil.getUserId()!!)
            .subscribe(object : DevCookBookBizCommonObserver<Any>(getView(), this, true) {
                override fun onResponse(response: Any?) {
                    if (response is Boolean && !response) {
                        HxrDialogBlack.builder(
                            context
                        ).setTitle("选择要创建的档案").setContent("本人档案请在本人账号下创建")
                            .setLeftTxet("家人档案").setLeftClick { dialog, _ ->
                                isUserDiet = 0
                                // Each branch tells the view, so the health section shows or hides
                                // to match the choice.
                                getView().showHuaWeiSportDataInfo(
                                    isUserDiet == 1,
                                    hasHuaweiPermissions
                                )
                                dialog.dismiss()
                            }.setRightText("本人档案").setRightClick { dialog, _ ->
                                isUserDiet = 1
                                getView().showHuaWeiSportDataInfo(
                                    isUserDiet == 1,
                                    hasHuaweiPermissions
                                )
                                // Choosing an own profile starts the authorization check, which
                                // may go on to trigger a sync.
                                checkHuaweiPermisssion()
                                dialog.dismiss()
                            }.show()
                    } else {
                        isUserDiet = 0
                        getView().showHuaWeiSportDataInfo(isUserDiet == 1, hasHuaweiPermissions)
                    }
                }
            })
    }

    private fun checkHuaweiPermisssion() {
        // context is cast to Activity for the health manager. The callback's success value is not
        // read; only authorized decides the state and the sync.
        context?.let { activity ->
            mHealthManager?.resolveAuthorization(activity as Activity) { success, authorized, provider ->
                authProvider = provider
                hasHuaweiPermissions = authorized
                getView().showHuaWeiSportDataInfo(isUserDiet == 1, hasHuaweiPermissions)
                // A sync starts only if none has run for this authorization, so a repeated check
                // after a successful sync does nothing more.
                if (authorized && !hasSyncedHealthData) {
                    requestSportData()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the authorization request code is handled; results for other codes are ignored.
        if (requestCode == HxrHealthManagerKt.REQUEST_AUTH) {
            val provider = mHealthManager?.parseAuthResult(
                context as Activity,
                data
            )
            // Success needs both RESULT_OK and a provider parsed from the returned intent.
            // Otherwise the permission flag is cleared and a failure toast shows.
            if (resultCode == android.app.Activity.RESULT_OK && provider != null) {
                authProvider = provider
                hasHuaweiPermissions = true
                getView().showHuaWeiSportDataInfo(isUserDiet == 1, hasHuaweiPermissions)
                // requestSportData still returns early if a sync has already started.
                requestSportData()
            } else {
                hasHuaweiPermissions = false
                getView().showHuaWeiSportDataInfo(isUserDiet == 1, hasHuaweiPermissions)
                ToastHelper.toast("华为健康授权失败")
            }
        }
    }

    /**
     * 已选择本人，已授权，开始同步数据
     */
    private fun requestSportData() {
        // The flag is set before the asynchronous call, so a second call while a sync is running
        // returns at once. It is reset on failure so a later grant can retry; for example, a
        // failed first sync followed by a new authorization syncs again.
        if (hasSyncedHealthData) return
        hasSyncedHealthData = true
        context?.let { activity ->
            mHealthManager?.syncHealthData(activity as Activity, authProvider) { success ->
                if (!success) {
                    hasSyncedHealthData = false
                }
            }
        }
    }

    /**
     * 添加计划
     */
    private fun add() {
        // A null user id becomes "", and the later toInt() needs a numeric string.
        val userId = UserLocalDataUtil.getUserId() ?: ""
        // Checks run in the order name, birthday, weight, height. The first failure toasts and
        // stops, so only one message shows at a time.
        if (TextUtils.isEmpty(nickName)) {
            ToastHelper.toast("昵称不能为空")
            return
        }
        if (TextUtils.isEmpty(brithDay)) {
            ToastHelper.toast("生日不能为空")
            return
        }
        if (weight == 0) {
            ToastHelper.toast("体重不能为空")
            return
        }
        if (height == 0) {
            ToastHelper.toast("身高不能为空")
            return
        }
        val addDTO: UserDietaryAddDTO
        // Holds at most three categories. Health and allergy are sent whenever their category was
        // loaded, even with an empty selection, while exercise is sent only when both the category
        // and a choice exist. If no picker was ever opened, all three are null and the list is
        // empty.
        val infoList = ArrayList<DietaryLabel>()
        //添加身体情况
        healthDietary?.let {
            infoList.add(
                DietaryLabel(
                    it.code,
                    it.name,
                    it.parentCode,
                    it.id,
                    healthSelectList
                )
            )
        }
        //添加过敏
        foodAllergyDietary?.let {
            infoList.add(
                DietaryLabel(
                    it.code,
                    it.name,
                    it.parentCode,
                    it.id,
                    foodSelectList
                )
            )
        }
        //添加运动
        if (exerciseDietary != null && exerciseSelect != null) {
            infoList.add(
                DietaryLabel(
                    exerciseDietary!!.code,
                    exerciseDietary!!.name,
                    exerciseDietary!!.parentCode,
                    exerciseDietary!!.id,
                    arrayListOf(exerciseSelect!!)
                )
            )

        }
        // id and dietLabelId are 0 for a new profile, and medicalReportId carries any report
        // uploaded before saving.
        addDTO = UserDietaryAddDTO(
            bigUrl = selectMember?.bigUrl ?: "",
            birthday = brithDay,
            minUrl = selectMember?.minUrl ?: "",
            userRole = nickName,
            weight = weight,
            userId = userId.toInt(),
            sex = sex,
            medicalReportId = medicalReportId,
            id = 0,
            height = height,
            dietaryLabelList = infoList,
            dietLabelId = 0,
            isMyself = isUserDiet
        )

        getView().showLoading()
        // recreate=false marks creation. Nothing is saved yet; the view's dialog later calls
        // addPlan.
        getNextPlan(addDTO, false)
    }

    /**
     * 计划更新
     */
    private fun update() {
        // Unlike add, no field checks run here. Values start from the plan loaded in
        // initModifyInfo plus any later edits.
        val userId = UserLocalDataUtil.getUserId() ?: ""
        val updateDTO: UserDietaryAddDTO
        val infoList = ArrayList<DietaryLabel>()
        //添加身体情况
        healthDietary?.let {
            infoList.add(
                DietaryLabel(
                    it.code,
                    it.name,
                    it.parentCode,
                    it.id,
                    healthSelectList
                )
            )
        }
        //添加过敏
        foodAllergyDietary?.let {
            infoList.add(
                DietaryLabel(
                    it.code,
                    it.name,
                    it.parentCode,
                    it.id,
                    foodSelectList
                )
            )
        }
        //添加运动
        if (exerciseDietary != null && exerciseSelect != null) {
            infoList.add(
                DietaryLabel(
                    exerciseDietary!!.code,
                    exerciseDietary!!.name,
                    exerciseDietary!!.parentCode,
                    exerciseDietary!!.id,
                    arrayListOf(exerciseSelect!!)
                )
            )

        }
        // The plan's id and dietLabelId identify the record being replaced, and each falls back to
        // 0 without a plan.
        updateDTO = UserDietaryAddDTO(
            bigUrl = selectMember?.bigUrl ?: "",
            birthday = brithDay,
            minUrl = selectMember?.minUrl ?: "",
            userRole = nickName,
            weight = weight,
            userId = userId.toInt(),
            sex = sex,
            id = memberPlanInfo?.id ?: 0,
            height = height,
            dietaryLabelList = infoList,
            dietLabelId = memberPlanInfo?.dietLabelId ?: 0,
            isMyself = isUserDiet
        )

        getView().showLoading()
        // recreate=true makes saveAndUpdatePlan show the modified-success toast after saving.
        getNextPlan(updateDTO, true)
    }

    /**
     * 检查饮食状态，展示下一步计划弹窗
     */
    private fun getNextPlan(updateDTO: UserDietaryAddDTO, recreate: Boolean) {
        getView().showLoading()
        // Only the fields that affect the diet check are sent; avatar, name, ids and report id
        // stay in updateDTO for the later save.
        val checkDTO = UserDietaryCheckDTO(
            birthday = updateDTO.birthday,
            weight = updateDTO.weight,
            sex = updateDTO.sex,
            height = updateDTO.height,
            dietaryLabelList = updateDTO.dietaryLabelList
        )
        getModel().checkUserDietary(checkDTO)
            .subscribe(
                object : DevCookBookBizCommonObserver<UserDietaryCheckResultEntity>(getView(), this, false) {
                    override fun onResponse(response: UserDietaryCheckResultEntity?) {
                        response?.let {
                            // The full DTO and recreate flag go to the view, so its dialog can
                            // hand them back to addPlan unchanged. A null result shows nothing.
                            getView().showNextPlanDialog(response, updateDTO, recreate)
                        }
                    }
                })
    }

    /**
     * 调用接口，创建基本信息
     */
    override fun addPlan(addDTO: UserDietaryAddDTO, recreate: Boolean) {
        getView().showLoading()
        // Called by the view after the next-plan dialog, completing the flow started by
        // saveAndUpdate.
        saveAndUpdatePlan(addDTO, recreate)
    }

    /**
     * 计划保存和更新
     */
    private fun saveAndUpdatePlan(addDTO: UserDietaryAddDTO, recreate: Boolean = false) {
        //添加计划
        getModel().saveUserDietary(addDTO)
            .subscribe(
                object : DevCookBookBizCommonObserver<UserDietaryEntity>(getView(), this, false) {
                    override fun onResponse(response: UserDietaryEntity?) {
                        // The toast depends only on recreate, so it shows even when the response
                        // is null; navigation needs a non-null response.
                        if (recreate) {
                            ToastHelper.toast("档案修改成功")
                        }
                        response?.let {
                            // Opens the diet guide and finishes this screen, so going back does
                            // not return to the form. context must be a FragmentActivity for the
                            // cast.
                            context.startActivity(Intent(context, DietGuideActivity::class.java))
                            (context as FragmentActivity).finish()
                        }
                    }
                })
    }

    override fun saveAndUpdate() {
        // Edit versus create depends only on whether a plan was restored in onCreate.
        if (memberPlanInfo != null) { //修改计划
            update()
        } else { //添加计划
            add()
        }
    }

    /**
     * 选择生日
     */
    override fun clickSelectBirth() {
        var year = "1990"
        var month = "1"
        var day = "1"
        // Parses the stored birthday by fixed positions; for example, "1990-05-17" gives "1990",
        // "05" and "17". Without a birthday, the picker opens at 1990-1-1.
        if (!TextUtils.isEmpty(brithDay)) {
            year = brithDay.substring(0, 4)
            month = brithDay.substring(5, 7)
            day = brithDay.substring(8, 10)
        }
        getView().showSelectBirth(year, month, day)
    }

    override fun changeBirthday(birthDay: String) {
        // Stored as given. It must keep the fixed positions clickSelectBirth reads, and add checks
        // only that it is non-empty.
        brithDay = birthDay
    }

    /**
     * 选择体重
     */
    override fun clickSelectWeight() {
        // 0 means unset, so the picker opens at 50; a stored 62 opens at 62.
        var defaultWeight = if (weight == 0) 50 else weight
        getView().showSelectWeight(defaultWeight)
    }

    override fun changeWeight(weight: Int) {
        this.weight = weight
    }

    /**
     * 选择身高
     */
    override fun clickSelectHeight() {
        // Same rule as weight: 0 opens the picker at 165.
        var defaultHeight = if (height == 0) 165 else height
        getView().showSelectHeight(defaultHeight)
    }

    /**
     * 修改身高
     */
    override fun changeHeight(height: Int) {
        this.height = height
    }

    /**
     * 修改昵称
     */
    override fun changeName(name: String) {
        nickName = name
    }

    /**
     * 修改姓别
     */
    override fun changeGender(sex: Int) {
        this.sex = sex
    }

    /**
     * 修改身体情况列表
     */
    override fun changeHealth(selectList: ArrayList<DietaryLabelsVo>) {
        // The list reference from the view is kept as is and later sent in the DTO.
        healthSelectList = selectList
    }

    /**
     * 修改过敏列表
     */
    override fun changeFoodAllergy(selectList: ArrayList<DietaryLabelsVo>) {
        foodSelectList = selectList
    }

    /**
     * 修改运动强度
     */
    override fun changeExercise(select: DietaryLabelsVo) {
        exerciseSelect = select
    }


    /**
     * 选择身体,过敏,运动强度
     */
    override fun clickSelectDietary(type: Int) {
        // Labels are fetched only when the requested category has no entries yet, so after one
        // successful fetch the categories that came back are served from memory.
        var localData = false
        when (type) {
            TYPE_HEALTH -> {
                if (healthDietary?.dietaryLabelsVoList.isNullOrEmpty()) {
                    localData = true
                }
            }

            TYPE_FOOD_ALLERGY -> {
                if (foodAllergyDietary?.dietaryLabelsVoList.isNullOrEmpty()) {
                    localData = true
                }
            }

            TYPE_EXERCISE -> {
                if (exerciseDietary?.dietaryLabelsVoList.isNullOrEmpty()) {
                    localData = true
                }
            }

            else -> {
                localData = true
            }
        }
        if (localData) {
            getView().showLoading()
            // A fetch replaces dietaryList and re-derives all three categories before the dialog
            // opens.
            getModel().requestDietaryLabels()
                .subscribe(object : DevCookBookBizCommonObserver<ArrayList<DietaryLabel>>(getView(), this, false) {
                    override fun onResponse(response: ArrayList<DietaryLabel>?) {
                        getView().hideLoading()
                        response?.let {
                            dietaryList = it
                            initDietaryInfo()
                            toSelectDietary(type)
                        } ?: let {
                            ToastHelper.toast("数据错误")
                        }
                    }
                })
        } else {
            toSelectDietary(type)
        }
    }

    /**
     * 将 dietaryList 转换为 身体状况 过敏食材 活动强度并保存
     */
    private fun initDietaryInfo() {
        // Categories are matched by exact name. Labels whose names match none are ignored, and if
        // a name repeats, the last label wins. A missing category leaves its field null, which
        // toSelectDietary reports with a toast.
        for (label in dietaryList) {
            when (label.name) {
                "身体状况" -> {
                    healthDietary = label
                }

                "过敏食材" -> {
                    foodAllergyDietary = label
                }

                "活动强度" -> {
                    exerciseDietary = label
                }

            }
        }
    }

    /**
     * 展示选择的dialog
     */
    private fun toSelectDietary(type: Int) {
        when (type) {
            TYPE_HEALTH -> {
                healthDietary?.let {
                    // The current selections are passed so the dialog can preselect them.
                    getView().showHealthDialog(healthSelectList, it)
                } ?: let {
                    ToastHelper.toast("数据错误")
                }
            }

            TYPE_FOOD_ALLERGY -> {
                foodAllergyDietary?.let {
                    getView().showFoodDialog(foodSelectList, it)
                } ?: let {
                    ToastHelper.toast("数据错误")
                }
            }

            TYPE_EXERCISE -> {
                exerciseDietary?.let {
                    getView().showExerciseDialog(exerciseSelect, it)
                } ?: let {
                    ToastHelper.toast("数据错误")
                }
            }

            else -> {}
        }
    }

    /**
     * 选择成员
     */
    override fun selectMember(selectMember: MemberInfoEntity) {
        // Switching member resets birthday, height, weight and all selections, so values entered
        // for one member are not saved for another. Categories already loaded are kept.
        this.selectMember = selectMember
        this.nickName = selectMember.userRoleName
        this.sex = selectMember.sex
        this.brithDay = ""
        this.height = 0
        this.weight = 0
        this.healthSelectList = ArrayList()
        this.foodSelectList = ArrayList()
        this.exerciseSelect = null
    }

    /**
     * 删除计划
     */
    override fun deleteMember() {
        // Deletion needs a loaded plan; in create mode there is nothing to delete.
        val plan = memberPlanInfo
        if (plan != null) {
            val dietaryId = plan.id
            getView().showLoading()
            // On success the screen closes without opening another page.
            getModel().deletePlan(dietaryId)
                .subscribe(object : DevCookBookBizCommonObserver<Any>(getView(), this, false) {
                    override fun onResponse(response: Any?) {
                        ToastHelper.toast("退出成功")
                        getView().showLoading()
                        (context as FragmentActivity).finish()
                    }
                })
        } else {
            ToastHelper.toast("状态错误")
        }
    }


    override fun clickCheckHealthReport() {
        // Both null and 0 mean no report exists yet.
        if (medicalReportId == null || medicalReportId == 0) {
            ToastHelper.toast("请先上传健康报告")
            return
        }
        val intent = Intent(context, HealthReportActivity::class.java)
        val bundle = Bundle()
        // This screen uses mode 2 here, mode 1 in uploadReport and mode 3 in reviewReport. The
        // dietary id is 0 when the plan or its report is missing.
        bundle.putInt("key_mode", 2)
        bundle.putInt("key_userDietaryId", memberPlanInfo?.medicalReport?.userDietaryId ?: 0)
        bundle.putInt("key_report_id", medicalReportId!!)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * 点击上传健康报告
     */
    override fun clickUploadHealthReport() {
        getView().showUploadReportSelectDialog()
    }

    override fun uploadReport(type: Int, fileList: List<String>) {
        when (type) {
            0, 1 -> {
                // Type 0 maps to file type 1 and type 1 to file type 2; any other type does
                // nothing.
                val fileType = if (type == 0) 1 else 2
                val intent = Intent(context, HealthReportActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("key_mode", 1)
                bundle.putStringArrayList("key_file_path", ArrayList(fileList))
                bundle.putInt("key_file_type", fileType)
                // In create mode there is no plan, so the dietary id and report id extras are left
                // out.
                memberPlanInfo?.let {
                    bundle.putInt("key_userDietaryId", it.id)
                    bundle.putInt("key_report_id", it.medicalReport?.id ?: 0)
                }
                intent.putExtras(bundle)
                context.startActivity(intent)
            }

            else -> {}
        }
    }

    /**
     * 查看已上传的报告
     */
    override fun reviewReport() {
        val plan = memberPlanInfo
        // Review needs both a plan and a report on it; the medicalReportId field alone is not
        // consulted.
        if (plan == null || plan.medicalReport == null) {
            ToastHelper.toast("未获取到报告信息")
            return
        }
        val intent = Intent(context, HealthReportActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("key_mode", 3)
        bundle.putInt("key_file_type", 2)
        bundle.putInt("key_userDietaryId", plan.id)
        bundle.putInt("key_report_id", plan.medicalReport?.id ?: 0)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    override fun clickHuaweiSport() {
        // The health entry responds only for an own profile.
        if (isUserDiet != 1) {
            return
        }
        // When already authorized, this opens HuaweiSportAuthActivity. Otherwise a confirm dialog
        // leads to requestAuthorization, whose result comes back through onActivityResult.
        if (hasHuaweiPermissions) {
            context?.let {
                it.startActivity(Intent(it, HuaweiSportAuthActivity::class.java))
            }
        } else {
            HxrDialogBlack.builder(context)
                .setTitle("授权华为运动健康")
                .setContent("授权后，APP可以同步您的运动健康信息，以便为您提供更优质的膳食营养服务。")
                .setLeftTxet("取消")
                .setLeftClick { dialog, _ ->
                    dialog.dismiss()
                }
                .setRightText("去授权")
                .setRightClick { dialog, _ ->
                    toRequestHuaweiPermission()
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun toRequestHuaweiPermission() {
        // Uses the provider from the last authorization result, which is CLOUD until one arrives.
        context?.let { activity ->
            mHealthManager?.requestAuthorization(activity as Activity, authProvider)
        }
    }

}
