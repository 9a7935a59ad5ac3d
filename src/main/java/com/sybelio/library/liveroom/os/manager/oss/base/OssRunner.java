/*
 * Base for a single OSS upload job. exec() asks the attached helper to check the OSS
 * configuration, then calls execUpload() on success or execOssError() on failure. The helper must
 * be set with setHelper() before exec(); otherwise the job reports an error at once. The key joins
 * the type with the creation time in milliseconds, which tells jobs apart in logs. onDestory()
 * marks the job finished and drops the helper.
 */
package com.sybelio.library.liveroom.os.manager.oss.base;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.manager.oss.OssUploadHelper;

public abstract class OssRunner {
    private String type;
    private String key;
    protected long startTime;
    protected boolean running;
    protected boolean finished;
    protected OssUploadHelper helper;

    public OssRunner(String type) {
        this.type = type;
        this.key = type + "-" + System.currentTimeMillis();
    }

    public final void exec() {
        try {
            LiveLog.d("OssUpload " + getKey(), "exec");
            if (helper == null) {
                execOssError();
                return;
            }
            running = true;
            // Only the first exec() stamps startTime, so a re-run keeps the original start.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
                LiveLog.d("OssUpload " + getKey(), "exec startTime:" + startTime);
            }
            helper.checkOSSConfig(new OssConfigCallback() {
                @Override
                public void onSuccess() {
                    LiveLog.d("OssUpload " + getKey(), "execUpload");
                    execUpload();
                }

                @Override
                public void onFailure(Exception e) {
                    LiveLog.d("OssUpload " + getKey(), "execOssError");
                    execOssError();
                }
            });
        } catch (Throwable t) {
            // Any throwable raised while starting the check ends in execOssError() instead of
            // propagating.
            execOssError();
        }
    }

    public abstract void execUpload();

    public abstract void execOssError();

    public boolean multiple() {
        return false;
    }

    public void onDestory() {
        this.running = false;
        this.finished = true;
        this.helper = null;
    }

    public OssUploadHelper getHelper() {
        return helper;
    }

    public void setHelper(OssUploadHelper helper) {
        this.helper = helper;
    }

    public String getType() {
        return type;
    }

    public final String getKey() {
        return key;
    }

    public final boolean isRunning() {
        return running;
    }

    public final boolean isFinished() {
        return finished;
    }
}
