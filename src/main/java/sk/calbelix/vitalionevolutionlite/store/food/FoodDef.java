/*
 * Holds the data for one purchasable food kind: display name, description text, image path, the
 * FoodObject subclass it stands for, and its gene costs.
 */
package sk.calbelix.vitalionevolutionlite.store.food;

import sk.calbelix.vitalionevolutionlite.gameobjects.food.FoodObject;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class FoodDef {
	
	public final String name;
	public final String description;
	public final String imagePath;
	public final Class<? extends FoodObject> clazz;
	/**
	 * The varargs array is stored without copying; each of FoodStore's built-in entries passes
	 * three genes.
	 */
	public final Resources.Gene[] geneCost;
	
	public FoodDef(String name, String description, String imagePath, Class<? extends FoodObject> clazz, Resources.Gene... geneCost) {
		this.name = name;
		this.description = description;
		this.imagePath = imagePath;
		this.clazz = clazz;
		this.geneCost = geneCost;
	}
	
}
