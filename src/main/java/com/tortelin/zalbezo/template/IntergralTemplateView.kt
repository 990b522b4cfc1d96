/*
 * Displays today's credit tasks as a horizontal Tangram card and keeps it in step with the server.
 * The constructors call init to inflate the layout and set up the list. cellInited wires the more
 * button, builds the bus handler and creates the adapter once. postBindView registers the handler,
 * shows the cached DTO on the first bind and then fetches fresh data. Each fetch either caches the
 * DTO and diffs its today list into the adapter or hides the card, and postUnBindView removes the
 * bus handler.
 */
package com.tortelin.zalbezo.template

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.constant.H5PathConst
import com.tortelin.zalbezo.template.data.CreditTaskDTO
import com.tortelin.zalbezo.template.data.IntergralTaskEntity
import com.tortelin.zalbezo.template.data.service.IIntergralService
import com.tortelin.zalbezo.util.LoginCheckUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class IntergralTemplateView : ConstraintLayout, ITangramViewLifeCycle {
    override fun postUnBindView(cell: BaseCell?) {
        // Relies on wrapper having been built in cellInited, because the !! throws otherwise.
        busSupport?.unregister(wrapper!!)
    }

    private lateinit var mTvMore: TextView
    private var rvList: RecyclerView? = null
    private var adapter: IntergralAdapter? = null

    /**
     * Set true in init and cleared after the first postBindView, so the cache is read once per
     * view instance rather than on every rebind.
     */
    private var isFirstRequest=false

    /**
     * The old list is captured before adapter.datas is replaced so that the diff compares old
     * against new. With old types A,B,C and new types A,B,C,D, DiffUtil reports one insertion plus
     * changes for rows whose fields differ. Move detection is off, and adapter!! requires
     * cellInited to have run.
     */
    private fun initContainer(datas: ArrayList<IntergralTaskEntity>) {
        val oldDatas = adapter?.datas
        Logger.t("IntergralDiffCallBack").d("oldsize=${oldDatas?.size}---newsize=${datas.size}")
        adapter?.datas = datas
        val result = DiffUtil.calculateDiff(
            IntergralDiffCallBack(
                oldDatas ?: arrayListOf(),
                datas
            ), false
        )
        result.dispatchUpdatesTo(adapter!!)
    }

    private var wrapper: EventHandlerWrapper? = null
    private var busSupport: BusSupport? = null

    override fun cellInited(cell: BaseCell?) {
        Logger.t("IntergralTemplateView").d("积分组件初始化")
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val link = cell?.extras?.getString("link")
                // The link is read from the extras at tap time. Navigation happens only when login
                // returns RESULT_OK, and a null or empty link falls back to the INTERGRAL_TASK
                // page.
                LoginCheckUtil.actionAfterLogin(context as FragmentActivity, { requestCode, data ->
                    when (requestCode) {
                        Activity.RESULT_OK -> {
                            if (TextUtils.isEmpty(link)) {
                                RouterUtil.excuter(H5PathConst.INTERGRAL_TASK)
                            } else {
                                RouterUtil.excuter(link)
                            }
                        }
                    }
                })
            }

        })
        // Subscribes to onrefresh events from home and names refreshEvent as the handler by
        // string, so renaming that method or changing its signature breaks the link.
        wrapper=BusSupport.wrapEventHandler("onrefresh","home",this,"refreshEvent")
        // The adapter is built only once per view. A task row's state change re-fetches the whole
        // list.
        if (adapter == null) {
            adapter = IntergralAdapter(
                arrayListOf(),
                object : TaskItemView.OnStateChangeListener {
                    override fun onChange() {
                        refreshData()
                    }

                })
            rvList?.adapter = adapter
        }
    }

    constructor(context: Context) : super(context) {
        Logger.t("IntergralTemplateView").d("积分组件init")
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        Logger.t("IntergralTemplateView").d("积分组件init")
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        Logger.t("IntergralTemplateView").d("积分组件init")

        init()
    }

    private fun init() {
        ViewGroup.inflate(context, R.layout.view_intergral_template, this)
        mTvMore = findViewById(R.id.tv_more)
        rvList = findViewById(R.id.rv_list)
        rvList?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvList?.addItemDecoration(
            DividerItemWidthDecoration(
                context,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(12f),
                R.color.transparent
            )
        )
        val drawable = ContextCompat.getDrawable(context, R.drawable.mall_icon_right_arrow)
        // setCompoundDrawables draws with the drawable's own bounds, so the 15dp square must be
        // set first.
        drawable!!.setBounds(0, 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f))
        mTvMore.setCompoundDrawables(null, null, drawable, null)
        isFirstRequest=true
    }

    override fun postBindView(cell: BaseCell?) {
        // The bus service is looked up on every bind, and register needs the wrapper made in
        // cellInited.
        busSupport = cell?.serviceManager?.getService(BusSupport::class.java)
        Logger.t("BusSupport").d("bussupport:${busSupport?.toString()}")
        busSupport?.register(wrapper!!)
        if(isFirstRequest){
            val cachedDto = CacheUtils.APP.get(
                "home_integral_template",
                CreditTaskDTO::class.java
            )
            // The cached copy is shown only if it has a today list, which lets the card appear
            // before the network answers.
            cachedDto?.today?.let {
                this.visibility = View.VISIBLE
                initContainer(it)
            }
            isFirstRequest=false
        }
        refreshData()
    }

    fun refreshData(){
        Logger.t("IntergralTemplateView").d("刷新积分组件")
        ServiceManager.createNew(IIntergralService::class.java).creditTask
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<CreditTaskDTO>() {
                // A response with a non-empty today list shows the card, caches the whole DTO
                // under the key read in postBindView and diffs in the rows. A null DTO or an empty
                // list hides the card, so this path only ever caches non-empty lists.
                override fun onResponse(t: CreditTaskDTO?) {
                    val datas = t?.today
                    if (t != null&&datas != null && datas.size > 0) {
                        //加载成功
                        this@IntergralTemplateView.visibility = View.VISIBLE
                        CacheUtils.APP.put("home_integral_template", t)
                        initContainer(datas)
                    } else {
                        Logger.d("显示空布局")
                        this@IntergralTemplateView.visibility = View.GONE
                    }
                }

            })
    }

    /**
     * The event itself is ignored, and any onrefresh event just triggers a fetch.
     */
    fun refreshEvent(event: Event){
        refreshData()
    }

}
