package com.selvirix.pdc.net.json.other;

import android.content.Context;

import com.selvirix.pdc.R;
import com.selvirix.pdc.net.json.Result;

/**
 * Gson target for the code 201 reply: the curiosity text of the milestone reached.
 */
public class CuriosityResult extends Result {
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public String getMessageToShow(Context context) {
        return context.getString(R.string.error_curiosity);
    }
}
