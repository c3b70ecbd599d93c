// Stand-in for androidx.work (not the real library, an AAR this build cannot use): enqueue runs the worker at once on the caller's thread.
package androidx.work;

import android.content.Context;

/**
 * One instance per application context. enqueue builds the worker with its
 * (Context, WorkerParameters) constructor, calls doWork, and keeps the outcome in the public
 * fields; an exception from building or running the worker is kept in lastError and counts as
 * failure.
 */
public final class WorkManager {
    private static WorkManager instance;

    private final Context appContext;

    public int runCount;
    public ListenableWorker lastWorker;
    public ListenableWorker.Result lastResult;
    public Throwable lastError;

    private WorkManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized WorkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.appContext != appContext) {
            instance = new WorkManager(appContext);
        }
        return instance;
    }

    public void enqueue(OneTimeWorkRequest request) {
        runCount++;
        lastWorker = null;
        lastError = null;
        try {
            ListenableWorker worker = request.getWorkerClass()
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(appContext, new WorkerParameters(request.getId()));
            lastWorker = worker;
            if (!(worker instanceof Worker)) {
                throw new IllegalArgumentException(
                        "this stand-in runs only Worker subclasses: " + request.getWorkerClass());
            }
            lastResult = ((Worker) worker).doWork();
        } catch (java.lang.reflect.InvocationTargetException e) {
            lastError = e.getCause();
            lastResult = ListenableWorker.Result.failure();
        } catch (Throwable e) {
            lastError = e;
            lastResult = ListenableWorker.Result.failure();
        }
    }
}
