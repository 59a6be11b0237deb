/*
 * Food display for LargeFood counts, using the class's simple name as both name and description,
 * drawn with the food04 texture.
 */
package sk.calbelix.vitalionevolutionlite.items;

import sk.calbelix.vitalionevolutionlite.gameobjects.food.LargeFood;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class LargeFoodDisplay extends FoodDisplay<LargeFood> {
	
	public LargeFoodDisplay(){
		super(LargeFood.class);
		initItem(getClass().getSimpleName(), getClass().getSimpleName(), ResourceManager.food04Texture);
	}
	
}
