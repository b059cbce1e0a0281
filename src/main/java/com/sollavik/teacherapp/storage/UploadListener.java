/*
 * Callbacks for an upload's success, error and progress, each tagged with its operation id.
 */
package com.sollavik.teacherapp.storage;

public interface UploadListener {
    void onSuccess(int operationId, String cdnUrl);

    void onError(int operationId, Exception exception);
    
    void onProgress(int operationId, int progress);
}
