package sk.calbelix.vitalionevolutionlite.ui.andengine;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import sk.calbelix.vitalionevolutionlite.inventory.Inventory;
import sk.calbelix.vitalionevolutionlite.inventory.Item;
import sk.calbelix.vitalionevolutionlite.inventory.UsableItem;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

/**
 * Base for item bars; records every button it creates.
 */
public abstract class SideBar extends Entity
{

	/**
	 * Null means clicks on usable items are ignored.
	 */
	protected OnItemSelectedListener 		onSelect;

	/**
	 * Entries are only ever added, so each setButtons call appends more buttons.
	 */
	protected List<ButtonSprite> buttons = new ArrayList<ButtonSprite>();

	/**
	 * selected listener for the sidebar
	 */
	public static interface OnItemSelectedListener
	{

		public void itemSelected(ItemButton sprite, UsableItem item);
	}

	/**
	 * attach on item selected listener to the sidebar
	 * 
	 * @param onItemSelectedListener {@link OnItemSelectedListener}
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener)
	{

		this.onSelect = onItemSelectedListener;
	}

	/**
	 * Size comes from the texture region. The button is attached to the given parent, which may be
	 * a child panel rather than this bar, but is still listed here.
	 */
	public ButtonSprite addButton(Entity parent, float pX, float pY, TextureRegion pTextureRegion)
	{

		ButtonSprite b = new ButtonSprite(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion,
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		buttons.add(b);
		parent.attachChild(b);

		return b;
	}

	/**
	 * adds {@link TiledTextureRegion} button to the given parent.
	 * 
	 * @param pX
	 *            - x coordinate of the button
	 * @param pY
	 *            - y coordinate of the button
	 * @param pTextureRegion
	 *            - button texure
	 */
	public ButtonSprite addButton(Entity parent, float pX, float pY, TiledTextureRegion pTextureRegion)
	{

		ButtonSprite b = new ButtonSprite(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(),
				pTextureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		buttons.add(b);
		parent.attachChild(b);

		return b;
	}

	/**
	 * Adds an {@link ItemButton} to the sidebar
	 * 
	 * @param pX
	 *            button's relative x in current entity
	 * @param pY
	 *            button's relative y in current entity
	 * @param item
	 *            {@link Item} which is represented by that button
	 * @param textureRegion
	 *            texture for the button
	 * @return {@link ItemButton} added
	 */
	public ItemButton addItemButton(Entity parent, float pX, float pY, Item<?> item, TextureRegion textureRegion) {

		// Button width and height are taken from the texture region.
		return addItemButton(parent, pX, pY, textureRegion.getWidth(), textureRegion.getHeight(), item, textureRegion);

	}

	/**
	 * Adds an {@link ItemButton} to the sidebar
	 * 
	 * @param pX
	 *            button's relative x in current entity
	 * @param pY
	 *            button's relative y in current entity
	 * @param pWidth
	 *            button's width
	 * @param pHeight
	 *            button's height
	 * @param item
	 *            {@link Item} which is represented by that button
	 * @param textureRegion
	 *            texture for the button
	 * @return {@link ItemButton} added
	 */
	public ItemButton addItemButton(Entity parent, float pX, float pY, float pWidth, float pHeight, Item<?> item, TextureRegion textureRegion)
	{
		ItemButton b = new ItemButton(pX, pY, pWidth, pHeight,
				item, textureRegion);

		buttons.add(b);
		parent.attachChild(b);

		return b;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<ButtonSprite> getButtons()
	{

		return this.buttons;
	}

	/**
	 * Implementations create one ItemButton per inventory entry and attach the item entities.
	 */
	public abstract void setButtons(final Inventory inventory);

}
