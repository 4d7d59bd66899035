/*
 * Holds one action bar button's icon asset resource id, the command run on its click and whether
 * it starts visible.
 */
package com.selvirix.pdc.actionbar;

import com.selvirix.pdc.fragment.other.Command;

public class ActionData {

    public int assetNameResourceId;
    public Command command;
    public boolean initiallyVisible;

    public ActionData(int assetNameResourceId, Command command, boolean initiallyVisible) {
        this.assetNameResourceId = assetNameResourceId;
        this.command = command;
        this.initiallyVisible = initiallyVisible;
    }
}
