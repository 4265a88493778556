/*
 * Lazily creates one shared DialogManager; show builds the given dialog and displays it at once.
 */
package app.manager;

import android.app.Activity;

import app.ui.dialog.AlertDialogBuilder;

/**
 * Shows the app's dialogs over an activity.
 */
public class DialogManager {
    public static DialogManager instance;

    /**
     * Synchronized so that two threads calling at once still share one instance.
     */
    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void show(Activity activity, AlertDialogBuilder builder) {
        builder.create().show();
    }
}
