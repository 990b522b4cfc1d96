/*
 * Shows the state of four water-purifier filter stages as a Tangram cell and opens a detail dialog
 * when a stage row is tapped. cellInited wires the row clicks and creates the four change
 * listeners. postBindView then gets the device service, fetches the four filter-life params,
 * subscribes the listeners and draws each row from its current state. postUnBindView unsubscribes
 * them. Every state update, initial or pushed, goes through one of the show methods, which build a
 * FitterElementEntity for the matching row, while the dialog reads the same cached param objects
 * at click time.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.waterpurifier.FirstFilterLifeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.FourthFilterLifeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.SecondFilterLifeImpl
import com.aliyun.iot.ilop.device.properties.waterpurifier.ThirdFilterLifeImpl
import com.aliyun.iot.ilop.template.watercleaner.entity.FitterElementEntity
import com.aliyun.iot.ilop.template.watercleaner.entity.FitterElementEnum
import com.aliyun.iot.ilop.template.watercleaner.views.FitterElementDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WaterCleanerFilterElementStateCell : LinearLayoutCompat, ITangramViewLifeCycle {

    /**
     * The four lateinit listeners are assigned only in cellInited, so cellInited must run before
     * postBindView or postUnBindView, or reading them throws.
     */
    private lateinit var firstFilterParamChangeListener: OnParamChangeListener<Int>
    /**
     * The param objects stay null until a device is bound, so the show calls fall back to 0. They
     * are not cleared on unbind, so showDialog still reads the last bound values.
     */
    private var firstFilterLifeImpl: FirstFilterLifeImpl? = null
    private var secondFilterLifeImpl: SecondFilterLifeImpl? = null
    private lateinit var secondFilterParamChangeListener: OnParamChangeListener<Int>

    private var thirdFilterLifeImpl: ThirdFilterLifeImpl? = null
    private lateinit var thirdFilterParamChangeListener: OnParamChangeListener<Int>

    private var fourthFilterLifeImpl: FourthFilterLifeImpl? = null
    private lateinit var fourthFilterParamChangeListener: OnParamChangeListener<Int>

    /**
     * The four row views are resolved once in the constructor and map to stage indices 0 to 3.
     */
    private val mElement1: ItemFilterElementView
    private val mElement2: ItemFilterElementView
    private val mElement3: ItemFilterElementView
    private val mElement4: ItemFilterElementView

    /**
     * Each constructor inflates the same layout into this view, which must contain the four
     * filter_element ids, or the non-null assignments fail.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_watercleaner_filterelementstate, this)
        mElement1 = findViewById(R.id.filter_element_1)
        mElement2 = findViewById(R.id.filter_element_2)
        mElement3 = findViewById(R.id.filter_element_3)
        mElement4 = findViewById(R.id.filter_element_4)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_watercleaner_filterelementstate, this)
        mElement1 = findViewById(R.id.filter_element_1)
        mElement2 = findViewById(R.id.filter_element_2)
        mElement3 = findViewById(R.id.filter_element_3)
        mElement4 = findViewById(R.id.filter_element_4)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_template_watercleaner_filterelementstate, this)
        mElement1 = findViewById(R.id.filter_element_1)
        mElement2 = findViewById(R.id.filter_element_2)
        mElement3 = findViewById(R.id.filter_element_3)
        mElement4 = findViewById(R.id.filter_element_4)
    }

    override fun cellInited(cell: BaseCell?) {
        // Each row opens the dialog with its own zero-based index, so tapping row 3 passes 2.
        mElement1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showDialog(0)
            }
        })

        mElement2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showDialog(1)
            }
        })

        mElement3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showDialog(2)
            }
        })

        mElement4.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showDialog(3)
            }
        })

        // Each listener forwards the pushed new state to its stage's show method and ignores
        // paramName.
        firstFilterParamChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, newData: Int) {
                showFrist(newData)
            }
        }

        secondFilterParamChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, newData: Int) {
                showSecond(newData)
            }
        }
        thirdFilterParamChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, newData: Int) {
                showThird(newData)
            }
        }

        fourthFilterParamChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, newData: Int) {
                showFourth(newData)
            }
        }

    }

    override fun postBindView(cell: BaseCell?) {
        // A null cell, a missing service manager or a missing CommonMarsDevice service skips the
        // whole bind, leaving the rows as they were.
        val device:CommonMarsDevice? = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        if(device!=null){
            // The casts require the device to return exactly these types for these four names; any
            // other result, including null, throws here before any listener is added.
            firstFilterLifeImpl = device.getParamImpl("FirstFilterLife") as FirstFilterLifeImpl
            secondFilterLifeImpl = device.getParamImpl("SecondFilterLife") as SecondFilterLifeImpl
            thirdFilterLifeImpl = device.getParamImpl("ThirdFilterLife")  as ThirdFilterLifeImpl
            fourthFilterLifeImpl = device.getParamImpl("FourthFilterLife") as FourthFilterLifeImpl
            // Listeners are added on every bind, and the matching removals in postUnBindView keep
            // them from stacking across rebinds.
            firstFilterLifeImpl?.addOnParamChangeListener(firstFilterParamChangeListener)
            secondFilterLifeImpl?.addOnParamChangeListener(secondFilterParamChangeListener)
            thirdFilterLifeImpl?.addOnParamChangeListener(thirdFilterParamChangeListener)
            fourthFilterLifeImpl?.addOnParamChangeListener(fourthFilterParamChangeListener)
            // Draws the initial state at once, since the listeners fire only on later changes; a
            // null state draws as 0.
            showFrist(firstFilterLifeImpl?.state?:0)
            showSecond(secondFilterLifeImpl?.state?:0)
            showThird(thirdFilterLifeImpl?.state?:0)
            showFourth(fourthFilterLifeImpl?.state?:0)
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        firstFilterLifeImpl?.removeOnParamChangeListener(firstFilterParamChangeListener)
        secondFilterLifeImpl?.removeOnParamChangeListener(secondFilterParamChangeListener)
        thirdFilterLifeImpl?.removeOnParamChangeListener(thirdFilterParamChangeListener)
        fourthFilterLifeImpl?.removeOnParamChangeListener(fourthFilterParamChangeListener)
    }

    /**
     * index 0-3
     */
    fun showDialog(index: Int) {
        val dialog = FitterElementDialog()
        dialog.fromIndex = index
        // Each stage's state is read once here, so the dialog gets a snapshot taken at click time.
        val pp = firstFilterLifeImpl?.state?:0
        // The second value is the state scaled by 360/100 with integer division: 50 gives 180, and
        // 33 gives 11880 / 100 = 118, truncated.
        dialog.setElementOne(pp,  pp * 360 / 100)
        val back = secondFilterLifeImpl?.state?:0
        dialog.setElementTwo(back, back * 360 / 100)
        val anti = thirdFilterLifeImpl?.state?:0
        // This stage is scaled by 900 instead of 360, so a state of 40 gives 360 here.
        dialog.setElementThree(anti,anti * 900 / 100)
        val fourth = fourthFilterLifeImpl?.state?:0
        dialog.setElementFour(fourth,fourth * 360 / 100)
        // The cast requires the view's context to be a FragmentActivity, otherwise it throws.
        dialog.show(context as FragmentActivity)
    }

    /**
     * Each show method pairs a fixed stage label and enum with the raw state, and derives the
     * second value by the same 360/100 integer scaling used in showDialog.
     */
    fun showFourth(fourth: Int) {
        mElement4.setData(
            FitterElementEntity(
                "第四级滤芯(后置活性炭滤芯)",
                FitterElementEnum.BACK_CARBON,
                fourth,
                fourth * 360 / 100
            )
        )
    }

    fun showFrist(pp: Int) {
        mElement1.setData(
            FitterElementEntity(
                "第一级滤芯(PP棉滤芯)",
                FitterElementEnum.PP,
                pp,
                pp * 360 / 100
            )
        )
    }

    fun showSecond(anti: Int) {
        mElement2.setData(
            FitterElementEntity(
                "第二级滤芯(前置活性炭滤芯)",
                FitterElementEnum.FRONT_CARBON,
                anti,
                anti * 360 / 100
            )
        )
    }

    fun showThird(rev: Int) {
        mElement3.setData(
            FitterElementEntity(
                "第三级滤芯(反渗透膜滤芯)",
                FitterElementEnum.ANTIOSMOSIS,
                rev,
                rev * 360 / 100
            )
        )
    }


}
