/*
 * Food display for MediumFood counts, named after its own class and sharing the food00 texture
 * with the small food display.
 */
package sk.calbelix.vitalionevolutionlite.items;

import sk.calbelix.vitalionevolutionlite.gameobjects.food.MediumFood;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class MediumFoodDisplay extends FoodDisplay<MediumFood> {
	
	public MediumFoodDisplay(){
		super(MediumFood.class);
		initItem(getClass().getSimpleName(), getClass().getSimpleName(), ResourceManager.food00Texture);
	}
	
}
