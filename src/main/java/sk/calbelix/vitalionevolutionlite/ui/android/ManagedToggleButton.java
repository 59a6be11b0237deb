/*
 * A ToggleButton that sets the shared ResourceManager.fontAndroid typeface in every constructor,
 * so each instance, inflated or made in code, uses it.
 */
package sk.calbelix.vitalionevolutionlite.ui.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class ManagedToggleButton extends ToggleButton
{
    public ManagedToggleButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setTypeface();
    }

    public ManagedToggleButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface();
    }

    public ManagedToggleButton(Context context)
    {
        super(context);
        setTypeface();
    }

    /**
     * The static font is read when the button is constructed, so a font set afterwards does not
     * reach existing toggle buttons.
     */
    private void setTypeface()
    {
        setTypeface(ResourceManager.fontAndroid);
    }
}
