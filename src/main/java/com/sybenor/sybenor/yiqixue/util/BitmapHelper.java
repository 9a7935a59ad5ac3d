/*
 * Holds bitmap sample-size math, a server environment lookup and a thread launcher.
 * roundedSampleSize turns the factor from computeSampleSize into a power of two up to 8, or into a
 * multiple of 8 above that.
 */
package com.sybenor.sybenor.yiqixue.util;

import android.graphics.BitmapFactory;

import app.urls.SettingsConfig;

import com.sybelio.utils.SharedPreferencesManager;

public class BitmapHelper
{
    /**
     * options must already carry outWidth and outHeight; -1 for either limit means that limit is
     * not applied.
     */
    public static int roundedSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels)
    {
        int initialSize = computeSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Up to 8 it rounds up to the next power of two (5 gives 8, 3 gives 4); above 8 it rounds
        // up to a multiple of 8 (13 gives 16).
        if (initialSize <= 8)
        {
            roundedSize = 1;
            while (roundedSize < initialSize)
            {
                roundedSize <<= 1;
            }
        }
        else
        {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }
    public static String getServerType(){
        String serverConfig = SettingsConfig.environment ;
        // When this returns true, a stored choice overrides the config: 0 is prod, 1 is test and
        // the default, 2 is staging, and any other value keeps the configured environment.
        if(SettingsConfig.isFeatureDisabled()){
            int serverSetting = SharedPreferencesManager.getInt("shared_preferences_set", "setting_server", 1);
            switch (serverSetting) {
                case 2 :
                    serverConfig = "staging" ;
                    break ;
                case 0 :
                    serverConfig = "prod" ;
                    break ;
                case 1 :
                    serverConfig = "test" ;
                    break ;
            }
        }
        return serverConfig ;
    }

    public static void runInBackground(String taskName, String message, Runnable job) {
        // Each call starts a new thread that runs job; there is no pooling.
        new Thread(new JobRunnable(job)).start();
    }

    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels)
    {
        double w = options.outWidth;
        double h = options.outHeight;

        // Smallest factor that keeps the decoded pixel count within maxNumOfPixels: 4000x3000 with
        // 1,000,000 gives ceil(3.46) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // Largest factor that keeps both sides at least minSideLength: 500 gives min(8, 6) = 6,
        // and 128 when unbounded.
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        if (upperBound < lowerBound)
        {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1))
        {
            return 1;
        }
        else if (minSideLength == -1)
        {
            return lowerBound;
        }
        else
        {
            // When both limits apply, the largest factor in range wins: 6 in the example, which
            // the caller rounds to 8.
            return upperBound;
        }
    }
    private static class JobRunnable implements Runnable {
        private final Runnable job;

        public JobRunnable(Runnable job) {
            this.job = job;
        }

        @Override
        public void run() {
            job.run();
        }
    }
}
