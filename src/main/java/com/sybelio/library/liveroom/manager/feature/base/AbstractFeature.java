/*
 * Base class for a live-room UI feature: it owns a list of ViewGroups (`currents`) that it adds to
 * and removes from one container (`parent`). Every add goes through the three-argument addView.
 * That method first makes each feature listed in `exclusiveFeatures` dismiss its own views. It
 * then records and attaches the child and refreshes touch, keyboard and input modes. Removal and
 * releaseFeature detach views and call CourseViewSession.onDestroy, unless the session data says
 * views are destroyed when they detach. When featureLevel is set, CourseFeatureManager turns it
 * into a child index, so features stack in a fixed order.
 */
package com.sybelio.library.liveroom.manager.feature.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CollectionsUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserver;
import com.sybelio.library.liveroom.kvo.session.CourseSessionObserver;
import com.sybelio.library.liveroom.kvo.session.CourseViewSession;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataHelper;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataLoader;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.support.CourseRecycle;
import com.sybelio.library.liveroom.support.input.CourseInput;
import com.sybelio.library.liveroom.support.keyboard.CourseKeyBoard;
import com.sybelio.library.liveroom.support.touch.CourseModelTouch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import annotations.NotNull;

/**
 * 用于构建Feature对象
 * <p>
 * 一个Feature可以认为是一个界面
 */
public abstract class AbstractFeature implements IFeature, MessageObserver, CourseSessionObserver, LifecycleDataLoader {

    /**
     * 最大的视图index，表示添加到末尾
     */
    public static final int MAX_VIEW_INDEX = 9999999;

    /**
     * 父容器
     */
    @Nullable
    public ViewGroup parent;

    /**
     * 互斥的Feature唯一标识
     */
    @Nullable
    public List<String> exclusiveFeatures = new ArrayList<>();

    /**
     * 当前Feature管理的界面集合
     * <p>
     * 初始化成为非空的list
     */
    @NotNull
    public List<ViewGroup> currents = new ArrayList<>();

    /**
     * 上层的Feature，仅作为标记使用
     */
    @Nullable
    private String parentFeatureName;

    /**
     * 视图层级，-1表示未指定
     */
    private int featureLevel = -1;

    /**
     * Observers bound through bingingObserverHandler; created lazily on the first binding, and
     * unbound and set back to null in releaseFeature.
     */
    @Nullable
    public List<AbstractCourseObserver> courseViewObserverMessages = null;

    // --------------------------------------------------------
    // 构造函数及其相关的参数
    // --------------------------------------------------------

    public AbstractFeature() {
        // No views and no container; a subclass must set `parent` before any addView can attach
        // anything.
        super();
    }

    /**
     * The given group is both the first managed view and the container that later views are added
     * to.
     */
    public AbstractFeature(ViewGroup parent) {
        if (parent != null) {
            addFeatureNameToView(parent);
            currents.add(parent);
        }
        this.parent = parent;
    }

    /**
     * Separates the feature's own first view from the container used for later additions; either
     * may be null.
     */
    public AbstractFeature(ViewGroup viewGroup, @Nullable ViewGroup parent) {
        if (viewGroup != null) {
            addFeatureNameToView(viewGroup);
            currents.add(viewGroup);
        }
        this.parent = parent;
    }

    /**
     * Uses another feature's first view as this feature's container and records no views or parent
     * feature name of its own.
     */
    public AbstractFeature(IFeature feature) {
        super();
        this.parent = feature.findFirstView();
    }

    /**
     * Records the creating feature's key only as a marker; `parent` stays null when `feature` is
     * null, so validate() then returns false.
     */
    public AbstractFeature(ViewGroup viewGroup, @Nullable IFeature feature) {
        if (viewGroup != null) {
            addFeatureNameToView(viewGroup);
            currents.add(viewGroup);
        }
        if (feature != null) {
            this.parentFeatureName = feature.featureKey();
            this.parent = feature.findFirstView();
        }
    }

    /**
     * Same as the three-argument level constructor with no view of its own.
     */
    public AbstractFeature(@Nullable IFeature feature, int featureLevel) {
        this(null, feature, featureLevel);
    }

    /**
     * 指定视图层级，并向父容器所在的FeatureManager注册
     */
    public AbstractFeature(ViewGroup viewGroup, @Nullable IFeature feature, int featureLevel) {
        // A featureLevel of -1 leaves addView appending views; any other value makes addView ask
        // CourseFeatureManager for a position.
        super();
        if (viewGroup != null) {
            addFeatureNameToView(viewGroup);
            currents.add(viewGroup);
        }
        this.featureLevel = featureLevel;

        // Registration only happens when a parent feature is given, and only after `parent` has
        // been set, because the manager is looked up through that container.
        if (feature != null) {
            this.parentFeatureName = feature.featureKey();
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportViewEditLog()) {
                LiveLog.d("ViewLevel", featureKey() + "(hash:" + feature.hashCode() + ") parent:" + feature.getParentFeatureName() + " init level:" + featureLevel);
            }
            this.parent = feature.findFirstView();
            //注册
            CourseFeatureManager.with(parent).resisterFeatureLevel(this);
        }
    }

    // 简化嵌套对象的初始化
    public AbstractFeature(@NotNull Context context, @NotNull String parentFeatureName) {
        // Looks up the parent feature by key through the manager for this context; if the lookup
        // yields null, no container is set.
        this(null, CourseFeatureManager.with(context).loadFeature(parentFeatureName));
    }

    public AbstractFeature(@NotNull Context context, @NotNull String parentFeatureName, int featureLevel) {
        this(null, CourseFeatureManager.with(context).loadFeature(parentFeatureName), featureLevel);
    }

    /**
     * Empty hook run by install() with the current container; subclasses build their views here.
     */
    @Override
    public void initialFeature(@Nullable final ViewGroup parentView) {

    }

    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------
    // ---------------------------------- IFeature---------------------------------------
    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------

    @Override
    public final void install() {
        // Passes `parent` as it stands at install time, which may be null for features built
        // without a container.
        initialFeature(parent);
        if (this.currents != null) {
            int size = currents.size();
        }
    }


    public final void dismissFeatureView() {
        this.dismissFeatureView(true);
    }

    @Override
    public void dismissFeatureView(boolean isSendEvent) {
        // On the main thread the views are detached at once; otherwise the same work is posted
        // to the main thread for the views held now. The boolean is not read here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissFeatureView(currents);
        } else {
            final List<ViewGroup> views = new ArrayList<>(currents);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    currents.removeAll(views);
                    dismissFeatureView(views);
                }
            });
        }
    }

    @Override
    public final void removeView(@Nullable ViewGroup gruopView) {
        // A null view is ignored; otherwise the view is removed and destroyed.
        if (gruopView == null) {
            return;
        }
        removeView(gruopView, true);
    }

    // 此方法是储存的，其意义不大。
    @Deprecated
    public final void removeViewNotDestroy(@Nullable ViewGroup viewGroup) {
        // Detaches the view without calling onDestroy, so it can be attached again later.
        if (viewGroup == null) {
            return;
        }
        removeView(viewGroup, false);
    }

    @Override
    public final void exclusiveFeatureView(@NotNull String key) {
        // Called on this feature when another feature that lists it as exclusive adds a view;
        // every view this feature manages is dismissed, whatever key is passed.
        dismissFeatureView(true);
    }

    @Override
    public final void uninstall() {
        // Uninstalling does exactly what releaseFeature does.
        releaseFeature();
    }

    @Override
    public void releaseFeature() {
        // Observers are unbound first, so none of them reacts while the views are being torn down
        // below.
        if (courseViewObserverMessages != null) {
            for (AbstractCourseObserver observer : courseViewObserverMessages) {
                observer.unbinding();
            }
            courseViewObserverMessages.clear();
            courseViewObserverMessages = null;
        }
        // Stops this feature from receiving dispatched messages before its views go away.
        CourseMessageDispatch.withIfNull().unsubscribe(this);
        // 首先解绑remove
        dismissFeatureView(false);
        // On the main thread the views have already been detached and destroyed by the call above;
        // the list and container are then dropped, so validate() becomes false.
        currents.clear();
        parent = null;
    }

    /**
     * Feature的唯一标识，默认为类名
     */
    @Override
    public String featureKey() {
        // Used as the lookup key in CourseFeatureManager and in exclusion lists, so two instances
        // of one class share a key unless this is overridden.
        return this.getClass().getName();
    }

    @Override
    public final int featureViewCount() {
        // `currents` is initialised non-null, so this is normally its size.
        return currents != null ? currents.size() : 0;
    }

    @Override
    public List<ViewGroup> currentViews() {
        // Returns the live list, not a copy; callers that modify it change this feature's state.
        return currents;
    }

    @Nullable
    @Override
    public final ViewGroup findFirstView() {
        // Applies the same null-pruning as findViewByIndex.
        return this.findViewByIndex(0);
    }

    @Nullable
    @Override
    public final ViewGroup findLastView() {
        // Guarded by the count so an empty feature returns null without calling findViewByIndex.
        return featureViewCount() > 0 ? this.findViewByIndex(currents.size() - 1) : null;
    }

    @Nullable
    @Override
    public final ViewGroup findViewByIndex(int viewIndex) {
        //防止数据越界
        if (currents != null && currents.size() > viewIndex) {
            // 防止出现null的情况,直接移除一次
            currents.removeAll(Collections.singleton(null));
            //清空数据之后进行二次校验
            if (currents.size() > viewIndex) {
                // Null entries are pruned only when the index looks in range, and the bound is
                // checked again after pruning. Example: [A, null, B] with index 1 becomes [A, B]
                // and returns B; with index 2 the recheck fails and null is returned.
                return currents.get(viewIndex);
            }
        }
        // Out-of-range indexes, including any index on an empty list, return null.
        return null;
    }

    @Nullable
    @Override
    public final View findViewWithTag(Object tag) {
        // Searches the managed views in list order and returns the first match, so earlier-added
        // views win.
        for (ViewGroup viewGroup : currents) {
            View objectView = viewGroup.findViewWithTag(tag);
            if (objectView != null) {
                return objectView;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public final View findViewById(int id) {
        // The first match is kept and returned; each later match is reported through
        // ExceptionExecute as a duplicated id but never replaces it. Example: id found in views A
        // and C returns A's view and reports C against A.
        ViewGroup eqGroup = null;
        View eqView = null;
        for (ViewGroup viewGroup : currents) {
            View objectView = viewGroup.findViewById(id);
            if (objectView != null) {
                if (eqView == null) {
                    eqView = objectView;
                    eqGroup = viewGroup;
                } else {
                    //检测出来view重复了
                    ExceptionExecute.process(new Exception("发现界面里面有布局id出现一致，需要修改一下，id:" + id
                            + " 出现的view:" + viewGroup.getClass().getSimpleName() + " 和:"
                            + eqGroup.getClass().getSimpleName()));
                }
            }
        }
        // Null when no managed view contains the id.
        return eqView;
    }

    @Nullable
    @Override
    public final View findViewByIdInParent(int id) {
        // Searches the whole container, including views that belong to other features.
        if (parent == null) {
            return null;
        } else {
            return parent.findViewById(id);
        }
    }

    @Nullable
    public final Activity getActivity() {
        // Null while no container is set.
        if (parent == null) {
            return null;
        } else {
            Context context = parent.getContext();
            // Unwraps nested ContextWrapper layers until an Activity is found; a chain ending in a
            // non-wrapper context gives null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }

    @Override
    public final boolean validate() {
        // Only checks that a container is set, not that any views exist.
        return this.parent != null;
    }

    /**
     * 判断此模块当前的界面集合是否为空
     */
    @Override
    public final boolean isEmpty() {
        // True both before anything is added and after a dismiss or release has cleared the list.
        return featureViewCount() == 0;
    }

    @Override
    @Nullable
    public ViewGroup getParent() {
        // Null before a container is set and after releaseFeature.
        return parent;
    }

    @Override
    @Nullable
    public String getParentFeatureName() {
        // Set by the constructors that take a parent feature, or by the setter below; used only as
        // a marker.
        return parentFeatureName;
    }

    public void setParentFeatureName(@Nullable String parentFeatureName) {
        // Changes only the marker; no registration with CourseFeatureManager is updated.
        this.parentFeatureName = parentFeatureName;
    }

    @Override
    public int getFeatureLevel() {
        // -1 means no level was given.
        return featureLevel;
    }

    @Override
    public boolean isDisableKeyBoard() {
        // True as soon as any managed view that implements CourseKeyBoard reports the keyboard
        // disabled; views of other types are ignored.
        if (CollectionsUtil.isNotEmpty(currents)) {
            for (ViewGroup viewGroup : currents) {
                if (viewGroup instanceof CourseKeyBoard) {
                    if (!((CourseKeyBoard) viewGroup).isEnableKeyBoard()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isDisableInput() {
        // Same rule as isDisableKeyBoard, for views implementing CourseInput.
        if (CollectionsUtil.isNotEmpty(currents)) {
            for (ViewGroup viewGroup : currents) {
                if (viewGroup instanceof CourseInput) {
                    if (!((CourseInput) viewGroup).isEnableInput()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    @Nullable
    public <S extends CourseLifeCycleData> S courseSessionData() {
        // Session data is found through the container's context, so it is unavailable (null) until
        // a container is set.
        if (parent != null) {
            return LifecycleDataHelper.getSessionData(parent.getContext());
        }
        return null;
    }

    @Override
    @Nullable
    public <S extends CourseLifeCycleManager> S courseSessionManager() {
        // Found through the container's context like courseSessionData.
        if (parent != null) {
            return LifecycleDataHelper.courseSessionManager(parent.getContext());
        }
        return null;
    }

    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------
    // ---------------------------------- CHILD EXTEND---------------------------------------
    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------

    @Override
    public void addView(@Nullable ViewGroup viewGroup) {
        // A null view is ignored before any index is computed.
        if (viewGroup == null) {
            return;
        }
        // Without a level the view is appended; with a level the manager's index decides where it
        // lands among other features' views.
        int index = MAX_VIEW_INDEX;
        if (featureLevel != -1) {
            index = CourseFeatureManager.with().findIndexByLevelFeature(this);

            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportViewEditLog()) {
                LiveLog.d("ViewLevel", featureKey() + "(hash:" + parent.hashCode() + ") view:" + viewGroup.getClass().getSimpleName() + " add index:" + index);
            }
        }
        addView(viewGroup, index);
    }

    /**
     * Inserts the view before the indexOf-th lowest of this feature's current positions in the
     * container.
     */
    public void addViewIndexOf(@Nullable ViewGroup viewGroup, final int indexOf) {
        if (viewGroup == null) {
            return;
        }
        int index = MAX_VIEW_INDEX;
        List<Integer> indexs = new ArrayList<>();
        for (ViewGroup current : currents) {
            // Positions are read from `parent`, so this assumes the managed views are direct
            // children of it.
            int currentIndex = parent.indexOfChild(current);
            indexs.add(currentIndex);
        }
        // Example: views at positions 7, 2 and 5 sort to [2, 5, 7]; indexOf 1 gives index 5,
        // placing the new view just below the one at 5. An indexOf of 3 or more keeps
        // MAX_VIEW_INDEX and appends.
        if (indexs.size() > 0) {
            Collections.sort(indexs, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return o1 > o2 ? 1 : -1;
                }
            });
            //进行index排列
            if (indexOf < indexs.size()) {
                index = indexs.get(indexOf);
            }
        } else {
            // With no current views the level-based position is used, as in addView(ViewGroup).
            if (featureLevel != -1) {
                index = CourseFeatureManager.with().findIndexByLevelFeature(this);

                if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportViewEditLog()) {
                    LiveLog.d("ViewLevel:: " + featureKey() + "(hash:" + parent.hashCode() + ") view:" + viewGroup.getClass().getSimpleName(), " add index:" + index);
                }
            }
        }
        addView(viewGroup, index);
    }

    @Override
    public void addView(@Nullable ViewGroup viewGroup, int index) {
        // Always targets the feature's own container.
        this.addView(parent, viewGroup, index);
    }

    @Override
    public void addView(int id, @Nullable ViewGroup viewGroup) {
        // The target container must be one of this feature's views or inside one; the new child is
        // still recorded in `currents` and appended there.
        View parentView = this.findViewById(id);
        if (parentView != null && parentView instanceof ViewGroup) {
            this.addView((ViewGroup) parentView, viewGroup, MAX_VIEW_INDEX);
        } else {
            // When no matching ViewGroup is found, the failure is reported and nothing is added or
            // recorded.
            ExceptionExecute.process(new Exception("出现找不到id是：" + id + " 界面的情况，逻辑错误"));
        }
    }

    @Override
    public void addView(@Nullable ViewGroup viewGroup, Object tag) {
        // Same as the id variant, but the container is found by tag with first-match order.
        View parentView = this.findViewWithTag(tag);
        if (parentView != null && parentView instanceof ViewGroup) {
            this.addView((ViewGroup) parentView, viewGroup, MAX_VIEW_INDEX);
        } else {
            ExceptionExecute.process(new Exception("出现找不到tag是：" + tag + " 界面的情况，逻辑错误"));
        }
    }

    @Override
    public void addView(int id, @Nullable ViewGroup viewGroup, int index) {
        // Like the two-argument id variant, but the given index is applied inside the found
        // container.
        View parentView = this.findViewById(id);
        if (parentView != null && parentView instanceof ViewGroup) {
            this.addView((ViewGroup) parentView, viewGroup, index);
        } else {
            ExceptionExecute.process(new Exception("出现找不到id是：" + id + " 界面的情况，逻辑错误"));
        }
    }

    @Override
    public void addView(@Nullable ViewGroup viewGroup, Object tag, int index) {
        // Tag lookup with an explicit index inside the found container.
        View parentView = this.findViewWithTag(tag);
        if (parentView != null && parentView instanceof ViewGroup) {
            this.addView((ViewGroup) parentView, viewGroup, index);
        } else {
            ExceptionExecute.process(new Exception("出现找不到tag是：" + tag + " 界面的情况，逻辑错误"));
        }
    }

    /**
     * 向指定父容器添加子界面，并按index控制其层级
     */
    @Override
    public void addView(@Nullable ViewGroup viewGroup, @Nullable ViewGroup childView, int index) {
        // A null child is ignored before any side effect.
        if (childView == null) {
            return;
        }
        // --------------  子模块的处理开始 --------------------------------------------------------
        exclusive();
        if (viewGroup != null) {
            // The child is recorded before it is attached, so the feature sees it while the mode
            // and config switches below run.
            addFeatureNameToView(childView);
            currents.add(childView);

            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportViewEditLog()) {
                if (index == MAX_VIEW_INDEX) {
                    LiveLog.d("ViewEdit", viewGroup.getClass().getSimpleName() + "(hash:" + viewGroup.hashCode() + ") child:" + viewGroup.getChildCount() + " add:" + childView.getClass().getSimpleName() + "(hash:" + childView.hashCode() + ")");
                } else {
                    LiveLog.d("ViewEdit", viewGroup.getClass().getSimpleName() + "(hash:" + viewGroup.hashCode() + ") child:" + viewGroup.getChildCount() + " add:" + childView.getClass().getSimpleName() + "(hash:" + childView.hashCode() + ") index:" + index);
                }
            }
            if (index == MAX_VIEW_INDEX) {
                viewGroup.addView(childView, generateLayoutParams());
            } else {
                // Indexes past the end are clamped to an append. Example: with 3 children, index 2
                // inserts at position 2, index 3 appends, and index 5 also appends.
                if (index <= viewGroup.getChildCount()) {
                    viewGroup.addView(childView, index, generateLayoutParams());
                } else {
                    // index超出子界面数量时添加到末尾
                    viewGroup.addView(childView, generateLayoutParams());
                }
            }

            // Logged after attaching, while the child still has a parent to name.
            printTouchLog(childView, true);
            //多次强制设置一次
            switchModel();
            // The child applies its own keyboard and input settings after it is attached.
            switchKeyBoardConfig(childView);
            switchInputConfig(childView);
            CourseLifeCycleData data = courseSessionData();
            // Only under touch model v2, and only for a child shown in model, is switchToImmersive
            // called.
            if (data != null && data.supportTouchModelV2()) {
                View currentChildView = childView;
                if (currentChildView instanceof CourseModelTouch) {
                    if (((CourseModelTouch) currentChildView).isShowInModel()) {
                        switchToImmersive();
                        //view进入沉浸式
                    }
                }
            }
        }
        // --------------  子模块的处理结束 --------------------------------------------------------
    }

    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------
    // ---------------------------------- Private---------------------------------------
    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------

    /**
     * 把feature层级标记到view里面
     */
    private void addFeatureNameToView(@NotNull ViewGroup parent) {
        // Marks a session-aware view with this feature's key; other view types are left untouched.
        if (parent instanceof CourseViewSession) {
            ((CourseViewSession) parent).setFeatureName(featureKey());
        }
    }

    // 注销view
    private void dismissFeatureView(@Nullable List<ViewGroup> viewGroups) {
        // Each view is detached from whatever container holds it and then destroyed.
        if (viewGroups != null) {
            for (ViewGroup objectView : viewGroups) {
                if (objectView != null) {
                    if (objectView.getParent() != null) {
                        ((ViewGroup) objectView.getParent()).removeView(objectView);
                    }
                    dismissFeatureView(objectView);
                }
            }
            // The caller's list is emptied; when it is `currents`, the feature ends up with no
            // views.
            viewGroups.clear();
            // The container re-evaluates its subviews once, after all removals.
            switchModel();
        }
    }

    @Override
    public final void removeView(ViewGroup childView, boolean isRecycleView) {
        // Marking a CourseRecycle view stops it from destroying itself when it is detached here;
        // destruction is then decided only by isRecycleView.
        if (childView == null) {
            return;
        }
        if (childView instanceof CourseRecycle) {
            //禁止回收
            ((CourseRecycle) childView).disableDestroyByDetached();
        }
        if (parent != null) {
            // Direct children of the container are scanned by equality; at most one is removed.
            for (int i = 0; i < parent.getChildCount(); i++) {
                Object object = parent.getChildAt(i);
                if (object.equals(childView)) {
                    // 需要销毁此界面，回收掉。
                    if (isRecycleView) {
                        dismissFeatureView(childView);
                    }
                    // Logged before detaching, because the log reads the child's current parent.
                    printTouchLog(childView, false);
                    if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportViewEditLog()) {
                        LiveLog.d("ViewEdit", parent.getClass().getSimpleName() + "(hash:" + parent.hashCode() + ") remove:" + childView.getClass().getSimpleName() + "(hash:" + childView.hashCode() + ")");
                    }
                    parent.removeView(childView);
                    break;
                }
            }
            // The view leaves the managed list even when it was not a direct child of the
            // container.
            if (currents.contains(childView)) {
                currents.remove(childView);
            }
            //移除视图，之后再切换模型
            switchModel();
        }

        if (childView != null) {
            // Handles a view that sits in some other container, such as one found by id or tag. A
            // view already removed above has no parent here, so it is not destroyed twice.
            ViewGroup localParent = (ViewGroup) childView.getParent();
            if (localParent != null) {
                //保证从其所在的父容器中移除
                //需要销毁此界面，回收掉。
                if (isRecycleView) {
                    dismissFeatureView(childView);
                }
                localParent.removeView(childView);
            }
        }
    }

    private void exclusive() {
        // Needs a container, because each exclusive feature is looked up through the manager bound
        // to it.
        if (exclusiveFeatures != null && parent != null) {
            for (String exclusiveKey : exclusiveFeatures) {
                IFeature featureObject = CourseFeatureManager.with(parent).loadFeature(exclusiveKey);
                if (featureObject != null) {
                    featureObject.exclusiveFeatureView(featureKey());
                }
            }
        }
    }

    public void exclusiveFeature(String... featureTypes) {
        // Keys are appended as given; a duplicate key leads to a second dismiss call on that
        // feature.
        Collections.addAll(exclusiveFeatures, featureTypes);
    }

    /**
     * 根据层级排序，返回最小的层级Index
     */
    @Override
    public int findMinIndexBy() {
        // Example: positions 4, 2 and 6 give 2. No views give -1, and so do views that are not
        // children of the container, since indexOfChild returns -1; such views are skipped.
        int minIndex = -1;
        for (ViewGroup viewGroup : currents) {
            int currentIndex = parent.indexOfChild(viewGroup);
            if (minIndex == -1) {
                minIndex = currentIndex;
            }
            if (currentIndex >= 0 && currentIndex < minIndex) {
                minIndex = currentIndex;
            }
        }
        return minIndex;
    }

    /**
     * 根据层级排序，返回最大的层级Index
     */
    @Override
    public int findMaxIndexBy() {
        // Example: positions 4, 2 and 6 give 6; with no views, or none in the container, the
        // result stays -1.
        int maxIndex = -1;
        for (ViewGroup viewGroup : currents) {
            int currentIndex = parent.indexOfChild(viewGroup);
            if (currentIndex > maxIndex) {
                maxIndex = currentIndex;
            }
        }
        return maxIndex;
    }

    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------
    // -----------------------------------CHILD USE---------------------------------------
    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------

    @NonNull
    protected RelativeLayout.LayoutParams generateLayoutParams() {
        // -1 by -1 is MATCH_PARENT in both directions, so every added view fills its container
        // unless a subclass overrides this.
        return new RelativeLayout.LayoutParams(-1, -1);
    }

    /**
     * 添加的子界面以模态显示时进入沉浸式，子类按需覆写
     */
    public void switchToImmersive() {

    }

    /**
     * Runs after every add and remove so the container re-evaluates its subviews' touch modes.
     */
    protected void switchModel() {
        if (parent instanceof CourseModelTouch) {
            ((CourseModelTouch) parent).switchSubviewsModel();
        }
    }

    /**
     * Only views implementing CourseKeyBoard are affected.
     */
    protected void switchKeyBoardConfig(@NotNull ViewGroup viewGroup) {
        if (viewGroup instanceof CourseKeyBoard) {
            ((CourseKeyBoard) viewGroup).switchKeyBoardConfig();
        }
    }

    /**
     * Only views implementing CourseInput are affected.
     */
    protected void switchInputConfig(@NotNull ViewGroup viewGroup) {
        if (viewGroup instanceof CourseInput) {
            ((CourseInput) viewGroup).switchInputConfig();
        }
    }

    /**
     * 兼容的IFeature界面配置的数据日志信息打印
     */
    public void printTouchLog(ViewGroup childView, boolean add) {
        // Logs only views shown in model, naming the container they currently sit in.
        if (childView instanceof CourseModelTouch) {
            if (((CourseModelTouch) childView).isShowInModel()) {
                if (add) {
                    LiveLog.d("TouchSupport", childView.getParent().getClass().getSimpleName() + " add model view:" + childView.getClass().getSimpleName());
                } else {
                    LiveLog.d("TouchSupport", childView.getParent().getClass().getSimpleName() + " remove model view:" + childView.getClass().getSimpleName());
                }
            }
        }
    }


    /**
     * Shared by the removal paths; a null session (no container) does not skip destruction.
     */
    private void dismissFeatureView(@NotNull ViewGroup viewGroup) {
        // 支持随视图解绑而销毁时，此处不再销毁
        CourseLifeCycleData data = courseSessionData();
        // When views are destroyed on detach, calling onDestroy here as well would destroy them a
        // second time.
        if (data != null && data.supportDestroyByDetachedView()) {
            return;
        }
        if (viewGroup instanceof CourseViewSession) {
            ((CourseViewSession) viewGroup).onDestroy();
        }
    }

    /**
     * Binds the observer to this feature and keeps it, so releaseFeature can unbind it; null is
     * ignored.
     */
    public void bingingObserverHandler(@Nullable AbstractCourseObserver courseViewObserverMessage) {
        if (courseViewObserverMessage != null) {
            if (courseViewObserverMessages == null) {
                this.courseViewObserverMessages = new ArrayList<>();
            }
            courseViewObserverMessage.binding(this);
            courseViewObserverMessages.add(courseViewObserverMessage);
        }
    }

    @Override
    public boolean checkFeatureView(@Nullable ViewGroup viewGroup) {
        // Membership in the managed list only; a view nested inside a managed view does not count.
        return viewGroup != null && this.currents.contains(viewGroup);
    }
}
