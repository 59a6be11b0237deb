/*
 * Applies the shared ResourceManager.fontAndroid typeface to an alert dialog's buttons and message
 * text. The dialog class only forwards its constructors to the platform; the work is in the nested
 * Builder. Its show() lets the platform build and display the dialog, then restyles the positive,
 * neutral and negative buttons and the message view.
 */
package sk.calbelix.vitalionevolutionlite.ui.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class ManagedAlertDialog extends AlertDialog
{
    public ManagedAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public ManagedAlertDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public ManagedAlertDialog(Context context)
    {
        super(context);
    }

    public static class Builder extends android.app.AlertDialog.Builder
    {
        public Builder(Context context, int theme)
        {
            super(context, theme);
        }

        public Builder(Context context)
        {
            super(context);
        }

        @Override
        public AlertDialog show()
        {
            final AlertDialog dialog = super.show();

            // Must call show() prior to fetching text view.
            modifyButton(dialog, DialogInterface.BUTTON_POSITIVE);
            modifyButton(dialog, DialogInterface.BUTTON_NEUTRAL);
            modifyButton(dialog, DialogInterface.BUTTON_NEGATIVE);

            modifyTextView(dialog, android.R.id.message);
            return dialog;
        }

        private void modifyButton(AlertDialog dialog, int whichButton)
        {
            // getButton returns null for a button slot never set on the builder, so a dialog with
            // only a positive button skips the other two here.
            Button button = dialog.getButton(whichButton);

            if (button != null)
            {
                button.setTypeface(ResourceManager.fontAndroid);
            }
        }

        private void modifyTextView(AlertDialog dialog, int resId)
        {
            // The cast expects the view with this id to be a TextView; if the lookup finds
            // nothing, the dialog is left as the platform drew it.
            TextView textView = (TextView) dialog.findViewById(resId);

            if (textView != null)
            {
                textView.setTypeface(ResourceManager.fontAndroid);
            }
        }
    }
}
