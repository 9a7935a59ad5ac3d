// Stand-in, written for this app, for the SafeJobIntentService it used (not part of AndroidX): a
// JobIntentService whose taking of the next work item survives the SecurityException some Android 8 devices
// throw there (the job then simply ends). It sits in androidx.core.app to reach that package-private step.
package androidx.core.app;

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
