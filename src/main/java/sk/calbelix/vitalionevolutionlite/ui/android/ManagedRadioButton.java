/*
 * A RadioButton whose three constructors each apply the shared ResourceManager.fontAndroid
 * typeface, covering both XML inflation and creation in code.
 */
package sk.calbelix.vitalionevolutionlite.ui.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class ManagedRadioButton extends RadioButton
{
    public ManagedRadioButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setTypeface();
    }

    public ManagedRadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface();
    }

    public ManagedRadioButton(Context context)
    {
        super(context);
        setTypeface();
    }

    /**
     * The static font is read only here, so a later change to it leaves radio buttons already
     * constructed unchanged.
     */
    private void setTypeface()
    {
        setTypeface(ResourceManager.fontAndroid);
    }
}
