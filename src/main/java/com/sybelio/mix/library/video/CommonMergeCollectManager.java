/*
 * Runs a three-stage chain that turns recorded audio plus a video into one MP4. mergePcmToMp4
 * gives the shared PCM mixer the background audio, the recordings, their offsets and their data
 * times, and has it write mixed PCM to the compose path. When mixing succeeds, the soft or hard
 * encoder converts that PCM to an AAC file at a derived path. When encoding succeeds,
 * mergeAacToMp4 muxes the AAC with the input video into the output path. Each failure reaches the
 * one registered listener with a stage prefix, and initMergeMp4Params and setInitDataTimeMs must
 * run before mergePcmToMp4.
 */
package com.sybelio.mix.library.video;

import com.sybelio.mix.library.util.CommonFileUtil;
import com.sybelio.mix.library.util.CommonTimerUtil;

import java.util.List;

/**
 * 视频合成管理
 */

public class CommonMergeCollectManager {
    /**
     * Each prefix is put before the error text of one stage, so a listener reading composeFail can
     * tell whether muxing, mixing, hard encoding or soft encoding failed.
     */
    public static final String MERGE_MP4_ERROR_INFO = "合成视频错误:";
    public static final String MERGE_PCM_ERROR_INFO = "音频混音错误:";
    public static final String MERGE_AAC_ERROR_INFO = "硬解码-音频pcm转换AAC错误:";
    public static final String MERGE_AAC_ERROR_INFO_SOFT = "软解码-音频pcm转换AAC错误:";
    /**
     * Read only when mixing succeeds, so a change made before that moment still picks the encoder
     * for the current run.
     */
    private boolean isSoftDecode = true;//是否使用软解码(默认true)

    /**
     * One field shared by all stages: each stage resets it at its start, so each timing log
     * measures only its own stage.
     */
    private long currentStartTime = 0;
    //合成结果监听接口
    private CommonMergeCollectInterface mMergeCollectInterface;
    //单例实例
    private static CommonMergeCollectManager mCommonAudioCodecMp4;
    //背景音频文件
    private String mAudioBgFilePath;
    //学生录音音频列表
    private List<String> mAudioFilePaths;
    private List<Integer> mAudioDataTimeMS;
    //学生录音音频合并后的音频
    private String mcomposeAudioFilePath;
    private String mCurrentOutputPcmToAAc;
    //学生录音音频列表时间偏移列表
    private List<Integer> mAudioOffSets;
    //需要和音频合成的视频
    private String mVideoPath;
    //输出文件-MP4格式路径
    private String mOutputVideoMergePath;

    private String mCurrentOutputM4a;


    /**
     * Creates the instance on first call and returns that same object afterwards, so every caller
     * shares the configured paths, flags and listener.
     */
    public static CommonMergeCollectManager getInstance() {
        if (mCommonAudioCodecMp4 == null) {
            mCommonAudioCodecMp4 = new CommonMergeCollectManager();
        }
        return mCommonAudioCodecMp4;
    }

    /**
     * Stored by reference and handed to the mixer only when mergePcmToMp4 runs, so it must be set
     * before that call.
     */
    public void setInitDataTimeMs(List<Integer> audioDataTimeMs) {
        this.mAudioDataTimeMS = audioDataTimeMs;
    }

    public void deleteAllFile() {
    }

    /**
     * 获取合成后音频文件地址-aac
     */
    public String getaacPath() {
        // Stays null until mergeHardPcmToAAc or mergeLibmadPcmToAAc has run and set the derived
        // AAC path.
        return mCurrentOutputPcmToAAc;
    }

    public void setCommonMergeCollectListener(CommonMergeCollectInterface mergeCollectInterface) {
        this.mMergeCollectInterface = mergeCollectInterface;
    }

    /**
     * 初始化合成视频所需要的信息
     *
     * @param audioBgFilePath        背景音频
     * @param audioFilePaths         学生录音地址列表
     * @param audioOffSets           学生录音时间偏移列表(控制学生录音音频插到背景音频对应的位置)
     * @param composeAudioFilePath   合成后音频地址
     * @param inputVideoFilePath     需要和音频合成的视频
     * @param outputVideoMergePath   合成后视频文件地址
     */
    public void initMergeMp4Params(String audioBgFilePath, List<String> audioFilePaths, List<Integer> audioOffSets, String composeAudioFilePath, String inputVideoFilePath, String outputVideoMergePath) {
        // Plain reference assignments: the lists are not copied, so changing them later changes
        // what the next merge uses.
        mAudioBgFilePath = audioBgFilePath;
        mAudioFilePaths = audioFilePaths;
        mcomposeAudioFilePath = composeAudioFilePath;
        mAudioOffSets = audioOffSets;
        mVideoPath = inputVideoFilePath;
        mOutputVideoMergePath = outputVideoMergePath;
    }


    public void setSoftDecode(boolean isSoftDecode) {
        this.isSoftDecode = isSoftDecode;
    }

    public boolean isSoftDecode() {
        return isSoftDecode;
    }

    /**
     * 音频pcm格式转换成aac格式后和视频合成mp4
     *
     * @param currentOutputPcmToAAc aac文件地址
     */
    private void mergeAacToMp4(String currentOutputPcmToAAc) {
        currentStartTime = System.currentTimeMillis();
        // Replaces any listener left on the shared codec instance by an earlier call, so only this
        // handler gets the result.
        CommonAudioCodecMp4.getInstance().setOnCompleteListener(new CommonAudioCodecMp4.ComposeAudioMergeInterface() {
            @Override
            public void composeFail(String errorMsg) {
                String resultMsg = MERGE_MP4_ERROR_INFO + errorMsg;
                if (null != mMergeCollectInterface) {
                    mMergeCollectInterface.composeFail(resultMsg);
                }
            }

            @Override
            public void composeSuccess() {
                if (null != mMergeCollectInterface) {
                    // The stage time is logged only when a listener is registered, because this
                    // whole success branch is skipped without one.
                    CommonTimerUtil.getDistanceTime(currentStartTime, "mergeAacToMp4");
                    mMergeCollectInterface.composeSuccess();
                    deleteAllFile();
                }

            }
        });
        // The listener is registered before this call so that any completion the codec reports
        // reaches the handler above.
        CommonAudioCodecMp4.getInstance().mergeAacAndMp4(currentOutputPcmToAAc, mVideoPath, mOutputVideoMergePath);
    }

    /**
     * m4a格式音频和视频合成mp4
     *
     * @param currentOutputM4a m4a文件地址
     */
    private void mergeM4aToMp4(String currentOutputM4a) {
        CommonAudioCodecMp4.getInstance().setOnCompleteListener(new CommonAudioCodecMp4.ComposeAudioMergeInterface() {
            @Override
            public void composeFail(String errorMsg) {
                String resultMsg = MERGE_MP4_ERROR_INFO + errorMsg;
                if (null != mMergeCollectInterface) {
                    mMergeCollectInterface.composeFail(resultMsg);
                }
            }

            @Override
            public void composeSuccess() {
                if (null != mMergeCollectInterface) {
                    mMergeCollectInterface.composeSuccess();
                    deleteAllFile();
                }
            }
        });
        CommonAudioCodecMp4.getInstance().mergeM4aAndMp4(currentOutputM4a, mVideoPath, mOutputVideoMergePath);
    }

    /**
     * 混音生成pcm，转换成aac后和视频合成mp4
     */
    public void mergePcmToMp4() {
        // All mixer inputs are set on the shared mixer before composeMixAudio starts, since the
        // mixer reads them from its own state.
        CommonAudioCodecPcmMixer.getInstance().setAudioFilePath(mAudioBgFilePath, mAudioFilePaths, mcomposeAudioFilePath);
        CommonAudioCodecPcmMixer.getInstance().setAudioOffSetsMs(mAudioOffSets);
        CommonAudioCodecPcmMixer.getInstance().setInitDataTimeMs(mAudioDataTimeMS);
        currentStartTime = System.currentTimeMillis();
        CommonAudioCodecPcmMixer.getInstance().composeMixAudio(true, new ComposeAudioMixInterface() {
            @Override
            public void composeFail(String errorMsg) {
                if (null != mMergeCollectInterface) {
                    String resultMsg = MERGE_PCM_ERROR_INFO + errorMsg;
                    mMergeCollectInterface.composeFail(resultMsg);
                }
            }

            @Override
            public void composeSuccess() {
                CommonTimerUtil.getDistanceTime(currentStartTime, "composeMixAudio");
                // A successful mix starts the chosen encoder, and that encoder's success in turn
                // starts the MP4 mux.
                if (isSoftDecode()) {
                    mergeLibmadPcmToAAc();//pcm转AAC-软解码
                } else {
                    mergeHardPcmToAAc();//pcm转AAC-硬解码
                }
            }

            // Progress reports from the mixer are dropped and never forwarded to the listener.
            @Override
            public void updateComposeProgress(int percent) {

            }
        });
    }

    private String getAacOutputPath() {
        String path = mcomposeAudioFilePath.replace(".pcm", ".aac");
        // String.replace returns an equal string when ".pcm" is absent, and that equality is the
        // test for "nothing replaced"; for example "/x/mix.raw" becomes "/x/mix.raw.aac".
        return path.equals(mcomposeAudioFilePath) ? mcomposeAudioFilePath + ".aac" : path;
    }

    /**
     * pcm转AAC-硬解码
     */
    public void mergeHardPcmToAAc() {
        currentStartTime = System.currentTimeMillis();
        // The output path is the mixed PCM path with every ".pcm" replaced, so "/x/mix.pcm"
        // becomes "/x/mix.aac". A path without ".pcm" gets ".aac" appended, so the delete below
        // never removes the mixed PCM.
        mCurrentOutputPcmToAAc = getAacOutputPath();//步骤一：将合成后pcm转换成aac
        // The mixed PCM file is the encoder's input, and the derived AAC path is its output.
        CommonAudioCodecPcmToAcc.getInstance().setIOFilePath(mcomposeAudioFilePath, mCurrentOutputPcmToAAc);
        // The encoder is given the path first and any old AAC file there is deleted next, so a
        // file left from an earlier run cannot be passed on as a result.
        CommonFileUtil.deleteFile(mCurrentOutputPcmToAAc);//清空之前的文件
        CommonAudioCodecPcmToAcc.getInstance().setOnCompleteListener(new CommonAudioCodecPcmToAcc.OnCompleteListener() {
            @Override
            public void completedStatus(boolean status, String errorMsg) {
                if (status) {
                    CommonTimerUtil.getDistanceTime(currentStartTime, "mergeHardPcmToAAc");
                    mergeAacToMp4(mCurrentOutputPcmToAAc);//将视频和aac合成MP4
                } else {
                    if (null != mMergeCollectInterface) {
                        String resultMsg = MERGE_AAC_ERROR_INFO + errorMsg;
                        mMergeCollectInterface.composeFail(resultMsg);
                    }
                }
            }
        });
        CommonAudioCodecPcmToAcc.getInstance().startAsync();
    }

    /**
     * pcm转AAC-软解码
     */
    public void mergeLibmadPcmToAAc() {
        currentStartTime = System.currentTimeMillis();
        mCurrentOutputPcmToAAc = getAacOutputPath();//步骤一：将合成后pcm转换成aac
        // Same input and output paths as the hard path, so both encoders write to the same AAC
        // location.
        CommonlibmadPcmToAac.getInstance().setIOFilePath(mcomposeAudioFilePath, mCurrentOutputPcmToAAc);
        CommonFileUtil.deleteFile(mCurrentOutputPcmToAAc);//清空之前的文件
        CommonlibmadPcmToAac.getInstance().setOnCompleteListener(new CommonlibmadPcmToAac.OnCompleteListener() {
            @Override
            public void completedStatus(boolean status, String errorMsg) {
                if (status) {
                    CommonTimerUtil.getDistanceTime(currentStartTime, "mergeLibmadPcmToAAc");
                    mergeAacToMp4(mCurrentOutputPcmToAAc);//将视频和aac合成MP4
                } else {
                    if (null != mMergeCollectInterface) {
                        String resultMsg = MERGE_AAC_ERROR_INFO_SOFT + errorMsg;
                        mMergeCollectInterface.composeFail(resultMsg);
                    }
                }
            }
        });
        // Runs encodeToAAC on a new thread, so the callback above, and the mux it starts, run on
        // that thread rather than the caller's.
        CommonlibmadPcmToAac.getInstance().startAsync();
    }


    /**
     * composeFail receives the stage prefix followed by the underlying error text.
     */
    public interface CommonMergeCollectInterface {
        void composeSuccess();

        void composeFail(String errorMsg);
    }

}
