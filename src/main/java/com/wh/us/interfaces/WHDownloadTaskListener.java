package com.wh.us.interfaces;

/**
 * Callbacks of a WHDownloader request, each delivered on the UI thread.
 */
public interface WHDownloadTaskListener {

    void doOnPreExecute();

    void downloadDidFinish(String data);

    void doOnPostExecute(int statusCode, String data);

    /**
     * A failure reports only the status code, without any response body.
     */
    void downloadWithError(int statusCode);
}
