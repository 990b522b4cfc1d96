/*
 * Loads a partner ranking board in two steps: it fetches the ranking rule, whose dimensions drive
 * the tab bar, then the ranking list for one dimension and date range. requestInfo chains both
 * requests, while requestPartnerRankingList makes only the second, so callers choose whether the
 * tabs are redrawn. getStartTime and getEndTime turn a time type into "yyyy-MM-dd" strings from
 * the device clock, and the first load after view creation uses the YESTERDAY type.
 */
package com.torsavio.component_mine.ui.accumulatedorder

import android.os.Bundle
import android.util.Log

import com.tortelin.mylibrary.bean.RankingListDTO
import com.tortelin.mylibrary.bean.RankingListRule
import com.tortelin.mylibrary.bean.RankingListRuleDimensions
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_mine.ui.distribution.entry.PartnerRankingListTimeEnum
import com.torsavio.component_mine.ui.distribution.entry.RankingListEntry

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class PartnerRankingListPresenter(view: PartnerRankingListConstract.View?) : ViewPresenter<PartnerRankingListConstract.View, PartnerRankingListConstract.Model>(view), PartnerRankingListConstract.Presenter{

    init {
        // The model must be set here, before onViewCreated, because every request reads it through
        // model!!.
        setModel(PartnerRankingListModel())
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        requestInfoByDefaultParam()
    }

    override fun refreshList(dimension : String , startTime: String, endTime: String) {
        requestInfo(dimension,startTime, endTime)
    }

    /**
     * 仅刷新排行榜列表，不刷新tab
     */
    fun refreshListOnly(dimension : String , timeType: Int){
        // Skips the rule request, so the dimension is sent as given and is never checked against
        // the rule's dimensions.
        requestPartnerRankingList(dimension, getStartTime(timeType),getEndTime(timeType))
    }

    /**
     * 设置默认间隔时间为一天
     */
    fun requestInfoByDefaultParam(){
        val timeType = PartnerRankingListTimeEnum.YESTERDAY
        // The blank dimension is matched against the rule's dimensions like any other value; when
        // none equals it, requestInfo falls back to the first dimension.
        requestInfo("",getStartTime(timeType.typeName), getEndTime(timeType.typeName))
    }


    /**
     * 刷新排行榜列表，并且刷新切换tab
     *
     */
    fun refreshList(dimension : String , timeType: Int){
        // Unlike refreshListOnly, this fetches the rule again, so a dimension the rule no longer
        // lists is replaced by the first one.
        requestInfo(dimension,getStartTime(timeType), getEndTime(timeType))
    }


    /**
     * Returns the first day of the range, starting from midnight today in the default time zone. A
     * type matching none of the three enum values yields an empty string.
     */
    private fun getStartTime(timeType: Int): String{
        val date = Calendar.getInstance()
        date[Calendar.MILLISECOND] = 0
        date[Calendar.SECOND] = 0
        date[Calendar.MINUTE] = 0
        date[Calendar.HOUR_OF_DAY] = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var startTimeStr = ""
        if(timeType == PartnerRankingListTimeEnum.YESTERDAY.typeName){
            try {
                // Calendar is lenient by default, so an hour of -24 rolls back to midnight of the
                // previous day, and this formats yesterday's date.
                date[Calendar.HOUR_OF_DAY] = -24
                startTimeStr = sdf.format(date.time)

            } catch (e : ParseException){
                Log.e("PartnerRankingList",e.toString())
            }

        } else if( timeType == PartnerRankingListTimeEnum.LASTWEEK.typeName ){
            try {
                // Steps back into the previous week, then picks its Monday (2 is Calendar.MONDAY).
                // Weeks are taken to start on Monday whatever the locale. On a Wednesday this
                // gives the Monday nine days earlier, and the end is the Monday two days earlier.
                date.firstDayOfWeek = Calendar.MONDAY
                date.add(Calendar.DAY_OF_MONTH,-7)
                date[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                startTimeStr = sdf.format(date.time)
            } catch (e : ParseException){
                Log.e("PartnerRankingList",e.toString())
            }
        } else if( timeType == PartnerRankingListTimeEnum.LASTMONTH.typeName ){
            try {
                // Going back a month before setting day 1 gives the first of the previous month;
                // in March, for example, this gives 1 February.
                date.add(Calendar.MONTH,-1)
                date[Calendar.DAY_OF_MONTH] = 1
                startTimeStr = sdf.format(date.time)
            } catch (e : ParseException){
                Log.e("PartnerRankingList",e.toString())
            }

        }
        Log.d("PRLP","startTimeStr = $startTimeStr")
        return startTimeStr
    }

    /**
     * Returns the date just after the last day of the start range: today for YESTERDAY, this
     * week's Monday for LASTWEEK, and the first of this month for LASTMONTH.
     */
    private fun getEndTime(timeType: Int): String{
        val date = Calendar.getInstance()
        date[Calendar.MILLISECOND] = 0
        date[Calendar.SECOND] = 0
        date[Calendar.MINUTE] = 0
        date[Calendar.HOUR_OF_DAY] = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var endTimeStr = ""
        if(timeType == PartnerRankingListTimeEnum.YESTERDAY.typeName){
            try {
                endTimeStr = sdf.format(date.time)
            } catch (e : ParseException){
                Log.e("PartnerRankingList",e.toString())
            }
        } else if( timeType == PartnerRankingListTimeEnum.LASTWEEK.typeName ){
            try {
                // With Monday as the first day, setting DAY_OF_WEEK on a Sunday goes back six days
                // instead of forward one.
                date.firstDayOfWeek = Calendar.MONDAY
                date.add(Calendar.DAY_OF_MONTH,0)
                date[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                endTimeStr = sdf.format(date.time)
            } catch (e : ParseException){
                Log.e("PartnerRankingList",e.toString())
            }
        } else if( timeType == PartnerRankingListTimeEnum.LASTMONTH.typeName ){
            try {
                date.add(Calendar.MONTH,0)
                date[Calendar.DAY_OF_MONTH] = 1
                endTimeStr = sdf.format(date.time)
            } catch (e : ParseException){
                Log.e("PartnerRankingList",e.toString())
            }

        }
        Log.d("PRLP","endtime = $endTimeStr")
        return endTimeStr
    }





    private fun requestInfo(dimension : String , startTime: String, endTime: String){
        model!!.requestPartnerRankingListRule().subscribe(object : BizCommonObserver<RankingListRule>(view,this,true){
            override fun onResponse(result: RankingListRule) {
                val tabList: List<RankingListRuleDimensions> =  result.rankingListRuleDimensions
                // Only a status of "1" with at least one dimension is usable. Anything else shows
                // the page-level empty state and sends no list request.
                if(result.status.equals("1") && tabList.size > 0) {
                    var hasDimension : Boolean = false
                    for(rlrd in result.rankingListRuleDimensions){
                       if(dimension.equals(rlrd.dimension)){
                           hasDimension = true
                       }
                    }
                    val dimensionName: String
                    if(hasDimension){
                        dimensionName = dimension
                    }else{
                        dimensionName = result.rankingListRuleDimensions[0].dimension
                    }
                    // The tabs are refreshed before the list request, so the tab bar reflects the
                    // new rule even when the list comes back empty.
                    view.refreshTab(result)
                    requestPartnerRankingList(dimensionName,startTime, endTime)

                } else {
                    view.showEmpty()
                }

            }
        })
    }

    private fun requestPartnerRankingList(dimension: String,startTime: String, endTime: String){
        model!!.requestPartnerRankingList(dimension, startTime, endTime).subscribe(object : BizCommonObserver<RankingListDTO<RankingListEntry>>(view,this,true){
            override fun onResponse(result: RankingListDTO<RankingListEntry>) {
                // A non-empty top list takes precedence and the whole result goes to showRefresh.
                // The caller's own entry is shown alone only when the top list is null or empty.
                // When neither is present, only the list area is shown as empty.
                if( result.topN != null && result.topN!!.size > 0) {
                    view.showRefresh(result)
                } else if(result.me != null){
                    view.showMeTab(result.me!!)
                } else {
                    view.showListEmpty()
                }
            }
        })
    }




}
