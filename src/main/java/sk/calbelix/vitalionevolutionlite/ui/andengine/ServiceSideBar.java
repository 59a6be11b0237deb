/*
 * Slide-out panel parked just past the left or right screen edge, holding an arrow that toggles
 * it, a store button on its top edge and a column of item buttons. The constructor builds the
 * panel first because the arrow and store button are placed from its size and attached to it. open
 * and close move the panel by its scaled width with a short MoveByModifier and fire the optional
 * listener when the slide ends; the instant variants jump at once and fire the listener
 * immediately. Each open resets a countdown that onManagedUpdate runs down, closing the panel
 * automatically when it expires. Scale calls are forwarded to the panel.
 */
package sk.calbelix.vitalionevolutionlite.ui.andengine;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.StoreActivity;
import sk.calbelix.vitalionevolutionlite.inventory.Inventory;
import sk.calbelix.vitalionevolutionlite.inventory.Item;
import sk.calbelix.vitalionevolutionlite.inventory.UsableItem;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

/**
 * sidebar class. responsible for rendering the bar and controlling it
 */
public class ServiceSideBar extends SideBar
{

	/**
	 * {@link Sprite} for the sidebar panel
	 */
	private Sprite panel;

	/**
	 * is the sidebar opened? (visible or not)
	 */
	private boolean opened = false;

	/**
	 * {@link SideBar} open direction
	 */
	public static final int EDGE_LEFT = 0;
	public static final int EDGE_RIGHT = 1;

	private int edge;
	/**
	 * WIDTH parks the panel off-screen on the left; HEIGHT centres it vertically in the
	 * one-argument constructor.
	 */
	private static float WIDTH = 100, HEIGHT = 400;

	private static final float SLIDE_DURATION = 0.25f;

	/**
	 * Seconds left before an open panel closes itself; reset to remainOpened by open and
	 * instantOpen and decreased every frame.
	 */
	private float timePassed;
	/**
	 * Auto-close delay in seconds.
	 */
	private float remainOpened = 20;

	private OnOpenSidebar onOpen;
	private OnCloseSidebar onClose;

	public static interface OnOpenSidebar
	{

		public void opened();
	}

	public static interface OnCloseSidebar
	{

		public void close();
	}

	/**
	 * set {@link ServiceSideBar} open direction
	 * 
	 * @param edge
	 *            one of constants EDGE_LEFT or EDGE_RIGHT
	 */
	public ServiceSideBar(int edge, float y)
	{

		this.edge = edge;
		this.initBar(y);
		this.initArrow();
		this.initStoreButton();
		// Because setScaleCenter is overridden to forward to the panel, this sets the panel's
		// pivot to its left edge at mid-height, in panel coordinates.
		this.setScaleCenter(0, panel.getHeight() / 2);
	}

	public ServiceSideBar(int edge)
	{

		// Centres the panel vertically: for a camera height of 800, y = 400 - 200 = 200.
		this(edge, ResourceManager.CAMERA_HEIGHT / 2 - HEIGHT / 2);
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener)
	{

		this.onSelect = onItemSelectedListener;
	}

	public void setOnOpen(OnOpenSidebar onOpen)
	{

		this.onOpen = onOpen;
	}

	public void setOnClose(OnCloseSidebar onClose)
	{

		this.onClose = onClose;
	}

	/**
	 * initializes the store button and adds it to {@link #panel}
	 */
	private void initStoreButton()
	{

		TextureRegion btn = ResourceManager.shopIcon;

		// Centres the button horizontally on the panel and puts its vertical middle on the panel's
		// top edge, so half of it sticks out above.
		ButtonSprite storeButton = this.addButton(panel, panel.getWidth() / 2 - btn.getWidth() / 2,
				-btn.getHeight() / 2, btn);
		storeButton.setOnClickListener(new ButtonSprite.OnClickListener()
		{

			/**
			 * load store
			 */
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{

				// The static flag stops repeated taps from starting several store activities;
				// nothing here clears it, so the button does nothing until the flag is reset.
				if (!EvolutionScene.storeClicked)
				{
					ResourceManager.getInstance().showToast("Loading store...", Toast.LENGTH_SHORT);
					EvolutionScene.storeClicked = true;
					Context context = ResourceManager.getInstance().context;
					Intent intent = new Intent(context, StoreActivity.class);
					// The context comes from ResourceManager, and starting an activity from a
					// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			}

		});

		// Scaling after placement leaves the computed position unchanged.
		storeButton.setScale(0.75f);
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
			// Items stack down the panel in panel coordinates as y = i*40 + (i+1)*20 + 10: 30, 90,
			// 150, a 60-pixel step leaving 20 pixels between 40-pixel buttons.
			final ItemButton sprite = this.addItemButton(panel, panel.getWidth() / 2 - width / 2,
					i * height + ((i + 1) * 20 + 10), width, height, item, texture);

			if (item instanceof UsableItem)
			{
				sprite.setOnClickListener(new ButtonSprite.OnClickListener()
				{
					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY)
					{

						if (onSelect != null)
						{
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
			try
			{
				// Items go on this entity, not on the panel, so they do not slide with it.
				this.attachChild(inventory.get(i));
			}
			catch (IllegalStateException e)
			{
				Log.w("Item", "Item already has a parent");
			}
		}
	}

	/**
	 * initialize the arrow to open/close back. Arrow pozition
	 * varies with {@link #edge}
	 */
	private void initArrow()
	{

		TextureRegion btn = ResourceManager.sidebarButton;
		float x = 0;

		// Puts the arrow just outside the panel on the side facing the screen: right of it for
		// EDGE_LEFT, left of it for EDGE_RIGHT; any other edge value leaves it at x = 0.
		switch (edge)
		{
			case EDGE_LEFT:
				x = panel.getWidth();
				break;
			case ServiceSideBar.EDGE_RIGHT:
				x = -btn.getWidth();
				break;
			default:
				break;
		}

		ButtonSprite arrowButton = this.addButton(panel, x,
				panel.getHeight() / 2 - btn.getHeight() / 2, btn);
		arrowButton.setAlpha(0.75f);
		arrowButton.setOnClickListener(new ButtonSprite.OnClickListener()
		{

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{

				// Toggles on the opened flag, which changes as soon as a slide starts, not when it
				// ends.
				if (opened) close(); else open();
			}

		});
	}

	/**
	 * initialize the {@link Sprite} panel for the
	 * {@link ServiceSideBar}
	 * 
	 * @param y
	 *            y axis of the bar
	 */
	private void initBar(float y)
	{

		// The initial x applies only to an unknown edge; EDGE_LEFT parks the panel fully left of
		// the screen and EDGE_RIGHT just past the right edge, so it starts closed.
		float x = -WIDTH + 15;

		switch (edge)
		{
			case EDGE_LEFT:
				x = -WIDTH;
				break;
			case ServiceSideBar.EDGE_RIGHT:
				x = ResourceManager.CAMERA_WIDTH;
				break;
			default:
				break;
		}

		panel = new Sprite(x, y, ResourceManager.sidebar,
			ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		panel.setAlpha(0.75f);
		this.attachChild(panel);

	}

	/**
	 * helper to animate invisible panel open
	 */
	public void open()
	{

		// A second call while already opened registers another slide of the same distance, moving
		// the panel further.
		this.opened = true;

		this.timePassed = remainOpened;

		float targetX = 0;

		if (this.edge == EDGE_LEFT)
		{
			// Slide distance is the scaled width: width 100 at scale 0.5 moves 50 pixels, right
			// for EDGE_LEFT and left otherwise.
			targetX = this.panel.getWidth() * this.panel.getScaleX();
		}
		else
		{
			targetX = -this.panel.getWidth() * this.panel.getScaleX();
		}

		panel.registerEntityModifier(new MoveByModifier(SLIDE_DURATION, targetX, 0,
			new IEntityModifier.IEntityModifierListener()
			{

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{

					// Runs only after the slide finishes, SLIDE_DURATION seconds later.
					if (onOpen != null)
					{
						onOpen.opened();
					}
				}
			}));
	}

	/**
	 * instantly open sidebar
	 */
	public void instantOpen()
	{

		this.opened = true;

		this.timePassed = remainOpened;
		// Unlike open, the listener fires before the panel moves.
		if (onOpen != null)
		{
			onOpen.opened();
		}

		float targetX = 0;

		if (this.edge == EDGE_LEFT)
		{
			targetX = this.panel.getWidth() * this.panel.getScaleX();
		}
		else
		{
			targetX = -this.panel.getWidth() * this.panel.getScaleX();
		}

		this.panel.setX(this.panel.getX() + targetX);
	}

	/**
	 * hide conntents of the sidebar
	 */
	public void close()
	{

		// timePassed is left as is, since the countdown only matters while opened is true.
		this.opened = false;

		float targetX = 0;

		if (this.edge == EDGE_LEFT)
		{
			targetX = -this.panel.getWidth() * this.panel.getScaleX();
		}
		else
		{
			targetX = this.panel.getWidth() * this.panel.getScaleX();
		}

		panel.registerEntityModifier(new MoveByModifier(SLIDE_DURATION, targetX, 0,
			new IEntityModifier.IEntityModifierListener()
			{

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{

					if (onClose != null)
					{
						onClose.close();
					}
				}
			}));
	}

	public void instantClose()
	{

		this.opened = false;

		// As in instantOpen, the listener fires before the panel jumps back by the same distance
		// close would slide.
		if (onClose != null)
		{
			onClose.close();
		}

		float targetX = 0;

		if (this.edge == EDGE_LEFT)
		{
			targetX = -this.panel.getWidth() * this.panel.getScaleX();
		}
		else
		{
			targetX = this.panel.getWidth() * this.panel.getScaleX();
		}

		this.panel.setX(this.panel.getX() + targetX);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{

		this.timePassed -= pSecondsElapsed;

		// When the countdown reaches zero while open, the panel slides shut; timePassed keeps
		// falling while closed, and open resets it.
		if (this.timePassed <= 0 && this.opened)
		{
			this.close();
			this.opened = false;
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	public boolean isOpened()
	{

		return this.opened;
	}
	
	@Override
	public void setScale(float pScale) {
		// Only the panel and its children are scaled; the items attached directly to this entity
		// keep their size.
		panel.setScale(pScale);
	}
	
	@Override
	public void setScale(float pScaleX, float pScaleY) {
		panel.setScale(pScaleX, pScaleY);
	}
	
	@Override
	public void setScaleX(float pScaleX) {
		panel.setScaleX(pScaleX);
	}
	
	@Override
	public void setScaleY(float pScaleY) {
		panel.setScaleY(pScaleY);
	}
	
	@Override
	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		panel.setScaleCenter(pScaleCenterX, pScaleCenterY);
	}
	
	@Override
	public void setScaleCenterX(float pScaleCenterX) {
		panel.setScaleCenterX(pScaleCenterX);
	}

	@Override
	public void setScaleCenterY(float pScaleCenterY) {
		panel.setScaleCenterY(pScaleCenterY);
	}

}
