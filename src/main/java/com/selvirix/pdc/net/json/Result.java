package com.selvirix.pdc.net.json;

import android.content.Context;

/**
 * Outcome filled by Gson from a server reply. Field names are the JSON keys; errorCode 0 means
 * success.
 */
public abstract class Result {
    protected int errorCode;

    public boolean isOk() {
        return errorCode == 0;
    }

    public abstract String getMessageToShow(Context context);
}
