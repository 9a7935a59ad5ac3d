package com.sybenor.sybenor.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.sybenor.sybenor.pen.PenServiceUnbinder;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Class for managing the activity stack, applications also use this class to exit the App
 * UI界面管理堆栈, 所有activity管理集中, 用于退出整个App
 */
public class ActivityStack {

    /**
     * The stack is static, so every caller shares one list whatever instance is used. Entries stay
     * in push order, and the top is the last element.
     */
    private static Stack<Activity> activityStack = new Stack<>(); // 用于存储activity对象的堆栈
    private static class SingletonHolder {
        static final ActivityStack INSTANCE = new ActivityStack();
    }

    /**
     * Get the singleton objects of the application stack management
     * 单例模式获得应用程序堆栈管理对象
     */
    public static ActivityStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 私有的构造函数
    private ActivityStack() {}

    /**
     * Kill the application
     * 杀进程
     */
    @TargetApi(3)
    private void killApp(Context context){
        // The process is killed first. System.exit(0) follows as a second way to end it if
        // execution continues.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Stack pushes activity
     * 堆栈中推入元素
     */
    public void push( Activity activity ) {
        if( activityStack == null )
            activityStack = new Stack<>();
        activityStack.add( activity );
    }

    /**
     * Get the current Activity (the last to push activity).
     * 获取当前Activity(堆栈中最后一个压入的)
     */
    public Activity getCurrentActivity() {
        return currentActivity();
    }

    public Activity currentActivity() {
        // Returns null when the stack is empty.
        Activity activity = null;
        if( ! activityStack.empty() )
            activity = activityStack.lastElement();
        return activity;
    }

    /**
     *  Exit the application
     *  退出应用程序
     */
    public void exitApp( Context context ){
        // Unbinding and finishing are guarded so that any exception still reaches the finally
        // block. The finally block always reports the kill and ends the process.
        try{
            PenServiceUnbinder.INSTANCE.unbindPenServices(context);
            // End all Activity,Kill all Activity
            // 结束所有Activity
            finishAll();
        }
        catch( Exception e ){
            e.printStackTrace();
        }
        finally {
            StatsHelper.INSTANCE.reportKillProcess(context);
            System.gc();
            // Kill the process
            // 杀进程
            ActivityStack.getInstance().killApp(context);
        }

    }

    /**
     *  End the currently top Activity
     *  结束当前在栈顶的Activity
     */
    public void finishTopActivity(){
        // The stack must not be empty, since Stack.lastElement throws NoSuchElementException when
        // it is.
        removeActivity( activityStack.lastElement() );
    }

    /**
     * Remove the specified Activity
     * 移除指定的Activity
     */
    public void removeActivity( Activity activity ){
        // A null activity is ignored. Only the first equal entry is removed, so an activity pushed
        // twice keeps one entry.
        if( null != activity && null != activityStack )
            activityStack.remove( activity );
    }

    /**
     * Remove all Activity instances of the specified Class from the stack.
     * 移除堆栈中指定Class的所有Activity实例
     */
    public void removeActivitiesOfClass( Class<?> cls ){
        // iterate over a copy so that removing does not break the iteration
        for( Activity activity : new ArrayList<>( activityStack ) ){
            // Matches the exact class only; subclasses of cls are kept.
            if( activity.getClass().equals( cls ) )
                removeActivity( activity );
        }
    }

    /**
     * End all Activity
     * 结束所有Activity
     */
    public void finishAll(){
        // Finishes from bottom to top, skipping null entries, then clears so no finished activity
        // stays listed.
        int size = activityStack.size();
        for( int index = 0; index < size; ++index )
        {
            if( null != activityStack.get( index ) )
                activityStack.get( index ).finish();
        }
        activityStack.clear();
    }

    /**
     * According to the class name to find the Activity
     * 根据类名查找Activity
     */
    public Activity findActivity( Class<?> cls ){
        // Returns the lowest (earliest pushed) match, or null when none is found.
        for( Activity activity : activityStack  ){
            if( activity.getClass().equals( cls ) )
                return activity;
        }
        return null;
    }

    /**
     * Gets the stack of the current application
     * 获取当前应用程序的堆栈
     */
    public Stack<Activity> getStack(){
        // This is the live shared stack, not a copy, so caller changes affect every user of this
        // class.
        return activityStack;
    }

}
