/*
 * A check-box preference that puts ResourceManager.fontAndroid on its title and summary each time
 * its row is bound. setStyle records a PreferenceStyle code, and onBindView switches on it to a
 * per-style method. Each of those methods applies the same typeface, so the style chosen does not
 * yet change the look.
 */
package sk.calbelix.vitalionevolutionlite.ui.android;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class ManagedCheckBoxPreference extends CheckBoxPreference implements
        PreferenceStyle
{
    /**
     * Starts at 0, which equals STYLE_DISABLED, so until setStyle is called a bind takes the
     * disabled branch.
     */
    private int style;

    public ManagedCheckBoxPreference(Context context, AttributeSet attrs,
                                     int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ManagedCheckBoxPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ManagedCheckBoxPreference(Context context)
    {
        super(context);
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        // Holds only 0, 10 or 20 given the initial value and setStyle's mapping, so one of the
        // first three cases always matches.
        switch (style)
        {
        case STYLE_NORMAL:
            setStyleNormal(view);
            break;
        case STYLE_DISABLED:
            setStyleDisabled(view);
            break;
        case STYLE_ALARMED:
            setStyleAlarmed(view);
            break;
        case STYLE_WARNING:
            setStyleWarning(view);
            break;
        case STYLE_SUMMARY_ALARM:
            setStyleSummaryAlarm(view);
            break;
        case STYLE_SUMMARY_WARNING:
            setStyleSummaryWarning(view);
            break;
        }
    }

    private void setStyleNormal(View view)
    {
        setTypeface(view);
    }

    private void setStyleDisabled(View view)
    {
        setTypeface(view);
    }

    private void setStyleSummaryWarning(View view)
    {
        setTypeface(view);
    }

    private void setStyleSummaryAlarm(View view)
    {
        setTypeface(view);
    }

    private void setStyleWarning(View view)
    {
        setTypeface(view);
    }

    private void setStyleAlarmed(View view)
    {
        setTypeface(view);
    }

    /**
     * Expects the bound row to hold TextViews with both android.R.id.title and
     * android.R.id.summary; either lookup returning null throws on the setTypeface call below.
     */
    private void setTypeface(View view)
    {
        TextView title = (TextView) view.findViewById(android.R.id.title);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);

        title.setTypeface(ResourceManager.fontAndroid);
        summary.setTypeface(ResourceManager.fontAndroid);
    }

    @Override
    public void setStyle(int style)
    {
        // Any code other than STYLE_NORMAL or STYLE_ALARMED, such as STYLE_WARNING (30), is stored
        // as STYLE_NORMAL (10). Nothing here triggers a rebind, so the stored value takes effect
        // at the next onBindView.
        switch (style)
        {
        case STYLE_NORMAL:
            this.style = STYLE_NORMAL;
            break;
        case STYLE_ALARMED:
            this.style = STYLE_ALARMED;
            break;
        default:
            this.style = STYLE_NORMAL;
            break;
        }
    }
}
