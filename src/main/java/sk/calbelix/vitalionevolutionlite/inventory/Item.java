/*
 * Base game entity for inventory entries, carrying a display name, description, button texture and
 * an opaque data value that subclasses interpret.
 */
package sk.calbelix.vitalionevolutionlite.inventory;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.ui.andengine.ItemButton;

public abstract class Item<T> extends Entity {
	protected String name;
	protected String description;
	protected TextureRegion buttonTexture;
	protected Object data;
	
	public Item(Object data) {
		this.data = data;
	}
	
	/**
	 * Name, description and texture stay null until this is called, so subclasses call it from
	 * their constructors.
	 */
	public void initItem(String aName, String aDescription, TextureRegion buttonTexture){
		name = aName;
		description = aDescription;
		this.buttonTexture = buttonTexture;
	}
	
	public void updateItemButton(ItemButton button){/*Implemented in child classes*/}
	
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public TextureRegion getButtonTexture() {
		return buttonTexture;
	}
	public Object getData() {
		return data;
	}
}
