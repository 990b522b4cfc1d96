/*
 * Keeps a stack of the app's live activities by listening to activity lifecycle events. Each
 * created activity is pushed as an ActivityInfo whose id is its toString value, and each destroyed
 * one is removed by matching that id. The other methods read the stack or finish activities from
 * it, mostly from the top down. Tracking starts only after register is called with the
 * Application, and the single shared instance comes from getInstance.
 */
package com.tortelin.mylibrary.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renlano.huofen.util.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity类管理
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    
    public static ActivityStackManager getInstance() {
        return Instance.instance;
    }
    
    private ActivityStackManager(){}

    /**
     * Activity管理栈
     */
    private Stack<ActivityInfo> stack = new Stack<>();
    
    /**
     * 栈内添加Activity
     *
     * @param info
     */
    public void addActivity(ActivityInfo info) {
        stack.add(info);
    }
    
    /**
     * 移除出栈
     *
     * @param activityInfo
     * @return 参数不为空且栈非空时返回true
     */
    public boolean removeActivity(ActivityInfo activityInfo) {
        if (null == activityInfo) return false;
        if (null == stack || stack.isEmpty()) return false;
        
        // Entries are matched by id rather than by reference, because onActivityDestroyed passes a
        // newly built ActivityInfo. Returning right after remove keeps the for-each loop from
        // going on over the modified stack.
        for (ActivityInfo item : stack) {
            if (ActivityInfo.getId(activityInfo).equals(ActivityInfo.getId(item))) {
                stack.remove(item);
                return true;
            }
        }
        return true;
    }
    
    /**
     * 出栈前校验的完成Activity
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        if (null == stack || stack.isEmpty()) return;
        ActivityInfo info = stack.peek();
        // Only the top entry is acted on; if the activity sits lower in the stack the call does
        // nothing.
        if (null == info || activity != ActivityInfo.getActivity(info)) return;
        // Removing and pushing back the same top entry leaves the stack unchanged; the entry is
        // dropped later by onActivityDestroyed once the finish takes effect.
        stack.remove(info);
        Activity current = ActivityInfo.getActivity(stack.push(info));
        current.finish();
    }
    
    /**
     * 栈中顶层Activity
     *
     * @return
     */
    public Activity getLastActivity() {
        if (stack.isEmpty()) return null;
        return ActivityInfo.getActivity(stack.peek());
    }
    
    /**
     * 获取栈内倒数第二个Activity
     *
     * @return
     */
    public Activity getSecondLastActivity() {
        if (stack.isEmpty() || stack.size() <= 1) return null;
        
        // Copies every entry except the top and peeks the copy, giving the entry at size - 2; for
        // A, B, C (top) this returns B.
        Stack<ActivityInfo> temp = new Stack<>();
        for (int index = 0; index < stack.size() - 1; index++) {
            temp.add(stack.get(index));
        }
        return ActivityInfo.getActivity(temp.peek());
    }
    
    /**
     * 获取栈大小
     *
     * @return
     */
    public int getStackSize() {
        return stack.size();
    }
    
    /**
     * 栈内Activity栈实施遍历进行销毁
     *
     * @param activityClass
     */
    public void finishActivityClass(Class<? extends Activity> activityClass) {
        if (null == activityClass) return;
        Iterator<ActivityInfo> iterator = stack.iterator();
        while (iterator.hasNext()) {
            ActivityInfo info = iterator.next();
            if (null != info) {
                Activity current = ActivityInfo.getActivity(info);
                // Matches the exact class only, so subclasses of activityClass keep running.
                if (current.getClass().equals(activityClass)) {
                    // Removing through the iterator avoids ConcurrentModificationException, and
                    // since the entry is already gone, the later onActivityDestroyed removal finds
                    // nothing.
                    iterator.remove();
                    current.finish();
                }
            }
        }
    }
    
    /**
     * 结束所有Activiity
     */
    public void finishAllActivity() {
        while (!stack.isEmpty()) {
            Activity current = ActivityInfo.getActivity(stack.pop());
            current.finish();
        }
    }

    /**
     * 注册Activity监听,通知栈管理器在Activity生命周期中对栈完成操作行为
     * @param application
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 解除Activity监听
     * @param application
     */
    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
    }



    /** 提供单例 */
    public static class Instance {
        public static ActivityStackManager instance = new ActivityStackManager();

        private Instance() {}
    }

    /**
     * 请输入包含Activity 信息的ID 出栈到指定页面
     * @param activityid
     * @return 成功返回true 失败返回false
     */
    public boolean popActivity(String activityid){
        boolean hasdraw=false;
        int count=0;
        // Counts the entries above the first match from the top, so the matched activity itself
        // stays. With A, B, C, D (top) and B's id, count ends at 2 and popActivity(2) finishes D
        // and C. When no id matches, nothing is finished and false is returned.
        for(int i=stack.size()-1;i>=0;i--){

            if(StringUtils.equals(activityid, ActivityInfo.getId(stack.get(i)))){
                hasdraw=true;
                break;
            }else{
                count++;
                continue;
            }

        }

        if(hasdraw){
            return popActivity(count);
        }else{
            return false;
        }
    }

    /**
     * 从后往前,请输入要出栈的个数
     * @param count
     * @return 始终返回true
     */
    public boolean popActivity(int count){
        int _count = Math.abs(count);
        // Pops at most the stack size: with four entries a count of 2 pops 2 and a count of 6 pops
        // 4. A negative count is compared as is, so -2 pops up to 2.
        int loopcount = stack.size()>count?_count:stack.size();
        for (int i =0;i<loopcount;i++){
            if(!stack.isEmpty()){
                ActivityInfo activityInfo = stack.pop();
                if(null != activityInfo && ActivityInfo.getActivity(activityInfo)!=null){
                    Activity activity = ActivityInfo.getActivity(activityInfo);
                    activity.finish();
                }
            }
        }
        // If the new top entry holds a null activity it is popped too; only one such entry is
        // checked.
        if(!stack.isEmpty()){
            ActivityInfo current = stack.peek();
            if(null != current && ActivityInfo.getActivity(current) == null){
                stack.pop();
            }
        }
        return true;
    }

    private ActivityInfo getActivityInfo(Activity activity){
        // The id is the activity's toString, so the ActivityInfo built here in onActivityDestroyed
        // matches the one from onActivityCreated for the same instance, as long as that string
        // does not change.
        String id = activity.toString();
        return new ActivityInfo(id,activity);
    }

    /**
     * Activity 相关信息
     */
    public static class ActivityInfo {
        private String id;
        private Activity activity;

        public ActivityInfo(String id,Activity activity) {
            this.id = id;
            this.activity = activity;
        }

        public static Activity getActivity(ActivityInfo activityInfo) {
            return activityInfo.activity;
        }

        public static String getId(ActivityInfo activityInfo) {
            return activityInfo.id;
        }
    }

    /**
     * Activity 是否处于前台
     * @param activity
     * @return 处于前台返回true 否则false
     */
    public boolean isForeground(Activity activity) {
        if(activity==null || TextUtils.isEmpty(activity.getLocalClassName())){
            return false;
        }
        String name = activity.getClass().getName();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task from getRunningTasks is checked, and its top activity is compared by
        // class name, so any instance of the same class on top counts as foreground.
        List<ActivityManager.RunningTaskInfo> list = am != null ? am.getRunningTasks(1) : null;

        if (list != null && list.size() > 0) {
            ComponentName componentName = list.get(0).topActivity;
            if (name.equals(componentName.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以栈从上之下 搜索Activity的位置
     * @param activity
     * @return 返回当前Activity的位置,未找到返回-1
     */
    public int searchActivity(Activity activity){
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityInfo info = stack.get(i);
            if (null != info && ActivityInfo.getActivity(info) == activity) {
                // Positions count from the top starting at 1: with A, B, C (top), C gives 1 and A
                // gives 3. Entries are compared by reference.
                return stack.size() - i;
            }
        }
        return -1;
    }
    
    public void printStack() {
        for (int i = 0; i < stack.size(); i++) {
            // Logs from the bottom up, index 0 being the earliest created activity still tracked.
            Log.d("ApplicationInitialTime", " i = " + String.valueOf(i) + "       " + "name = " + ActivityInfo.getActivity(stack.get(i)).toString());
        }
    }
    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Entries are pushed at creation, so stack order follows creation order, not which
        // activity is visible.
        addActivity(getActivityInfo(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(getActivityInfo(activity));
    }
}
