/*
 * Gathers dialog settings through chained setters that each return this same builder, and applies
 * them only when create() builds a new Dialog from dialog_alert. Each create() call makes a fresh
 * dialog from the fields as they stand, so changes made afterwards don't reach a dialog already
 * made. The message stays null until a setMessage call, while the title and both button labels
 * start from string resources. Both buttons are wired through setButton, which differs per button
 * only in view id, visibility flag, label and listener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hbg.jc.R;

/**
 * A title, a message and two buttons in the app's framed dialog. Each button runs its listener,
 * then closes the dialog.
 */
public class AlertDialogBuilder {
    public Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public boolean titleVisible = true;
    public boolean showConfirm = true;
    public boolean showCancel = true;
    public boolean canceledOnTouchOutside = true;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * These defaults are read once through the given context; a later setTitle, setPositiveText or
     * setNegativeText overwrites them.
     */
    public AlertDialogBuilder(Context context) {
        this.context = context;
        title = context.getString(R.string.dlg_notice);
        positiveText = context.getString(R.string.dlg_sure);
        negativeText = context.getString(R.string.dlg_cancel);
    }

    public AlertDialogBuilder setTitle(int resId) {
        title = context.getString(resId);
        return this;
    }

    public AlertDialogBuilder setTitleVisible(boolean visible) {
        titleVisible = visible;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    public AlertDialogBuilder setPositiveText(int resId) {
        positiveText = context.getString(resId);
        return this;
    }

    public AlertDialogBuilder setNegativeText(int resId) {
        negativeText = context.getString(resId);
        return this;
    }

    public AlertDialogBuilder setShowConfirm(boolean show) {
        showConfirm = show;
        return this;
    }

    public AlertDialogBuilder setShowCancel(boolean show) {
        showCancel = show;
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public AlertDialogBuilder setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public Dialog create() {
        Dialog dialog = new Dialog(context);
        // The platform title bar is turned off and the window background made transparent, so the
        // layout's own frame and title view are the only chrome; requestWindowFeature has to run
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // When no dismiss listener was set, null is passed here and the dialog has no dismiss
        // listener.
        dialog.setOnDismissListener(dismissListener);
        TextView titleView = dialog.findViewById(R.id.dialog_alert_title);
        titleView.setText(title);
        // GONE rather than INVISIBLE, so a hidden title takes no space above the message.
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        ((TextView) dialog.findViewById(R.id.dialog_alert_message)).setText(message);
        setButton(dialog, R.id.dialog_alert_positive, showConfirm, positiveText, positiveListener);
        setButton(dialog, R.id.dialog_alert_negative, showCancel, negativeText, negativeListener);
        return dialog;
    }

    private void setButton(Dialog dialog, int id, boolean show, CharSequence text, View.OnClickListener listener) {
        TextView button = dialog.findViewById(id);
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setText(text);
        // The listener runs before dismiss, so it can still read the dialog's views; dismiss then
        // also runs any dismissListener. If the listener throws, dismiss is not reached and the
        // dialog stays open.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
    }
}
