/*
 * Holds IFeature objects in a concurrent map keyed by featureKey(). Each feature is admitted only
 * if its declared layout type suits the global layout type. Registration installs a feature, and
 * every removal path uninstalls it. The input and keyboard flags are OR-ed across all features,
 * and the print methods write the view trees of the features to the log down to a chosen depth.
 */
package com.sybelio.library.liveroom.manager.feature;

import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.layout.ICourseLayoutConfig;
import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;
import com.sybelio.library.liveroom.support.widget.CourseBaseConstraintlayout;
import com.sybelio.library.liveroom.support.widget.CourseBaseLinearLayout;
import com.sybelio.library.liveroom.support.widget.CourseBaseRelativeLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 获取对应的view的载入器 Feature载入器
 */

public class CourseFeatureLoader {

	private final Map<String, IFeature> featureMap = new ConcurrentHashMap<>();

	private boolean checkFeatureLayout(IFeature feature) {
		if (feature instanceof ICourseLayoutConfig) {
			LiveRoomLayoutType liveRoomLayoutType = ((ICourseLayoutConfig) feature).supportLayoutConfig();
			// A feature passes if it declares ANY or matches
			// LiveRoomLibraryConfig.liveRoomLayoutType. Features that do not implement
			// ICourseLayoutConfig always pass.
			if (LiveRoomLayoutType.ANY.equals(liveRoomLayoutType)
			    || LiveRoomLibraryConfig.liveRoomLayoutType.equals(liveRoomLayoutType)) {
				return true;
			}
			return false;
		}

		return true;
	}

	public boolean hasFeature(String key) {
		IFeature feature = featureMap.get(key);
		if (null == feature) {
			return false;
		}

		if (!checkFeatureLayout(feature)) {
			return false;
		}

		if (featureMap.containsKey(key)) {
			return true;
		}

		return false;
	}

	public boolean isDisableInput() {
		boolean disableInput = false;
		// This returns true at the first feature that reports true. An empty map gives false.
		for (IFeature feature : featureMap.values()) {
			disableInput = feature.isDisableInput();

			if (disableInput) {
				return true;
			}
		}

		return disableInput;
	}

	public boolean isDisableKeyBoard() {
		boolean disableKeyBoard = false;
		for (IFeature feature : featureMap.values()) {
			disableKeyBoard = feature.isDisableKeyBoard();

			if (disableKeyBoard) {
				return true;
			}
		}

		return disableKeyBoard;
	}

	public void printFeatureInfos() {
		try {
			StringBuffer stringBuffer = new StringBuffer("打印布局存在的view状态\n");

			stringBuffer.append(">>> 存在feature个数：" + featureMap.size() + " <<<\n");
			for (IFeature feature : featureMap.values()) {
				stringBuffer.append(printFeatureInfos(feature, 1));
			}

			LiveLog.i("CourseFeatureLoader", stringBuffer.toString());
		} catch (Throwable e) {
			ExceptionExecute.process(e);
		}
	}

	public IFeature loadFeature(String key) {
		IFeature feature = featureMap.get(key);

		// The layout check applies only when layout config support is on. A missing key returns
		// null either way, because checkFeatureLayout(null) returns true.
		if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportLayoutConfig() && !checkFeatureLayout(feature)) {
			return null;
		}

		return feature;
	}

	public void resisterFeature(IFeature feature) {
		// A feature with an unsupported layout is neither stored nor installed.
		if (!checkFeatureLayout(feature)) {
			return;
		}

		// A feature with an existing key replaces the old entry, and the old feature is not
		// uninstalled here.
		featureMap.put(feature.featureKey(), feature);
		feature.install();
	}

	public void resisterFeatures(IFeature... features) {
		for (IFeature feature : features) {
			resisterFeature(feature);
		}
	}

	public void unregisterAllFeature() {
		for (IFeature iFeature : featureMap.values()) {
			// Each uninstall is caught on its own, so one failure does not stop the others, and
			// the map is cleared afterwards.
			try {
				iFeature.uninstall();
			} catch (Exception e) {
				ExceptionExecute.process(e);
			}
		}

		featureMap.clear();
	}

	public void unregisterFeature(IFeature feature) {
		// The feature's key is removed, and uninstall runs even if that key was never registered.
		featureMap.remove(feature.featureKey());
		feature.uninstall();
	}

	public void unregisterFeatureExclusive(String... featureKeys) {
		// Only listed keys that are present are kept. For example, with keys {a,b,c} and the
		// arguments ("a","x"), exclusive is {a}, and b and c are uninstalled and removed.
		Set<String> exclusive = new HashSet<>();
		for (String featureKey : featureKeys) {
			if (featureMap.containsKey(featureKey)) {
				exclusive.add(featureKey);
			}
		}

		//filter old features
		Set<String> offPlaces = new HashSet<>(featureMap.keySet());
		// Working on a copy of the key set keeps the map removals from changing the set being
		// iterated.
		offPlaces.removeAll(exclusive);

		for (String offPlace : offPlaces) {
			IFeature feature = featureMap.get(offPlace);
			if (feature != null) {
				feature.uninstall();
				featureMap.remove(offPlace);
			}
		}

	}

	public void unregisterFeature(String... featureKeys) {
		for (String featureKey : featureKeys) {
			IFeature feature = featureMap.get(featureKey);

			if (feature != null) {
				feature.uninstall();
				featureMap.remove(featureKey);
			}
		}
	}

	public void printFeatureInfos(String key, int depth) {
		// The key must be registered, because the feature is used without a null check and there
		// is no try/catch here.
		IFeature feature = featureMap.get(key);

		StringBuffer stringBuffer = new StringBuffer("打印布局存在的view状态\n");
		stringBuffer.append(printFeatureInfos(feature, depth));
		LiveLog.i("CourseFeatureLoader", stringBuffer.toString());
	}

	public String printFeatureInfos(IFeature feature, int depth) {
		StringBuffer stringBuffer = new StringBuffer();

		List<ViewGroup> viewGroupList = feature.currentViews();
		// A null view list is reported as zero views.
		if (null != viewGroupList) {
			stringBuffer.append(">>>>>> " + feature.featureKey() + " 存在未销毁的view个数：" + viewGroupList.size() + "\n");

			for (ViewGroup viewGroup : viewGroupList) {
				stringBuffer.append(printFeatureInfos(viewGroup, depth, 0));
			}
		} else {
			stringBuffer.append(">>>>>> " + feature.featureKey() + " 存在未销毁的view个数：" + 0 + "\n");
		}

		return stringBuffer.toString();
	}

	public String printFeatureInfos(View view, int depth, int currentDepth) {
		StringBuffer stringBuffer = new StringBuffer();

		// The level is raised before it is used, so the root prints as level 0. With depth 1, the
		// root ViewGroup is expanded and its children print as single lines at level 1 without
		// recursion.
		currentDepth++;

		// Plain views, and ViewGroups beyond the depth limit, take the one-line branch below.
		if (depth >= currentDepth && view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;

			stringBuffer.append("      " + (currentDepth - 1) + " ====> " + view.getClass().getSimpleName());

			// A layout description is appended only for the three course base layouts, and only
			// when it is non-empty.
			if (viewGroup instanceof CourseBaseLinearLayout) {
				String layoutDesc = ((CourseBaseLinearLayout) viewGroup).getLayoutDesc();
				if (StringUtil.isNotEmpty(layoutDesc)) {
					stringBuffer.append(" " + layoutDesc);
				}
			} else if (viewGroup instanceof CourseBaseRelativeLayout) {
				String layoutDesc = ((CourseBaseRelativeLayout) viewGroup).getLayoutDesc();
				if (StringUtil.isNotEmpty(layoutDesc)) {
					stringBuffer.append(" " + layoutDesc);
				}
			} else if (viewGroup instanceof CourseBaseConstraintlayout) {
				String layoutDesc = ((CourseBaseConstraintlayout) viewGroup).getLayoutDesc();
				if (StringUtil.isNotEmpty(layoutDesc)) {
					stringBuffer.append(" " + layoutDesc);
				}
			}

			if (null != view.getParent()) {
				stringBuffer.append(" 哈希值:" + view.hashCode() + " parent哈希值:" + view.getParent().hashCode() + " 存在未销毁的view个数："
				        + viewGroup.getChildCount() + "\n");
			} else {
				stringBuffer.append(" 哈希值:" + view.hashCode() + " parent哈希值:null 存在未销毁的view个数：" + viewGroup.getChildCount()
				        + "\n");
			}

			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				stringBuffer.append(printFeatureInfos(viewGroup.getChildAt(i), depth, currentDepth));
			}
		} else {
			stringBuffer.append("      " + (currentDepth - 1) + " ====> " + view.getClass().getSimpleName() + " 哈希值:"
			        + view.hashCode() + " parent哈希值:" + (null != view.getParent() ? view.getParent().hashCode() : "null") + "\n");
		}

		return stringBuffer.toString();
	}
}
