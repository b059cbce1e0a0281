// Stand-in for com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility (AWS SDK for
// Android). The cloud storage cannot be reached here, so an upload stores the object under its key in
// the files directory that the stand-in school server serves at /files/ (the app's download URL),
// and a download copies it back. That directory is TEACHERAPP_FILES_DIR, else the system property
// teacherapp.files.dir, else ${java.io.tmpdir}/teacherapp-files. The bucket is not part of the path:
// the download URL already stands for the bucket. Transfers run on a background thread and report
// IN_PROGRESS, progress and COMPLETED (or onError and FAILED) to the listener on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final AmazonS3Client s3;
    private final String defaultBucket;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TransferUtility(AmazonS3Client s3, String defaultBucket) {
        this.s3 = s3;
        this.defaultBucket = defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * metadata and cannedAcl are not used in this stub, whereas the AWS SDK stores the object with
     * that content type and access control list.
     */
    public TransferObserver upload(String bucket, String key, File file, ObjectMetadata metadata,
                                   CannedAccessControlList cannedAcl) {
        if (file == null || file.isDirectory() || !file.exists()) {
            throw new IllegalArgumentException("Invalid file: " + file);
        }
        return start(file, objectFile(key));
    }

    /** Downloads the object with the given key from the default bucket into file. */
    public TransferObserver download(String key, File file) {
        if (defaultBucket == null) throw new IllegalArgumentException("TransferUtility has not been configured with a default bucket.");
        return start(objectFile(key), file);
    }

    private TransferObserver start(File from, File to) {
        TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        EXECUTOR.execute(() -> copy(observer, from, to));
        return observer;
    }

    private void copy(TransferObserver observer, File from, File to) {
        post(() -> observer.stateChanged(TransferState.IN_PROGRESS));
        try {
            if (!from.isFile()) throw new FileNotFoundException("The specified key does not exist: " + from);
            File parent = to.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) throw new IOException("Cannot create " + parent);
            long total = from.length();
            File partial = new File(to.getAbsolutePath() + ".part");
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long current = done;
                    post(() -> observer.progressChanged(current, total));
                }
            }
            if (!partial.renameTo(to)) {
                to.delete();
                if (!partial.renameTo(to)) throw new IOException("Cannot move " + partial + " to " + to);
            }
            if (total == 0) post(() -> observer.progressChanged(0, 0));
            post(() -> observer.stateChanged(TransferState.COMPLETED));
        } catch (Exception e) {
            post(() -> {
                observer.error(e);
                observer.stateChanged(TransferState.FAILED);
            });
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * A key that resolves outside the files directory, for instance one starting with a ../
     * segment, throws IllegalArgumentException here. S3 itself accepts such text as an ordinary
     * object key.
     */
    private static File objectFile(String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("Invalid key: " + key);
        File root = filesRoot();
        File file = new File(root, key);
        try {
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                throw new IllegalArgumentException("Invalid key: " + key);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid key: " + key, e);
        }
        return file;
    }

    private static File filesRoot() {
        String dir = System.getenv("TEACHERAPP_FILES_DIR");
        if (dir == null || dir.isEmpty()) dir = System.getProperty("teacherapp.files.dir");
        if (dir == null || dir.isEmpty()) dir = new File(System.getProperty("java.io.tmpdir"), "teacherapp-files").getPath();
        return new File(dir).getAbsoluteFile();
    }

    public static class Builder {
        private Context context;
        private AmazonS3Client s3;
        private String defaultBucket;

        public Builder context(Context context) {
            this.context = context != null ? context.getApplicationContext() : null;
            if (this.context == null) this.context = context;
            return this;
        }

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public Builder defaultBucket(String bucket) {
            this.defaultBucket = bucket;
            return this;
        }

        public TransferUtility build() {
            if (s3 == null) throw new IllegalArgumentException("AmazonS3 client is required please set using .s3Client(yourClient)");
            if (context == null) throw new IllegalArgumentException("Context is required please set using .context(applicationContext)");
            return new TransferUtility(s3, defaultBucket);
        }
    }
}
