// Stand-in for androidx.work (not the real library, an AAR this build cannot use): a worker whose doWork WorkManager calls directly.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
