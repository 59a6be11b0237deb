/*
 * A TextView that sets ResourceManager.fontAndroid as its typeface from every constructor, so
 * inflated and code-built instances match.
 */
package sk.calbelix.vitalionevolutionlite.ui.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class ManagedTextView extends TextView
{
    public ManagedTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setTypeface();
    }

    public ManagedTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface();
    }

    public ManagedTextView(Context context)
    {
        super(context);
        setTypeface();
    }

    /**
     * Runs after the superclass constructor, so this typeface replaces any typeface that XML
     * attributes set.
     */
    private void setTypeface()
    {
        setTypeface(ResourceManager.fontAndroid);
    }
}
