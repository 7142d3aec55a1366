package com.evveno.o2o.delivery.rn.exceptionhandler;

import android.os.AsyncTask;

import com.evveno.o2o.delivery.common.UrlConstant;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上报崩溃日志: posts the log text and empties the log only after a successful answer, so a failed
 * upload is tried again on the next start.
 */
public class PostExceptionMessage extends AsyncTask<String, Void, Boolean> {
    private ExceptionHandler exceptionHandler;

    public PostExceptionMessage(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    protected Boolean doInBackground(String... messages) {
        // Only messages[0] is sent, so execute() needs at least one string. The log text goes out
        // unchanged as UTF-8 plain text.
        Request request = new Request.Builder()
                .url(UrlConstant.REPORTS_CRASHES_URL)
                .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), messages[0]))
                .build();
        // The response is closed on every path. Any non-2xx status counts as a failure, just like
        // an IOException.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        // Runs on the main thread. A false result keeps the log for the next start.
        if (sent) {
            exceptionHandler.clearExceptionMsg();
        }
    }
}
