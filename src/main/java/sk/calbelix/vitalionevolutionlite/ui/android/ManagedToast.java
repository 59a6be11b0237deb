/*
 * Builds Toast objects whose view is the R.layout.toast layout, with the text placed in its
 * toastText view. The int overload resolves a string resource and delegates to the CharSequence
 * version. The returned toast is not shown, so callers must call show() themselves.
 */
package sk.calbelix.vitalionevolutionlite.ui.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sk.calbelix.vitalionevolutionlite.R;

@SuppressLint("InflateParams")
public class ManagedToast
{
    private ManagedToast(Context context)
    {
    }

    public static Toast makeText(Context context, CharSequence text, int duration)
    {
        Toast toast = new Toast(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed
        // on the class.
        View v = inflater.inflate(R.layout.toast, null, false);

        TextView tv = (TextView) v.findViewById(R.id.toastText);
        tv.setText(text);

        toast.setView(v);
        toast.setDuration(duration);
        return toast;
    }

    public static Toast makeText(Context context, int resId, int duration)
    {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
