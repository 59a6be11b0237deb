/*
 * Usable item with a stack of 20. Activating it builds a creature of the class given at
 * construction, at the activation point, and attaches it to the scene.
 */
package sk.calbelix.vitalionevolutionlite.items;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.inventory.UsableItem;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ItemButton;
import sk.calbelix.vitalionevolutionlite.utils.CreatureBuilder;

public class Placer extends UsableItem {
	
	private Class<? extends Creature> clazz;
	
	public Placer(EvolutionScene scene, Class<? extends Creature> clazz) {
		super(scene);
		this.clazz = clazz;
		initItem("Vitalion", "Places vitalion on the wall", ResourceManager.eggTexture, 20);
	}

	@Override
	public void activate(float x, float y) {
		Creature creature = CreatureBuilder.build(clazz, x, y, 0);
		scene.attachChild(creature);
	}
	
	/**
	 * Replaces the stack count shown by UsableItem with the creature class's simple name.
	 */
	@Override
	public void updateItemButton(ItemButton button) {
		button.text.setText(clazz.getSimpleName());
	}
	
}
