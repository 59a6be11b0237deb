/*
 * Lays out one item button per inventory entry in a column against the bottom-right corner of the
 * camera. It wires each button's click to the selection listener inherited from SideBar and its
 * per-frame refresh back to the item. Buttons are made through SideBar.addItemButton, which
 * records them and attaches them here; the items themselves are then attached as children too.
 */
package sk.calbelix.vitalionevolutionlite.ui.andengine;

import android.util.Log;

import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.inventory.Inventory;
import sk.calbelix.vitalionevolutionlite.inventory.Item;
import sk.calbelix.vitalionevolutionlite.inventory.UsableItem;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class ActivitySideBar extends SideBar
{

	public ActivitySideBar()
	{

		// Scaling pivots on the local point (CAMERA_WIDTH, CAMERA_HEIGHT), the corner the buttons
		// are stacked against.
		setScaleCenter(ResourceManager.CAMERA_WIDTH, ResourceManager.CAMERA_HEIGHT);
	}

	@Override
	public void setButtons(final Inventory inventory)
	{

		float height = 40, width = 40;

		for (int i = 0; i < inventory.size(); i++)
		{
			final int index = i;
			final Item<?> item = inventory.get(i);
			TextureRegion texture = item.getButtonTexture();
			// Y counts up from the bottom: with 3 items, item 0 sits at CAMERA_HEIGHT - 150 and
			// item 2 at CAMERA_HEIGHT - 50, leaving a 10-pixel gap under the last 40-pixel button.
			final ItemButton sprite = addItemButton(this, ResourceManager.CAMERA_WIDTH - width,
					ResourceManager.CAMERA_HEIGHT - (10 + height) * (inventory.size() - i), width, height, item, texture);

			if (item instanceof UsableItem)
			{
				sprite.setOnClickListener(new ButtonSprite.OnClickListener()
				{

					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY)
					{

						if (onSelect != null)
						{
							// The inventory is re-read by index at click time, so the cast relies
							// on that slot still holding a UsableItem then.
							onSelect.itemSelected((ItemButton) pButtonSprite, (UsableItem) inventory.get(index));
						}
					}

				});
			}

			sprite.setOnRefreshListener(new ItemButton.OnItemRefresh()
			{

				@Override
				public void onRefresh(float pSecondsElapsed, Object data)
				{

					item.updateItemButton(sprite);
				}

			});
			// Attaching an item that already has a parent throws IllegalStateException; it is
			// logged and the loop goes on, so a repeated setButtons call does not abort.
			try
			{
				this.attachChild(inventory.get(i));
			}
			catch (IllegalStateException e)
			{
				Log.w("Item", "Item already has a parent");
			}
		}
	}
}
