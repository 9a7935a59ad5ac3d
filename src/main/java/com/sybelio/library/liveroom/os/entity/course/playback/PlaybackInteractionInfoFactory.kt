/*
 * Routes playback interaction data to per-type loaders and keeps the interaction tags for one
 * recording. init registers each loader under every key it reports, filling a parse map, a convert
 * map and a title map. parseInterJSON then walks a JSON object's keys and passes each matching
 * array to its loader through loadData. Separately, cacheInterInfo collects InterInfo rows whose
 * type and op qualify, and findAllTagInfo turns them back into AbstractPlaybackInfo objects
 * through the same loaders. Callers usually share the lazily created default instance, so init
 * must run before parsing or converting; onDestroy empties the loader maps and the cache.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackAfterPraiseInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackBeforePraiseInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackContractSignUpRewardInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackContractSignUpStartInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackGroupPKInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackLotteryInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackLuckyBagPublishinfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackRedPacketInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackRedRainInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackRewardEveryoneInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSmallAfterPraiseInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSpeaktogetherInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackInfo
import com.sybelio.library.liveroom.os.entity.course.playback.loader.BasePlaybackInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackAfterPraiseInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackBarrageControlInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackBeforePraiseInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackContractSignUpRewardLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackContractSignUpStartLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackCoursewareInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackEncourageGroupInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackExaminationInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackGestureInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackGroupPKInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackHandingCollectionInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackInteractiveQuestionInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackLotteryInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackLuckyBagPublishLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackNewAdvLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackNewGroupPKInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackNobookInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackNoteDisplayInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackOpenMouseInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackPhotoWallInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackPraiseGroupInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackPraiseInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackPraiseStudentInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackReadSentenceInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackRedPacketInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackRedRainInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackRewardEveryoneInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackRewardInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackSmallAfterPraiseInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackSmallAutoPKInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackSmallPKInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackSpeakAudioInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackSpeaktogetherInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackStageInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackVoiceInfoLoader
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackVoteInfoLoader
import org.json.JSONObject
import kotlin.jvm.JvmStatic

class PlaybackInteractionInfoFactory {

    /**
     * Interaction types that cacheInterInfo accepts in every layout; filled in the init block.
     */
    val types: MutableList<String> = ArrayList()
    /**
     * Further types accepted only when LiveCourseGlobalConfig.isThreeScreen is true.
     */
    val types_three: MutableList<String> = ArrayList()
    /**
     * Data key to loader, used by loadData and getParseLoader; after init it holds the same
     * entries as COVERT_LOADERS.
     */
    private val PARSE_LOADERS: MutableMap<String, BasePlaybackInfoLoader<out AbstractPlaybackInfo>> = HashMap()
    /**
     * InterInfo.infoType to loader, used by covertInterInfo to rebuild a tag object from a cached
     * row.
     */
    private val COVERT_LOADERS: MutableMap<String, BasePlaybackInfoLoader<out AbstractPlaybackInfo>> = HashMap()
    /**
     * infoType to title text, merged from every loader's titles(); when two loaders report the
     * same key, the later one's title is kept.
     */
    private val TITLE_LOADERS: MutableMap<String, String> = HashMap()
    /**
     * 本场录像所有的互动标签信息
     */
    val caches: MutableList<InterInfo> = ArrayList()

    companion object {

        private const val TAG = "PlaybackInteractionInfoFactory"

        /**
         * object类的懒加载：使用对象必须是kotlin的单例机制
         */
        @JvmStatic
        val default: PlaybackInteractionInfoFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED, {
            // Created once, on first access, under a lock; every user of default shares its lists,
            // maps and cache.
            PlaybackInteractionInfoFactory()
        })

    }


    init {
        types.add("vote_info")
        types.add("courseware_exercise_info")
        types.add("examination_info")
        types.add("voice_info")
        types.add(PlaybackSpeaktogetherInfo.KEY) // 朗读
        types.add("readsentence_info")
        types.add("nobook_info")
        types.add(PlaybackLuckyBagPublishinfo.KEY)

        types_three.add(PlaybackRewardEveryoneInfo.KEY)
        types_three.add(PlaybackRedPacketInfo.KEY)
        types_three.add(PlaybackRedRainInfo.KEY)
        types_three.add(PlaybackLotteryInfo.KEY)
        types_three.add(PlaybackAfterPraiseInfo.KEY)
        types_three.add(PlaybackSmallAfterPraiseInfo.KEY)
        types_three.add(PlaybackBeforePraiseInfo.KEY)
        // This is the group PK stop key, not its result key, so only PK stop rows can become
        // cached tags.
        types_three.add(PlaybackGroupPKInfo.STOP_KEY)
        types_three.add(PlaybackContractSignUpRewardInfo.KEY)
        types_three.add(PlaybackContractSignUpStartInfo.KEY)
        types_three.add("video_speech_start") //演讲
        types_three.add("handwriting_collect_start") //作业收集
        types_three.add("interactive_question_start") //实时答疑
        types_three.add("note_display_start") //笔记展示

    }

    /**
     * 缓存互动
     */
    fun cacheInterInfo(info: InterInfo) {
        // A row is cached only if its infoType is in an accepted list and op is 0 or 1. A
        // "vote_info" row with op 1 is cached in either layout, a "video_speech_start" row with op
        // 0 is cached only in three-screen mode, and a row with op 2 is never cached.
        if (LiveCourseGlobalConfig.isThreeScreen) {
            if (types.contains(info.infoType) || types_three.contains(info.infoType)) {
                if (info.op == 0 || info.op == 1) {
                    // Nothing checks for duplicates, so the same row passed twice is stored twice.
                    caches.add(info)
                }
            }
        } else {
            if (types.contains(info.infoType)) {
                if (info.op == 0 || info.op == 1) {
                    caches.add(info)
                }
            }
        }
    }

    /**
     * 缓存的标签数量
     */
    fun countTag(): Int {
        // Counts every cached row, including rows with no convert loader, so it can exceed the
        // size of findAllTagInfo's result.
        return caches.count()

    }

    /**
     * 转化缓存的标签信息
     */
    fun covertInterInfo(interInfo: InterInfo): AbstractPlaybackInfo? {
        // Returns null when no loader is registered for the type, for example before init or after
        // onDestroy.
        val loader = COVERT_LOADERS[interInfo.infoType]
        return loader?.covertInterInfo(interInfo)
    }


    /**
     * 转化缓存的标签信息
     */
    fun findAllTagInfo(): List<AbstractPlaybackInfo> {
        // Keeps cache order and drops rows that covertInterInfo cannot convert.
        val result: MutableList<AbstractPlaybackInfo> = mutableListOf()
        for (info in caches) {
            val data = covertInterInfo(info)
            data?.let {
                result.add(it)
            }

        }
        return result
    }


    /**
     * 获取对应数据键的解析加载器
     */
    fun getParseLoader(saveKey: String): BasePlaybackInfoLoader<out AbstractPlaybackInfo>? {
        // Null when the key has no loader or the maps have been cleared.
        return PARSE_LOADERS[saveKey]
    }


    /**
     * Returns the display title a loader declared for this type, or null when none did.
     */
    fun getTitleInfo(infoType: String): String? {
        return TITLE_LOADERS[infoType]
    }

    /**
     * 初始化互动
     */
    fun init() {
        // Each call builds fresh loader instances, so calling init again replaces the previously
        // registered loader objects with new ones.
        val loaders = listOf( // 普通互动数据
                PlaybackCoursewareInfoLoader(), //课件
                PlaybackExaminationInfoLoader(),
                PlaybackGestureInfoLoader(),
                PlaybackNobookInfoLoader(),
                PlaybackOpenMouseInfoLoader(), //开口
                PlaybackReadSentenceInfoLoader(), //跟读
                PlaybackVoiceInfoLoader(), //语音
                PlaybackVoteInfoLoader(), //投票
                PlaybackRedRainInfoLoader(), //红包雨
                PlaybackSpeaktogetherInfoLoader(), //朗读
                PlaybackRedPacketInfoLoader(), //红包
                PlaybackRewardEveryoneInfoLoader(), //全员奖励
                PlaybackRewardInfoLoader(), //奖励
                PlaybackAfterPraiseInfoLoader(), //课后点赞数
                PlaybackSmallAfterPraiseInfoLoader(),
                PlaybackBeforePraiseInfoLoader(), //课前点赞数
                PlaybackPraiseInfoLoader(), //点赞数
                PlaybackPraiseGroupInfoLoader(), //小组点赞数
                PlaybackPraiseStudentInfoLoader(), //个人点赞数
                PlaybackEncourageGroupInfoLoader(), //鼓励小组
                PlaybackSmallPKInfoLoader(), //PK
                PlaybackGroupPKInfoLoader(), //PK
                PlaybackStageInfoLoader(),
                PlaybackLotteryInfoLoader(), //抽奖
                PlaybackPhotoWallInfoLoader(), //照片墙
                PlaybackLuckyBagPublishLoader(),
                PlaybackBarrageControlInfoLoader(), //弹幕
                PlaybackNewGroupPKInfoLoader(), //新版组PK
                PlaybackContractSignUpStartLoader(),
                PlaybackContractSignUpRewardLoader(),
                PlaybackSmallAutoPKInfoLoader(),
                PlaybackNewAdvLoader(),//广告
                PlaybackSpeakAudioInfoLoader(),//语音对话
                PlaybackHandingCollectionInfoLoader(),//作业收集
                PlaybackInteractiveQuestionInfoLoader(), //实时答疑
                PlaybackNoteDisplayInfoLoader() //笔记展示

        )
        // Every key a loader reports points to that same loader in both maps; if two loaders
        // report one key, the loader later in this list wins.
        for (loader in loaders) {
            loader.keys().forEach { key ->
                COVERT_LOADERS[key] = loader
                PARSE_LOADERS[key] = loader
            }
            TITLE_LOADERS.putAll(loader.titles())
        }
    }

    /**
     * 载入数据
     */
    fun loadData(jsonObject: JSONObject?, version: Int, dataKey: String) {
        // Keys with no registered loader are ignored, so parseInterJSON can pass every key of the
        // object without filtering.
        if (PARSE_LOADERS.containsKey(dataKey)) {
            // The lucky-bag entry is an object whose array sits under "data", while every other
            // key maps straight to an array. A missing or non-array value yields null, which is
            // passed to the loader unchanged.
            val array = if (dataKey == PlaybackLuckyBagPublishinfo.KEY) {
                jsonObject?.optJSONObject(dataKey)?.optJSONArray("data")
            } else {
                jsonObject?.optJSONArray(dataKey)
            }
            PARSE_LOADERS[dataKey]?.let { loader ->
                if (loader.checkLoader(version)) {
                    // An error from one loader is printed and swallowed, so the remaining keys in
                    // parseInterJSON still load.
                    try {
                        loader.parseJSON(dataKey, array)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    // 清空已注册的加载器和缓存
    fun onDestroy() {
        // TITLE_LOADERS is not cleared, so getTitleInfo still answers afterwards, while loadData,
        // getParseLoader and covertInterInfo find nothing until init runs again.
        PARSE_LOADERS.clear()
        COVERT_LOADERS.clear()
        caches.clear()
    }

    fun parseInterJSON(jsonObject: JSONObject, version: Int) {
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val dataKey = keys.next()
            // 跳过小组pk结果，最后再载入
            if (PlaybackGroupPKInfo.RESULT_KEY != dataKey) {
                loadData(jsonObject, version, dataKey)
            }
        }
        // The group PK result is parsed after all other keys, wherever it sits in the object. This
        // call runs even when the key is absent, in which case a registered loader whose
        // checkLoader passes receives a null array.
        loadData(jsonObject, version, PlaybackGroupPKInfo.RESULT_KEY)
    }


}
