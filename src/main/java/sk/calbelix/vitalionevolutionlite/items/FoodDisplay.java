/*
 * Item that shows how many food objects of one class the scene's feeder counts, shortening large
 * counts with a K suffix on its button.
 */
package sk.calbelix.vitalionevolutionlite.items;

import sk.calbelix.vitalionevolutionlite.gameobjects.food.FoodObject;
import sk.calbelix.vitalionevolutionlite.gameutilities.Feeder;
import sk.calbelix.vitalionevolutionlite.inventory.Item;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ItemButton;

public abstract class FoodDisplay<T> extends Item<Class<? extends FoodObject>>{
	private Feeder feeder;
	private Feeder.FoodCounter counter;
	
	public FoodDisplay(Class<T> data) {
		super(data);
		feeder = ResourceManager.getInstance().scene.getFeeder();
	}
	
	@Override
	public void updateItemButton(ItemButton sprite) {
		String pText = "0";
		if(counter != null){
			int count = counter.count;
			if(count > 10000){
				pText = (count/1000) + "K";
			}else if(count > 1000){
				// Integer division truncates first: 1500 gives 15 and shows 1.5K, while 25000
				// takes the branch above and shows 25K.
				float decimal = (count / 100);
				pText = (decimal / 10f) + "K";
			}else{
				pText = count + "";
			}
		}else{
			// The counter is fetched lazily, so the first update shows 0 and later updates show
			// the live count.
			counter = feeder.getFoodCounter((Class<? extends FoodObject>) data);
		}
		
		sprite.text.setText(pText);
	}
}
