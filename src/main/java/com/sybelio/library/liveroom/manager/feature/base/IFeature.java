/*
 * Contract for a live-room feature: it is set up with install and initialFeature, manages a set of
 * ViewGroups inside one container, and is torn down through releaseFeature or uninstall. The
 * addView overloads differ only in how the target container is chosen (the feature's own
 * container, or one found by id or tag) and in whether an insertion index is given. The find
 * methods look up views among the feature's own views; removal may or may not destroy the removed
 * view. Features identify each other by featureKey for exclusion and for stacking by level.
 */
package com.sybelio.library.liveroom.manager.feature.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * liveroom 界面的生命周期接口
 */
public interface IFeature {

    /**
     * 初始化
     */
    void initialFeature(@Nullable final ViewGroup parentView);

    /**
     * 安装
     */
    void install();

    /**
     * 基本的释放处理
     */
    void releaseFeature();

    /**
     * 是否验证通过，主要是判断父容器不能为null
     */
    boolean validate();

    /**
     * 界面销毁
     */
    void uninstall();

    /**
     * Feature的唯一标识
     */
    String featureKey();

    // -----------------------------------------------------------
    // 界面的具体相关
    // -----------------------------------------------------------

    /**
     * 最简单的添加界面
     */
    void addView(@Nullable ViewGroup viewGroup);

    /**
     * 指定层级添加界面
     *
     * @param viewGroup 需要添加的viewgroup
     * @param index     指定层级
     */
    void addView(@Nullable ViewGroup viewGroup, int index);

    /**
     * 向当前界面添加子界面。
     * <p>
     * 此id必须是当前界面的子界面id
     *
     * @param id        父容器的id
     * @param viewGroup 添加的子界面
     */
    void addView(int id, @Nullable ViewGroup viewGroup);

    /**
     * 向当前界面添加子界面
     * <p>
     * 此id必须是当前界面的子界面id
     *
     * @param viewGroup 添加的子界面
     * @param tag       父容器的tag
     */
    void addView(@Nullable ViewGroup viewGroup, Object tag);

    /**
     * 向当前界面添加子界面。
     * <p>
     * 此id必须是当前界面的子界面id
     *
     * @param id        父容器的id
     * @param viewGroup 添加的子界面
     * @param index     子界面的层级
     */
    void addView(int id, @Nullable ViewGroup viewGroup, int index);

    /**
     * 向当前界面添加子界面
     * <p>
     * 此id必须是当前界面的子界面id
     *
     * @param viewGroup 添加的子界面
     * @param tag       父容器的Tag
     * @param index     子界面的层级
     */
    void addView(@Nullable ViewGroup viewGroup, Object tag, int index);

    /**
     * 向当前界面添加子界面，
     * <p>
     * 同时可以支持控制此界面的层级index
     *
     * @param viewGroup 父容器
     * @param view      需要添加的子界面
     */
    void addView(@Nullable ViewGroup viewGroup, @Nullable ViewGroup view, int index);

    /**
     * 删除整个界面，并清空所有集合
     */
    void dismissFeatureView(boolean isNeedClear);

    /**
     * 注销当前界面，响应事件
     *
     * @param clazzName
     */
    void exclusiveFeatureView(String clazzName);

    /**
     * 通过给出的view进行查找
     */
    @Nullable
    View findViewById(int id);

    /**
     * 直接在当前的父容器进行查找，兼容对当前界面优化的查找
     */
    @Nullable
    View findViewByIdInParent(int id);

    /**
     * 查找 view Tag
     */
    @Nullable
    View findViewWithTag(Object tag);

    /**
     * 通过view的下标获取viewgroup
     */
    @Nullable
    ViewGroup findViewByIndex(int index);

    /**
     * 查找第一个界面
     */
    @Nullable
    ViewGroup findFirstView();

    /**
     * 查找最后一个界面
     */
    @Nullable
    ViewGroup findLastView();

    /**
     * 根据层级排序，返回最小的层级Index
     */
    int findMinIndexBy();

    /**
     * 根据层级排序，返回最大的层级Index
     */
    int findMaxIndexBy();

    /**
     * 判断此模块当前的界面集合是否为空
     */
    boolean isEmpty();

    /**
     * 注销子view
     *
     * @param childGroupView 要注销的ViewGroup
     */
    void removeView(ViewGroup childGroupView);

    /**
     * 注销当前界面的子界面
     *
     * @param childGroupView 要注销的view
     * @param isRecycleView  true，说明是关闭关闭页面，进行销毁处理回收。false：说明只是移除view导致父容器“上下浮动”，不需重新关闭
     */
    void removeView(ViewGroup childGroupView, boolean isRecycleView);

    /**
     * 检测是否是当前Feature的View
     */
    boolean checkFeatureView(ViewGroup currentView);

    /**
     * The container that this feature's views are added to; null means validate() reports failure
     * and additions to the container do nothing.
     */
    @Nullable
    ViewGroup getParent();

    /**
     * Key of the feature this one was created under; kept only as a marker.
     */
    @Nullable
    String getParentFeatureName();

    /**
     * -1 means no level; other values are used by the feature manager to choose where this
     * feature's views are inserted relative to other features.
     */
    int getFeatureLevel();

    /**
     * 当前界面的数量
     */
    int featureViewCount();

    /**
     * 当前界面逻辑在是否允许使用键盘
     */
    boolean isDisableKeyBoard();

    /**
     * 当前界面逻辑在是否允许使用输入框
     */
    boolean isDisableInput();

    /**
     * 获取当前界面的子界面集合
     */
    List<ViewGroup> currentViews();
}
