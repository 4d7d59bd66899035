/*
 * Turns failed data transfer outcomes into error dialogs on the given activity. Each method calls
 * DialogUtil with the same close listener and goBackOnClosed flag captured at construction, and
 * onErrorComm chooses its dialog by checking connectivity.
 */
package com.selvirix.pdc.net;

import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.util.NetworkUtil;

/**
 * This class is responsible of informing users when the data transfer has been not succesful
 */
public class OnErrorDataTransferListener {

    private FragmentActivity activity;
    private OnErrorDialogClosedListener onErrorDialogClosedListener;
    /**
     * Passed unchanged to every dialog; DialogUtil decides what happens on close.
     */
    private boolean goBackOnClosed;

    public OnErrorDataTransferListener(FragmentActivity activity, OnErrorDialogClosedListener onErrorDialogClosedListener, boolean goBackOnClosed) {
        this.activity = activity;
        this.onErrorDialogClosedListener = onErrorDialogClosedListener;
        this.goBackOnClosed = goBackOnClosed;
    }

    public void onErrorNoDataInServer(int noDataTextsArrayResId) {
        DialogUtil.showDialogErrorNoDataInServer(noDataTextsArrayResId, activity, onErrorDialogClosedListener, goBackOnClosed);
    }

    public void onErrorUnknownInServer() {
        DialogUtil.showDialogErrorUnknownInServer(activity, onErrorDialogClosedListener, goBackOnClosed);
    }

    public void onErrorCrcOrDecodingInClient() {
        DialogUtil.showDialogErrorCrcOrDecodingInClient(activity, onErrorDialogClosedListener, goBackOnClosed);
    }

    /**
     * Connectivity is checked at call time: with no internet the no-connection dialog is shown,
     * otherwise an unknown-cause communication dialog.
     */
    public void onErrorComm() {
        if (!NetworkUtil.hasInternet(activity.getApplicationContext())) {
            DialogUtil.showDialogErrorNoClientConn(activity, onErrorDialogClosedListener, goBackOnClosed);
        } else {
            DialogUtil.showDialogErrorCommUnknownCause(activity, onErrorDialogClosedListener, goBackOnClosed);
        }
    }


}
