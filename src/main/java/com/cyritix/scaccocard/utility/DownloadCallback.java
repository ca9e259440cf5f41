package com.cyritix.scaccocard.utility;

import android.net.NetworkInfo;

/*
 * Callback interface through which a download task reports
 * its progress and its result.
 */

public interface DownloadCallback<T> {
    interface Progress {
        int ERROR = -1;
        int CONNECT_SUCCESS = 0;
        int GET_INPUT_STREAM_SUCCESS = 1;
        int PROCESS_INPUT_STREAM_IN_PROGRESS = 2;
        int PROCESS_INPUT_STREAM_SUCCESS = 3;
    }

	/**
     *
     * Indicate that the download has finished
     */
    void finishDownloading();
    

    void onProgressUpdate(int progressCode, int percentComplete);
    

    NetworkInfo getActiveNetworkInfo();

    
    /**
     * Delivers the downloaded result
     *
     */
    void updateFromDownload(T result);

}
