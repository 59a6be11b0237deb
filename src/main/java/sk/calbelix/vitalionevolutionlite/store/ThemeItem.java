/*
 * Builds one row of the store's theme list from a ThemeDef. Its preview is a drawable looked up by
 * name, and its widths are limited to half the camera width. The text comes from setDescription,
 * which can also mark the theme bought once the player's XP is high enough.
 */
package sk.calbelix.vitalionevolutionlite.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sk.calbelix.vitalionevolutionlite.R;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.themes.ThemeDef;

public class ThemeItem extends RelativeLayout {
    
    private TextView description;
    private TextView name;
    private ImageView image;
    private ThemeDef def;
    private UnlockFullGameView unlock;
    
    public ThemeItem(Context context) {
        super(context);
    }
    
    public ThemeItem(final Context context, final ThemeDef def) {
        super(context);
        this.def = def;
        View view = LayoutInflater.from(context).inflate(R.layout.store_theme_item, this);
        name = (TextView) view.findViewById(R.id.themeName);
        image = (ImageView) view.findViewById(R.id.themeImage);
        description = (TextView) view.findViewById(R.id.themeDescription);
        unlock = (UnlockFullGameView) view.findViewById(R.id.unlockFullGameView);
        name.setText(def.name);
        setDescription();
        // getIdentifier resolves the drawable named in the definition at runtime; an unknown name
        // yields id 0.
        image.setImageResource(getResources().getIdentifier(context.getPackageName() + ":drawable/" + def.previewResourceName,
                null, null));
        name.setMinimumWidth(((int)ResourceManager.CAMERA_WIDTH)/2);
        description.setMaxWidth(((int)ResourceManager.CAMERA_WIDTH)/2);
        image.setMaxWidth(((int)ResourceManager.CAMERA_WIDTH)/2);
        image.setAdjustViewBounds(true); 
    }

    /**
     * Checks run in order: an already bought theme shows only its description, a positive gene
     * cost shows the price, and a positive XP requirement either unlocks the theme or shows the
     * requirement. With a requirement of 500 and current XP of 600, the theme is marked bought
     * here as a side effect of drawing; with XP of 400, the requirement is shown. If none of these
     * apply, the text is left unchanged.
     */
    public void setDescription()
    {
        if(def.bought == true)
        {
        	description.setText(def.description);
        }
        else if(def.geneCost.getValue() > 0)
        {
        	description.setText("Cost:\n" + def.geneCost + "\n" + def.description);
        }
        else if(def.xpRequired.getValue() > 0)
        {
        	if(def.xpRequired.getValue() <= Resources.getInstance().getXP().getValue())
        	{
        		def.bought = true;
        		description.setText(def.description);
        	}
        	else
        	{
        		description.setText("Required:\n" + def.xpRequired + "\n" + def.description);
        	}
        }
    }
    
    
    public void setUnlockTextVisibility(int visibility)
    {
    	unlock.setVisibility(visibility);
    }
    
    
    public void setItemAlpha(float alpha)
    {
    	name.setAlpha(alpha);
    	description.setAlpha(alpha);
    	image.setAlpha(alpha);
    }
}
