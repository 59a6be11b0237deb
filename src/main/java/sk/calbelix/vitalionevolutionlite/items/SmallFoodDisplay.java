/*
 * Food display for SmallFood counts, named after its own class and using the food00 texture, the
 * same one the medium display uses.
 */
package sk.calbelix.vitalionevolutionlite.items;

import sk.calbelix.vitalionevolutionlite.gameobjects.food.SmallFood;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class SmallFoodDisplay extends FoodDisplay<SmallFood> {
	
	public SmallFoodDisplay(){
		super(SmallFood.class);
		initItem(getClass().getSimpleName(), getClass().getSimpleName(), ResourceManager.food00Texture);
	}
	
}
