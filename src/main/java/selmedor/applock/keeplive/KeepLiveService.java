/*
 * Keeps the lock app's process being woken by JobScheduler. scheduleKeepAlive registers job id 10
 * against this service and persists it across reboots. Below Android N the job repeats itself
 * periodically. From N on it is a one-shot job with a minimum latency, so onStartJob schedules it
 * again each time it runs, forming a chain.
 */
package selmedor.applock.keeplive;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import lib.Logger;

public class KeepLiveService extends JobService {


    public static void scheduleKeepAlive(Context context) {
        JobScheduler js = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        // The job id is fixed at 10, so scheduling again replaces the pending job instead of
        // adding another.
        JobInfo.Builder builder = new JobInfo.Builder(10, new ComponentName(context.getPackageName(), KeepLiveService
                .class.getName()))
                .setPersisted(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            builder.setPeriodic(1000);
        } else {
            builder.setMinimumLatency(1000);
        }
        if (js != null) {
            js.schedule(builder.build());
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.info("KeepLiveService", "start job schedule");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            scheduleKeepAlive(this);
        }
        // Returning false tells JobScheduler the work is already done, so no jobFinished call is
        // expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
