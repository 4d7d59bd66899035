/*
 * A deferred action, subclassed by callers and run later through execute.
 */
package com.selvirix.pdc.fragment.other;

public abstract class Command {
    public abstract void execute();
}
