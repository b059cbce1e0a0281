/*
 * Runs one HTTP download off the UI thread while a horizontal progress dialog blocks the screen.
 * AsyncTask runs onPreExecute first, so progressDialog exists before doInBackground publishes any
 * percentage to onProgressUpdate. onPostExecute or onCancelled then closes the dialog through
 * dismissDialog. doInBackground returns the file name only when the body was read to its end with
 * no cancellation or exception, and null otherwise; onPostExecute checks for that null before
 * calling back.
 */
package com.sollavik.teacherapp.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sollavik.teacherapp.application.Campus360App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into Campus360App's rootPath under the given file name, showing a progress
 * dialog meanwhile. On success the callback receives the file name (relative to rootPath); on
 * failure or cancellation the partial file is removed and the callback is not called.
 */
public class FileDownloadTask extends AsyncTask<String, Integer, String> {

    public interface DownloadCallback {
        void onDownloadComplete(String fileName);
    }

    private final Context context;
    private final String fileName;
    private final DownloadCallback callback;
    private ProgressDialog progressDialog;

    public FileDownloadTask(Context context, String fileName, DownloadCallback callback) {
        this.context = context;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only urls[0] is read. The target is resolved before the try so that the catch block can
        // delete a partial file.
        File target = new File(Campus360App.getInstance().rootPath, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.connect();
            // A reply other than 200 returns before the target is opened, so no file is written in
            // that case.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("FileDownloadTask", "HTTP " + connection.getResponseCode() + " for " + urls[0]);
                return null;
            }
            // getContentLength gives -1 when the server sends no length; then no progress is
            // published and the bar stays at 0.
            int length = connection.getContentLength();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    // Checked before the chunk just read is written, so a cancelled download stops
                    // within one 8192-byte buffer and that chunk is dropped.
                    if (isCancelled()) {
                        break;
                    }
                    total += count;
                    if (length > 0) {
                        // total is a long, so total * 100 cannot overflow int on large files; for
                        // example, 4096 of 8192 bytes gives 50.
                        publishProgress((int) (total * 100 / length));
                    }
                    output.write(buffer, 0, count);
                }
            }
            // Runs after try-with-resources has closed the output stream, so the partial file is
            // no longer open when it is deleted.
            if (isCancelled()) {
                target.delete();
                return null;
            }
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            target.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        dismissDialog();
        // callback may be null, in which case a successful download only closes the dialog.
        if (result != null && callback != null) {
            callback.onDownloadComplete(result);
        }
    }

    /**
     * Both finishing paths call this; the isShowing check skips a dialog that is already gone.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
