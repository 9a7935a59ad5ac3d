package com.sybenor.sybenor.start;

import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The system runs the work the app enqueues for a job service of its own, as a device's does (Robolectric only records
 * it): it creates and binds the service, starts the job through the service's job engine, hands the job's work items
 * over as the service dequeues them, and when the last one is dequeued ends the job, unbinding and destroying the
 * service. Work enqueued while the job runs joins its queue. robolectric.properties names it.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class DeviceJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final Map<Integer, Job> running = new HashMap<>();
    private static android.app.Application runningFor;

    @Override
    @Implementation(minSdk = 26)
    public int enqueue(JobInfo info, JobWorkItem work) {
        int result = super.enqueue(info, work);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (!pkg.equals(info.getService().getPackageName())) return result;
        synchronized (running) {
            if (runningFor != RuntimeEnvironment.getApplication()) {
                running.clear();
                runningFor = RuntimeEnvironment.getApplication();
            }
            Job job = running.get(info.getId());
            if (job == null) {
                running.put(info.getId(), job = new Job(info));
                new Handler(Looper.getMainLooper()).post(job::start);
            }
            job.queue.add(work);
        }
        return result;
    }

    /** A running job: the system's side of its callback (IJobCallback) and the service it is bound to. */
    static final class Job extends IJobCallback.Stub {
        final JobInfo info;
        final ArrayDeque<JobWorkItem> queue = new ArrayDeque<>();
        ServiceController<? extends Service> service;

        Job(JobInfo info) {
            this.info = info;
        }

        void start() {
            try {
                Intent bind = new Intent().setComponent(info.getService());
                service = Robolectric.buildService(Class.forName(info.getService().getClassName()).asSubclass(Service.class), bind).create();
                IJobService engine = IJobService.Stub.asInterface(service.get().onBind(bind));
                engine.startJob(new JobParameters(this, null, info.getId(), info.getExtras(), info.getTransientExtras(), null, 0,
                        true, false, false, null, null, null));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        void end() {
            synchronized (running) {
                if (running.remove(info.getId(), this)) new Handler(Looper.getMainLooper()).post(() -> service.unbind().destroy());
            }
        }

        @Override
        public JobWorkItem dequeueWork(int jobId) {
            synchronized (running) {
                JobWorkItem work = queue.poll();
                if (work == null) end();
                return work;
            }
        }

        @Override
        public boolean completeWork(int jobId, int workId) {
            return true;
        }

        @Override
        public void jobFinished(int jobId, boolean reschedule) {
            end();
        }

        @Override
        public void acknowledgeStartMessage(int jobId, boolean ongoing) {
            if (!ongoing) end();
        }

        @Override
        public void acknowledgeStopMessage(int jobId, boolean reschedule) {
        }

        @Override
        public void acknowledgeGetTransferredDownloadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void acknowledgeGetTransferredUploadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void updateEstimatedNetworkBytes(int jobId, JobWorkItem item, long down, long up) {
        }

        @Override
        public void updateTransferredNetworkBytes(int jobId, JobWorkItem item, long down, long up) {
        }

        @Override
        public void setNotification(int jobId, int id, android.app.Notification notification, int policy) {
        }
    }
}
