/*
 * Keeps one CourseFeatureManager per lifecycle owner in a static SparseArray keyed by the owner's
 * hashCode, and tears down every other owner's manager when a new owner is initialised. Callers
 * reach a manager through with() or withOwner(), which return a shared fallback instance when no
 * manager is registered. On the fallback, and on any destroyed manager, the loader and level
 * helper are null, so instance methods do nothing or return false, null or 9999999. A live manager
 * hands feature registration and lookup to its CourseFeatureLoader and index placement to its
 * FeatureLevelHelper. initOwner must run before with() or withOwner() can return a working
 * instance, and onDestroyOwner removes it again.
 */
package com.sybelio.library.liveroom.manager.feature;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.lifecycle.LiveRoomCycleOwnerHelper;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;

import annotations.Nullable2;

public class CourseFeatureManager {
    private static final String TAG = "CourseFeatureManager";

    /**
     * Keys are hashCode values, so two owners with equal hash codes would share one slot.
     */
    private static final SparseArray<CourseFeatureManager> COURSE_WIDGET_FEATURE_MAP = new SparseArray<>(2);
    /**
     * Never passed through initFeature, so its loader and helper stay null and callers on it
     * always get the no-op results.
     */
    private static final CourseFeatureManager COURSE_WIDGET_FEATURE_NULL = new CourseFeatureManager();

    /**
     * Set only by initFeature and cleared by onDestroy; every instance method null-checks both
     * instead of throwing.
     */
    private CourseFeatureLoader courseFeatureLoader;
    private FeatureLevelHelper featureLevelHelper;

    @Deprecated
    public static void init(Context context) {
        initObject(context);
    }

    /**
     * Only managers created in initObject get a loader and helper; without this call an instance
     * behaves like COURSE_WIDGET_FEATURE_NULL.
     */
    private void initFeature() {
        courseFeatureLoader = new CourseFeatureLoader();
        featureLevelHelper = new FeatureLevelHelper();
        unregisterAll();
    }


    private static void initObject(Object mLifecycleOwner) {
        LiveLog.d(TAG, "init");
        // A null owner only prints a stack trace when LiveRoomLibraryConfig.isTest() is true and
        // leaves the map untouched.
        if (mLifecycleOwner == null) {
            if (LiveRoomLibraryConfig.isTest()) {
                new Exception("警告：无效的context ！~~~~~~").printStackTrace();
            }
            return;
        }

        // Runs before any new manager is created, so features registered under an earlier owner do
        // not carry over.
        onDestroyNotThis(mLifecycleOwner);

        if (COURSE_WIDGET_FEATURE_MAP.get(mLifecycleOwner.hashCode()) == null) {
            synchronized (CourseFeatureManager.class) {
                // Rechecked under the class lock so that two callers racing on the same owner
                // create only one manager.
                if (COURSE_WIDGET_FEATURE_MAP.get(mLifecycleOwner.hashCode()) == null) {
                    CourseFeatureManager courseFeatureManager = new CourseFeatureManager();
                    COURSE_WIDGET_FEATURE_MAP.put(mLifecycleOwner.hashCode(), courseFeatureManager);
                    courseFeatureManager.initFeature();
                }
                onDestroyNotThis(mLifecycleOwner);
            }
        }

    }

    public static void initOwner(LifecycleOwner mLifecycleOwner) {
        initObject(mLifecycleOwner);
    }


    /**
     * A caller still holding this instance after teardown gets the same no-op behaviour as the
     * fallback manager.
     */
    private void onDestroy() {
        unregisterAll();
        if (null != courseFeatureLoader) {
            courseFeatureLoader = null;
        }
        if (null != featureLevelHelper) {
            featureLevelHelper = null;
        }
    }


    private static void onDestroyAll() {
        LiveLog.d(TAG, "onDestroyAll");
        for (int i = 0; i < COURSE_WIDGET_FEATURE_MAP.size(); i++) {
            int key = COURSE_WIDGET_FEATURE_MAP.keyAt(i);
            CourseFeatureManager courseFeatureManager = COURSE_WIDGET_FEATURE_MAP.get(key);
            COURSE_WIDGET_FEATURE_MAP.remove(key);
            courseFeatureManager.onDestroy();
        }
    }

    private static void onDestroyNotThis(Object mLifecycleOwner) {
        LiveLog.d(TAG, "onDestroyNotThis");
        if (mLifecycleOwner == null) {
            return;
        }
        for (int i = 0; i < COURSE_WIDGET_FEATURE_MAP.size(); i++) {
            int key = COURSE_WIDGET_FEATURE_MAP.keyAt(i);
            if (key != mLifecycleOwner.hashCode()) {
                CourseFeatureManager courseFeatureManager = COURSE_WIDGET_FEATURE_MAP.get(key);
                COURSE_WIDGET_FEATURE_MAP.remove(key);
                courseFeatureManager.onDestroy();
            }
        }
    }

    /**
     * Destroys only the entry keyed by this object's hash code; an unknown key is a no-op.
     */
    private static void onDestroyObject(Object context) {
        if (context == null) {
            if (LiveRoomLibraryConfig.isTest()) {
                new Exception("警告：无效的context ！~~~~~~").printStackTrace();
            }
            return;
        }
        if (COURSE_WIDGET_FEATURE_MAP.get(context.hashCode()) != null) {
            synchronized (CourseFeatureManager.class) {
                if (COURSE_WIDGET_FEATURE_MAP.get(context.hashCode()) != null) {
                    CourseFeatureManager courseFeatureManager = COURSE_WIDGET_FEATURE_MAP.get(context.hashCode());
                    COURSE_WIDGET_FEATURE_MAP.remove(context.hashCode());
                    courseFeatureManager.onDestroy();
                }
            }
        }
    }

    public static void onDestroyOwner(LifecycleOwner lifecycleOwner) {
        onDestroyObject(lifecycleOwner);
    }

    @Deprecated
    public static CourseFeatureManager with(ViewGroup context) {
        return with();
    }

    /**
     * Never returns null, so callers can chain calls such as with().loadFeature(key) without
     * checks.
     */
    private static CourseFeatureManager withObject(Object context) {
        if (context == null) {
            if (LiveRoomLibraryConfig.isTest()) {
                new Exception("警告：无效的context ！~~~~~~").printStackTrace();
            }
            return COURSE_WIDGET_FEATURE_NULL;
        }
        CourseFeatureManager coursePluginManager = COURSE_WIDGET_FEATURE_MAP.get(context.hashCode());
        if (coursePluginManager == null) {
            if (LiveRoomLibraryConfig.isTest()) {
                new Exception("警告：无效的context ！~~~~~~").printStackTrace();
            }
            coursePluginManager = COURSE_WIDGET_FEATURE_NULL;
        }
        return coursePluginManager;

    }

    public static CourseFeatureManager withOwner(Context context) {
        // Resolves the context's lifecycle owner first, so the key matches the one initOwner
        // stored for that owner.
        return withObject(LiveRoomCycleOwnerHelper.getLifecycleOwner(context));
    }

    /**
     * Unlike registerFeature, the whole array is passed on without null or validate() filtering.
     */
    public CourseFeatureManager registerFeatures(IFeature... http) {
        if (courseFeatureLoader != null) {
            courseFeatureLoader.resisterFeatures(http);
        }
        return this;
    }

    public IFeature loadFeature(String featureKey) {
        if (null == courseFeatureLoader) {
            return null;
        }
        return courseFeatureLoader.loadFeature(featureKey);
    }

    public int findIndexByLevelFeature(@Nullable2 IFeature courseFeature) {
        if (null != featureLevelHelper) {
            return featureLevelHelper.findIndexByLevelFeature(courseFeature);
        }
        // 9999999 means no index was found
        return 9999999;
    }

    /**
     * Records the feature under its parent and level; findIndexByLevelFeature can only place
     * features whose parent has recorded children.
     */
    public void resisterFeatureLevel(@Nullable2 IFeature courseFeature) {
        if (null != featureLevelHelper) {
            featureLevelHelper.resisterFeatureLevel(courseFeature);
        }
    }


    public CourseFeatureManager registerFeature(IFeature http) {
        if (courseFeatureLoader != null) {
            // Null features and those whose validate() is false are dropped silently; this still
            // returns the manager for chaining.
            if (null != http && http.validate()) {
                courseFeatureLoader.resisterFeature(http);
            }
        }
        return this;
    }


    public boolean isDisableInput() {
        if (courseFeatureLoader != null) {
            return courseFeatureLoader.isDisableInput();
        }
        return false;
    }


    public boolean isDisableKeyBoard() {
        if (courseFeatureLoader != null) {
            return courseFeatureLoader.isDisableKeyBoard();
        }
        return false;
    }


    public void unregisterFeatureExclusive(final String... keys) {
        if (courseFeatureLoader != null) {
            courseFeatureLoader.unregisterFeatureExclusive(keys);
        }
    }


    public void unregisterFeature(final String... keys) {
        if (courseFeatureLoader != null) {
            courseFeatureLoader.unregisterFeature(keys);
        }
    }

    public void unregisterAll() {
        if (courseFeatureLoader != null) {
            courseFeatureLoader.unregisterAllFeature();
        }
        if (null != featureLevelHelper) {
            featureLevelHelper.unregisterAllFeatureLevel();
        }
    }


    @Deprecated
    public static CourseFeatureManager with(Context context) {
        return with();
    }


    public static CourseFeatureManager with() {
        // FeatureLevelHelper resolves sibling features through this call, so its results depend on
        // which owner LiveRoomLibraryConfig currently holds.
        return withObject(LiveRoomLibraryConfig.getOwner());
    }

    public static CourseFeatureManager withOwner(LifecycleOwner owner) {
        return withObject(owner);
    }

    @Deprecated
    public static void onDestroy(Context context) {
        // Keys by the Context's own hash code, not by its lifecycle owner's as withOwner(Context)
        // does.
        onDestroyObject(context);
    }


    public void printFeatureInfos() {
        if (courseFeatureLoader != null) {
            courseFeatureLoader.printFeatureInfos();
        }
    }

    public void printFeatureInfos(String tag, int hashCode) {
        if (null != courseFeatureLoader) {
            courseFeatureLoader.printFeatureInfos(tag, hashCode);
        }
    }


    public boolean hasFeature(String featureKey) {
        if (courseFeatureLoader != null) {
            return courseFeatureLoader.hasFeature(featureKey);
        }
        return false;
    }
}
