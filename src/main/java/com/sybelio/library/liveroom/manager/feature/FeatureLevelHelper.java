/*
 * Chooses an insertion index for a child feature relative to its siblings. Siblings are grouped
 * first by parent feature name and then by numeric level. resisterFeatureLevel records each
 * child's key, and findIndexByLevelFeature later sorts the levels lazily and searches them in a
 * fixed priority: one past the highest index at the feature's own level, else the lowest index at
 * the nearest higher level holding a loaded feature, else one past the highest index at the
 * nearest lower level, else 9999999. Sibling keys are turned back into features through
 * CourseFeatureManager.with().loadFeature, so results depend on the current owner's manager and on
 * the indexes each IFeature reports.
 */
package com.sybelio.library.liveroom.manager.feature;

import static com.sybelio.library.liveroom.config.LiveRoomLibraryConfig.SUPPORT_CONFIG;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import annotations.Nullable2;

public class FeatureLevelHelper {
    /**
     * levels is a sorted copy of fetureLevelMap's keys; it is rebuilt only when sort() runs after
     * an add.
     */
    class LevelData {
        public Map<Integer, List<String>> fetureLevelMap = new HashMap<>();
        public List<Integer> levels = new ArrayList<>();
        public boolean reload = false;

        public List<String> add(int level, String featureKey) {
            // Marks levels stale; until the next sort() a new level is missing from levels, and
            // findLessBy and findMoreBy would treat it as absent.
            reload = true;
            List<String> features = fetureLevelMap.get(level);
            if (null == features) {
                features = new ArrayList<>();
                fetureLevelMap.put(level, features);
            }
            // Duplicate keys are not filtered; a feature registered twice is listed twice and is
            // looked up twice by findMaxIndexBy and findMinIndexBy.
            features.add(featureKey);
            return features;
        }

        public int featureLevelSize() {
            return fetureLevelMap.size();
        }

        public List<String> getLevels(int level) {
            if (fetureLevelMap.containsKey(level)) {
                return fetureLevelMap.get(level);
            }
            // Unknown levels yield a fresh empty list that is not stored, so adding to it does not
            // change the map.
            return new ArrayList<>();
        }


        public void sort() {
            if (reload) {
                reload = false;
                // Orders level values ascending, e.g. keys {5, 1, 3} become [1, 3, 5]; findLessBy
                // walks left of the current level and findMoreBy walks right.
                levels = new ArrayList<>(fetureLevelMap.keySet());
                Comparator<Integer> comparableStronger = new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        if (o1 > o2) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                };
                Collections.sort(levels, comparableStronger);
            }
        }

    }

    /**
     * Maps a parent feature name to its children's level data; unregisterAllFeatureLevel clears it
     * entirely.
     */
    private final Map<String, LevelData> featureLevelSortMap = new ConcurrentHashMap<>();

    // 9999999 means no index was found
    public int findIndexByLevelFeature(@Nullable2 IFeature courseFeature) {
        // Returns 9999999 when the feature is null, has no parent name, or its parent has no
        // recorded children.
        if (null != courseFeature) {
            String parentFeatureKey = courseFeature.getParentFeatureName();
            if (null != parentFeatureKey) {
                LevelData hashMapMap = featureLevelSortMap.get(parentFeatureKey);
                if (hashMapMap != null) {
                    if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                        LiveLog.d("ViewLevel", courseFeature.featureKey() + "(hash:" + courseFeature.hashCode() + ") level:" + courseFeature.getFeatureLevel() + " parent feature has sub feature size:" + hashMapMap.featureLevelSize());
                    }
                    // Must run before the level searches below, because findLessBy and findMoreBy
                    // read levels, which is refreshed only here.
                    hashMapMap.sort();
                    List<String> currentLevelFeatureKeys = hashMapMap.getLevels(courseFeature.getFeatureLevel());
                    if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                        LiveLog.d("ViewLevel", courseFeature.featureKey() + "(hash:" + courseFeature.hashCode() + ") level:" + courseFeature.getFeatureLevel() + " current level feature size:" + currentLevelFeatureKeys.size());
                    }
                    // Example with levels [1, 3, 5] and the feature at level 3: level-3 siblings
                    // reporting max indexes 2 and 4 give 5; with none loaded, level-5 features
                    // reporting min index 6 give 6; failing that, a level-1 max of 1 gives 2.
                    int findCurrentMaxIndex = findMaxIndexBy(currentLevelFeatureKeys);
                    // Both neighbour searches run even when the same-level result is returned;
                    // each walks outward one level at a time until a level yields a loaded
                    // feature.
                    int leveLessMaxIndex = findLessBy(courseFeature, courseFeature.getFeatureLevel(), hashMapMap);
                    int leveMoreMinIndex = findMoreBy(courseFeature, courseFeature.getFeatureLevel(), hashMapMap);
                    if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                        LiveLog.d("ViewLevel", courseFeature.featureKey() + "(hash:" + courseFeature.hashCode() + ") level:" + courseFeature.getFeatureLevel() + " findCurrentMaxIndex:" + findCurrentMaxIndex + " findLeveLessMaxIndex:" + leveLessMaxIndex + " findLeveMoreMinIndex:" + leveMoreMinIndex);
                    }
                    //当前层级索引索引最大值
                    if (findCurrentMaxIndex != 9999999) {
                        if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                            LiveLog.d("ViewLevel", "level: " + courseFeature.getFeatureLevel() + " add:" + findCurrentMaxIndex);
                        }
                        return findCurrentMaxIndex;
                    }
                    //大于当前层级索引索引最小值
                    if (leveMoreMinIndex != 9999999) {
                        if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                            LiveLog.d("ViewLevel", "level: " + courseFeature.getFeatureLevel() + " add:" + leveMoreMinIndex);
                        }
                        return leveMoreMinIndex;
                    }
                    //小于当前层级索引索引最大值
                    if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                        LiveLog.d("ViewLevel", "level: " + courseFeature.getFeatureLevel() + " add:" + leveLessMaxIndex);
                    }
                    return leveLessMaxIndex;
                } else {
                    if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                        LiveLog.d("ViewLevel", courseFeature.featureKey() + "(hash:" + courseFeature.hashCode() + ") level:" + courseFeature.getFeatureLevel() + " parent feature has sub feature size: 0");
                    }
                }
            }
        }
        return 9999999;
    }


    /**
     * Returns the first lower level's result, nearest level first; a level missing from levels
     * gives 9999999 without searching.
     */
    private int findLessBy(IFeature courseFeature, int currrentLevel, LevelData hashMapMap) {
        int currentLevelIndex = hashMapMap.levels.indexOf(currrentLevel);
        if (currentLevelIndex != -1) {
            for (int i = currentLevelIndex - 1; i >= 0; i--) {
                int lessLevelValue = hashMapMap.levels.get(i);
                List<String> lessFeatureKeys = hashMapMap.getLevels(lessLevelValue);
                if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                    LiveLog.d("ViewLevel", courseFeature.featureKey() + "(hash:" + courseFeature.hashCode() + ") level:" + currrentLevel + " less current level feature size:" + lessFeatureKeys.size());
                }
                int findLeveLessMaxIndex = findMaxIndexBy(lessFeatureKeys);
                if (findLeveLessMaxIndex != 9999999) {
                    return findLeveLessMaxIndex;
                }
            }
        }
        return 9999999;
    }

    private int findMoreBy(IFeature courseFeature, int currrentLevel, LevelData hashMapMap) {
        int currentLevelIndex = hashMapMap.levels.indexOf(currrentLevel);
        if (currentLevelIndex != -1) {
            // The bound is the map size, which equals levels.size() once sort() has rebuilt levels
            // from the same key set.
            for (int i = currentLevelIndex + 1; i < hashMapMap.featureLevelSize(); i++) {
                int moreLevelValue = hashMapMap.levels.get(i);
                List<String> moreFeatureKeys = hashMapMap.getLevels(moreLevelValue);
                if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                    LiveLog.d("ViewLevel", courseFeature.featureKey() + "(hash:" + courseFeature.hashCode() + ") level:" + currrentLevel + " more current level feature size:" + moreFeatureKeys.size());
                }
                int findLeveMoreMinIndex = findMinIndexBy(moreFeatureKeys);
                if (findLeveMoreMinIndex != 9999999) {
                    return findLeveMoreMinIndex;
                }
            }
        }
        return 9999999;
    }

    /**
     * Keys that the current manager cannot load, for example ones already unregistered, are
     * skipped and do not affect the result.
     */
    private int findMaxIndexBy(List<String> features) {

        if (null == features) {
            return 9999999;
        }
        // Starting at -1 means only reported indexes of 0 or more count; reports 2 and 4 give 5,
        // and no usable report gives 9999999.
        int maxIndex = -1;
        for (String feature : features) {
            if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                LiveLog.d("ViewLevel", "findMaxIndexBy feature:" + feature);
            }
            IFeature courseFeature = CourseFeatureManager.with().loadFeature(feature);
            if (null != courseFeature) {
                int findMaxIndexBy = courseFeature.findMaxIndexBy();
                if (findMaxIndexBy > maxIndex) {
                    if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                        LiveLog.d("ViewLevel", courseFeature.featureKey() + "(hash:" + courseFeature.hashCode() + ") findMaxIndexBy:" + findMaxIndexBy);
                    }
                    maxIndex = findMaxIndexBy;
                }
            }
        }
        if (maxIndex != -1) {
            if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                LiveLog.d("ViewLevel", "ast findMaxIndexBy:" + maxIndex + " use:" + (maxIndex + 1));
            }
            return maxIndex + 1;
        } else {
            if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                LiveLog.d("ViewLevel", "last findMaxIndexBy:" + maxIndex);
            }
            return 9999999;
        }
    }

    private int findMinIndexBy(List<String> features) {
        if (null == features) {
            return 9999999;
        }
        // The first loaded feature seeds minIndex and smaller later reports replace it; reports 8
        // and 6 give 6, returned without adding one, unlike findMaxIndexBy.
        int minIndex = -1;
        for (String feature : features) {
            if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                LiveLog.d("ViewLevel", "findMinIndexBy feature:" + feature);
            }
            IFeature courseFeature = CourseFeatureManager.with().loadFeature(feature);
            if (null != courseFeature) {
                int findMinIndexBy = courseFeature.findMinIndexBy();
                if (minIndex == -1) {
                    minIndex = findMinIndexBy;
                }
                if (findMinIndexBy >= 0 && findMinIndexBy < minIndex) {
                    if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                        LiveLog.d("ViewLevel", courseFeature.featureKey() + "(hash:" + courseFeature.hashCode() + ") findMinIndexBy:" + findMinIndexBy);
                    }
                    minIndex = findMinIndexBy;
                }
            }
        }
        if (minIndex != -1) {
            if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                LiveLog.d("ViewLevel", "last findMinIndexBy:" + minIndex + " use:" + minIndex);
            }
            return minIndex;
        } else {
            if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                LiveLog.d("ViewLevel", "last findMinIndexBy:" + minIndex);
            }
            return 9999999;
        }
    }


    /**
     * Features without a parent name are not recorded, so findIndexByLevelFeature later returns
     * 9999999 for them.
     */
    public void resisterFeatureLevel(@Nullable2 IFeature courseFeature) {
        if (null != courseFeature) {
            String parentFeatureKey = courseFeature.getParentFeatureName();
            if (null != parentFeatureKey) {
                if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                    LiveLog.d("ViewLevel", courseFeature.featureKey() + "(hash:" + courseFeature.hashCode() + ")" + " add level parent feature key:" + parentFeatureKey);
                }
                LevelData hashMapMap = featureLevelSortMap.get(parentFeatureKey);
                // The parent's LevelData is created on its first child and kept until
                // unregisterAllFeatureLevel.
                if (hashMapMap == null) {
                    hashMapMap = new LevelData();
                    featureLevelSortMap.put(parentFeatureKey, hashMapMap);
                }
                List<String> level = hashMapMap.add(courseFeature.getFeatureLevel(), courseFeature.featureKey());
                if (SUPPORT_CONFIG.isSupportViewEditLog()) {
                    LiveLog.d("ViewLevel", courseFeature.featureKey() + "(hash:" + courseFeature.hashCode() + ") level:" + courseFeature.getFeatureLevel() + " current level size:" + level.size() + " parent feature has sub feature size:" + hashMapMap.featureLevelSize());
                }
            }
        }
    }


    public void unregisterAllFeatureLevel() {
        featureLevelSortMap.clear();
    }

}
