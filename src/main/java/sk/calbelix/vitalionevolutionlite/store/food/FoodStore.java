/*
 * Builds and holds the list of food kinds offered for purchase. An instance comes only from
 * initFoodStore, which fills it with four entries in ascending size. Callers then read entries by
 * index, from 0 to getFoodCount() minus one, and addFoodDef appends further entries after those
 * four.
 */
package sk.calbelix.vitalionevolutionlite.store.food;

import java.util.LinkedList;
import java.util.List;

import sk.calbelix.vitalionevolutionlite.gameobjects.food.LargeFood;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.MediumFood;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.SmallFood;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.VeryLargeFood;
import sk.calbelix.vitalionevolutionlite.resources.Resources.Gene;

public class FoodStore {
	private List<FoodDef> food;
	
	private FoodStore() {
		food = new LinkedList<FoodDef>();
	}
	
	/**
	 * Insertion order fixes the indices: small food is 0 and very large food is 3. Each cost
	 * triple grows with size, e.g. small 14/112/700 against very large 33/264/1650.
	 */
	public static FoodStore initFoodStore() {
		FoodStore food = new FoodStore();
		food.addFoodDef(new FoodDef(
				"Small food",
				"Food value: 2",
				"vitalion/food-big-02.png",
				SmallFood.class,
				new Gene(14), new Gene(112), new Gene(700)));
		food.addFoodDef(new FoodDef(
				"Medium food",
				"Food value: 3",
				"vitalion/food-big-03.png",
				MediumFood.class,
				new Gene(18), new Gene(144), new Gene(900)));
		food.addFoodDef(new FoodDef(
				"Large food",
				"Food value: 4",
				"vitalion/food-big-04.png",
				LargeFood.class,
				new Gene(26), new Gene(208), new Gene(1300)));
		food.addFoodDef(new FoodDef(
				"Very large food",
				"Food value: 5",
				"vitalion/food-big-05.png",
				VeryLargeFood.class,
				new Gene(33), new Gene(264), new Gene(1650)));
		
		return food;
	}
	
	public int getFoodCount() {
		return food.size();
	}
	
	/**
	 * This is a positional lookup on a LinkedList, so its cost grows with i. An index outside
	 * 0..getFoodCount()-1 throws IndexOutOfBoundsException.
	 */
	public FoodDef getFoodByIndex(int i) {
		return food.get(i);
	}
	
	public void addFoodDef(FoodDef def) {
		food.add(def);
	}
}
