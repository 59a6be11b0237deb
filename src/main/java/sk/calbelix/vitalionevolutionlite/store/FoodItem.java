/*
 * Builds one row of the store's food list from a FoodDef: it inflates the shared tool-item layout
 * into itself, fills in the name, writes a cost text from the definition's gene costs, decodes the
 * picture from an asset file, and then caps the widths to half the camera width. The one-argument
 * constructor leaves every field null, so the two setters only work on items built with a FoodDef.
 */
package sk.calbelix.vitalionevolutionlite.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import sk.calbelix.vitalionevolutionlite.R;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.food.FoodDef;

public class FoodItem extends RelativeLayout{

	private TextView name;
	private ImageView image;
	private TextView description;
	private UnlockFullGameView unlock;
	
	
	public FoodItem(Context context) {
		super(context);
	}
	
	
	public FoodItem(Context context, FoodDef def) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.store_tool_item, this);
		name = (TextView) view.findViewById(R.id.toolName);
		image = (ImageView) view.findViewById(R.id.toolImage);
		description = (TextView) view.findViewById(R.id.toolDescription);
		unlock = (UnlockFullGameView) view.findViewById(R.id.unlockFullGameView);
		name.setText(def.name);

		// The multiplier starts at 100 and grows tenfold per entry. With two gene costs the text
		// reads "100x for " plus the first cost, then "1000x for " plus the second, and then the
		// description.
		int i = 100;
		StringBuilder sb = new StringBuilder();
		sb.append("Cost:\n");
		for (Resources.Gene g : def.geneCost){
			sb.append(i);
			sb.append("x for ");
			sb.append(g);
			sb.append("\n");
			i*=10;
		}
		sb.append(def.description);
		description.setText(sb.toString());
		
		InputStream imageStream = null;
		
		// If the asset can't be opened, the stack trace is printed and the image stays empty. The
		// finally block closes the stream whether or not decoding succeeded.
		try {
			imageStream = context.getAssets().open(def.imagePath);
			Bitmap bit = BitmapFactory.decodeStream( imageStream  );
			image.setImageBitmap(bit);
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			if (imageStream != null){
				try {
					imageStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		

		// The name gets at least half the camera width, while the image and description get at
		// most half; adjustViewBounds keeps the image's aspect ratio under that cap.
		name.setMinimumWidth(((int)ResourceManager.CAMERA_WIDTH)/2);
		image.setMaxWidth(((int)ResourceManager.CAMERA_WIDTH)/2);
		image.setAdjustViewBounds(true);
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
