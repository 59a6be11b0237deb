/*
 * A plain preference that applies ResourceManager.fontAndroid to its title and summary whenever
 * its row view is bound. A style code set through setStyle selects a branch in onBindView. Every
 * branch calls the same typeface routine, so all styles currently render alike.
 */
package sk.calbelix.vitalionevolutionlite.ui.android;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class ManagedPreference extends Preference implements PreferenceStyle
{
    /**
     * Defaults to 0, the value of STYLE_DISABLED, until setStyle stores 10 or 20.
     */
    private int style;

    public ManagedPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ManagedPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ManagedPreference(Context context)
    {
        super(context);
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        // A style with no matching case would leave the default font in place; the values this
        // class stores always match.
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
     * Needs both a title and a summary TextView in the bound layout; a null from either
     * findViewById throws when the typeface is set.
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
        // Narrows the input to two values: STYLE_ALARMED (20) is kept, and everything else, for
        // example STYLE_SUMMARY_WARNING (50), becomes STYLE_NORMAL (10).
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
