/*
 * Turns failed request outcomes into error dialogs on the given activity, always through
 * DialogUtil with the close listener and goBackOnClosed flag captured at construction. Some
 * methods pick a dialog by checking device state when they are called: onErrorComm checks internet
 * access and onErrorStoringDataLocally checks free internal storage. The two missing-data methods
 * reuse the generic no-data dialog with fixed text resources.
 */
package com.selvirix.pdc.net;

import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.R;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.util.NetworkUtil;
import com.selvirix.pdc.util.SystemUtil;

/**
 * This class is responsible of informing users when the data transfer has been not successful
 */
public class OnErrorRequestListener {


    private FragmentActivity activity;
    private OnErrorDialogClosedListener onErrorDialogClosedListener;

    private boolean goBackOnClosed;


    public OnErrorRequestListener(FragmentActivity activity, OnErrorDialogClosedListener onErrorDialogClosedListener, boolean goBackOnClosed) {
        this.activity = activity;
        this.onErrorDialogClosedListener = onErrorDialogClosedListener;
        this.goBackOnClosed = goBackOnClosed;
    }

    /**
     * Same dialog as onErrorNoDataInServer, with the installation uuid text array chosen here
     * rather than by the caller.
     */
    public void onErrorNoInstallationUuidInServer() {
        DialogUtil.showDialogErrorNoDataInServer(R.array.dialog_error_no_installation_uuid_in_server, activity, onErrorDialogClosedListener, goBackOnClosed);

    }

    /**
     * Same as above, but with the username text array.
     */
    public void onErrorNoUserNameInServer() {
        DialogUtil.showDialogErrorNoDataInServer(R.array.dialog_error_no_username_in_server, activity, onErrorDialogClosedListener, goBackOnClosed);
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
     * With no internet at call time the no-connection dialog is shown; otherwise the communication
     * error is reported as having an unknown cause.
     */
    public void onErrorComm() {
        if (!NetworkUtil.hasInternet(activity.getApplicationContext())) {
            DialogUtil.showDialogErrorNoClientConn(activity, onErrorDialogClosedListener, goBackOnClosed);
        } else {
            DialogUtil.showDialogErrorCommUnknownCause(activity, onErrorDialogClosedListener, goBackOnClosed);
        }
    }

    /**
     * The low-storage dialog appears only when SystemUtil reports low internal storage; any other
     * local save failure gets the unknown-cause dialog.
     */
    public void onErrorStoringDataLocally() {
        if (SystemUtil.isInternalStorageLow()) {
            DialogUtil.showDialogErrorSavingInDBLowStorage(activity, onErrorDialogClosedListener, goBackOnClosed);
        } else {
            DialogUtil.showDialogErrorSavingInDBUnkownCause(activity, onErrorDialogClosedListener, goBackOnClosed);
        }

    }
}
