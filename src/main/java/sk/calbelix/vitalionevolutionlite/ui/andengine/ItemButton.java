/*
 * A button sprite tied to one inventory item, carrying a centred text child whose per-frame update
 * drives an optional refresh callback. Each constructor passes position, optional size and texture
 * to ButtonSprite with the engine's vertex buffer manager from ResourceManager, stores the item,
 * then runs init. init builds the text and attaches it to the button. Because the refresh hook
 * lives inside the text's update, it runs only while the text is being updated as part of the
 * scene.
 */
package sk.calbelix.vitalionevolutionlite.ui.andengine;

import org.andengine.engine.Engine;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.HorizontalAlign;

import sk.calbelix.vitalionevolutionlite.inventory.Item;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class ItemButton extends ButtonSprite
{

	/**
	 * Null until setOnRefreshListener is called; the text's update checks for null before calling
	 * it.
	 */
	private OnItemRefresh onRefresh;
	public Item<?> item;
	public Text text;

	public static interface OnItemRefresh
	{

		public void onRefresh(float pSecondsElapsed, Object data);
	}

	/**
	 * Shows the stack-size text by default.
	 */
	public ItemButton(float pX, float pY, Item<?> item, TextureRegion pTextureRegion)
	{

		this(pX, pY, item, pTextureRegion, true);
	}

	public ItemButton(float pX, float pY, Item<?> item, TextureRegion textureRegion, boolean showStackSize)
	{

		super(pX, pY, textureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		this.item = item;
		init(showStackSize);
	}

	public ItemButton(float pX, float pY, float bWidth, float bHeight,
		Item<?> item, TextureRegion pTextureRegion)
	{

		this(pX, pY, bWidth, bHeight, item, pTextureRegion, true);
	}

	public ItemButton(float pX, float pY, float bWidth, float bHeight,
		Item<?> item, TextureRegion textureRegion, boolean showStackSize)
	{

		super(pX, pY, bWidth, bHeight, textureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		this.item = item;
		init(showStackSize);
	}

	private void init(boolean showStackSize)
	{

		Engine engine = ResourceManager.getInstance().engine;

		// Starts as "0" with room for up to 50 characters.
		this.text = new Text(0, 0, ResourceManager.strokeFont, "0", 50,
			new TextOptions(HorizontalAlign.CENTER), engine.getVertexBufferObjectManager())
		{

			@Override
			protected void onManagedUpdate(float pSecondsElapsed)
			{

				if (onRefresh != null)
				{
					// Called every frame with the item's current data, before the text's normal
					// update.
					onRefresh.onRefresh(pSecondsElapsed, item.getData());
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		// Only sets visibility; the text stays attached either way.
		this.text.setVisible(showStackSize);
		this.attachChild(this.text);
	}

	public void setOnRefreshListener(OnItemRefresh onRefreshListener)
	{

		this.onRefresh = onRefreshListener;
	}
}
