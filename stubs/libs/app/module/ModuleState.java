// Stand-in for app.module.ModuleState, an unpublished module of the app's build (not in this source tree).
package app.module;

/** State shared between modules. */
public class ModuleState {
    /** Whether the common (incoming-call / notice) dialog is being shown. */
    public static volatile boolean commonDialogShown;
}
