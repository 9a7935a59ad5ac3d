package androidx.core.app;

/**
 * JobIntentService that survives the SecurityException some devices throw when a finished job's
 * work is dequeued ("Caller no longer running"): the work queue then reads as empty.
 */
public abstract class SafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
