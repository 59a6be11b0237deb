/*
 * Style codes and the Preference methods shared by the managed preference classes, so callers can
 * set a style or summary without knowing the concrete preference type.
 */
package sk.calbelix.vitalionevolutionlite.ui.android;

import android.content.Context;

/**
 * Interface for project specific customized Preference classes
 *
 */
public interface PreferenceStyle
{
    public static final int STYLE_DISABLED = 0;
    public static final int STYLE_NORMAL = 10;
    public static final int STYLE_ALARMED = 20;
    public static final int STYLE_WARNING = 30;
    public static final int STYLE_SUMMARY_ALARM = 40;
    public static final int STYLE_SUMMARY_WARNING = 50;

    public void setStyle(int style);

    public void setSummary(CharSequence summary);

    public Context getContext();
}
