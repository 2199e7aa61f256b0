/*
 * Minimal background-task base. execute calls onPreExecute on the caller's thread, runs
 * doInBackground on a shared thread pool, then posts the result to the main looper for
 * onPostExecute. The pool and the handler are static, so all tasks share them.
 */
package com.renvonor.shifu.global;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread and hands the result to onPostExecute on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * A cached pool starts new threads as needed and reuses idle ones, so several tasks run at
     * once rather than one after another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, nothing is posted and onPostExecute never runs for
                // this task.
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
