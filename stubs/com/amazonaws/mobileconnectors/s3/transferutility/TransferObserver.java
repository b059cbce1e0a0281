// Stand-in for com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver (AWS SDK for
// Android): follows one transfer; its listener is called on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int id;
    private volatile TransferListener listener;
    private volatile TransferState state = TransferState.WAITING;

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public TransferState getState() {
        return state;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    // The calls below run on the main thread (posted by TransferUtility).

    void stateChanged(TransferState newState) {
        state = newState;
        TransferListener l = listener;
        if (l != null) l.onStateChanged(id, newState);
    }

    void progressChanged(long bytesCurrent, long bytesTotal) {
        TransferListener l = listener;
        if (l != null) l.onProgressChanged(id, bytesCurrent, bytesTotal);
    }

    void error(Exception ex) {
        TransferListener l = listener;
        if (l != null) l.onError(id, ex);
    }
}
