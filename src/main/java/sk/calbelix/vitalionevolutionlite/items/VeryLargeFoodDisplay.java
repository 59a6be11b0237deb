/*
 * Food display for VeryLargeFood counts, named after its own class in both name and description,
 * drawn with the food05 texture.
 */
package sk.calbelix.vitalionevolutionlite.items;

import sk.calbelix.vitalionevolutionlite.gameobjects.food.VeryLargeFood;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class VeryLargeFoodDisplay extends FoodDisplay<VeryLargeFood> {
	
	public VeryLargeFoodDisplay(){
		super(VeryLargeFood.class);
		initItem(getClass().getSimpleName(), getClass().getSimpleName(), ResourceManager.food05Texture);
	}
	
}
