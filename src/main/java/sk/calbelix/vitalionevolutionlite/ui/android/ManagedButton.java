/*
 * A Button that sets the shared ResourceManager.fontAndroid typeface in each of its constructors,
 * whether it is inflated from XML or built in code.
 */
package sk.calbelix.vitalionevolutionlite.ui.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class ManagedButton extends Button
{
    public ManagedButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setTypeface();
    }

    public ManagedButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface();
    }

    public ManagedButton(Context context)
    {
        super(context);
        setTypeface();
    }

    /**
     * Reads the static field once at construction, so a font assigned afterwards does not reach
     * buttons already made.
     */
    private void setTypeface()
    {
        setTypeface(ResourceManager.fontAndroid);
    }
}
