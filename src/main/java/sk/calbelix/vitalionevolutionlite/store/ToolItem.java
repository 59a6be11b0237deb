/*
 * Builds one row of the store's tool list from a ToolDef: the name, a drawable looked up by the
 * definition's resource name, and a text that shows the gene cost and then the description. Unlike
 * theme rows, the cost is shown whatever the bought flag is.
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
import sk.calbelix.vitalionevolutionlite.store.tools.ToolDef;

public class ToolItem extends RelativeLayout {
	
	private TextView name;
	private ImageView image;
	private TextView description;
	private UnlockFullGameView unlock;
	
	
	public ToolItem(Context context) {
		super(context);
	}
	
	
	public ToolItem(Context context, ToolDef def) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.store_tool_item, this);
		name = (TextView) view.findViewById(R.id.toolName);
		image = (ImageView) view.findViewById(R.id.toolImage);
		description = (TextView) view.findViewById(R.id.toolDescription);
		unlock = (UnlockFullGameView) view.findViewById(R.id.unlockFullGameView);
		name.setText(def.name);
		image.setImageResource(getResources().getIdentifier(context.getPackageName() + ":drawable/" + def.resourceName, null, null));
		description.setText("Cost:\n" + def.geneCost + "\n" + def.description);
		
		// Only the name and description are sized against half the camera width; the image keeps
		// the size the layout gives it.
		name.setMinimumWidth(((int)ResourceManager.CAMERA_WIDTH)/2);
		description.setMaxWidth(((int)ResourceManager.CAMERA_WIDTH)/2);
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
