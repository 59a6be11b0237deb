/*
 * Base for items with a stack count that is used up and refilled over time. subFromStack starts
 * refreshing, onManagedUpdate counts timePast down each frame and adds one unit per elapsed
 * cooldown, and addToStack ends refreshing once the stack is full.
 */
package sk.calbelix.vitalionevolutionlite.inventory;

import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ItemButton;

public abstract class UsableItem extends Item<Object> {
	public static final int INFINITE_STACK_SIZE = -10;
	
	protected EvolutionScene scene;
	protected int maxStackSize = 1;
	/**
	 * Takes maxStackSize's default of 1 because field initializers run in order; initItem later
	 * overwrites both values.
	 */
	protected int stackSize = maxStackSize;
	protected float timePast;
	protected float cooldown = 10f;
	private boolean refreshing = false;
	
	public UsableItem(EvolutionScene scene) {
		super(null);
		this.scene = scene;
	}
	
	public abstract void activate(float x, float y);
	/**
	 * Copies the current cooldown into timePast, so a subclass must set cooldown before calling
	 * this.
	 */
	public void initItem(String aName, String aDescription, TextureRegion buttonTexture, int stackSize){
		initItem(aName, aDescription, buttonTexture);
		maxStackSize = stackSize;
		this.stackSize = stackSize;
		timePast = cooldown;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(refreshing){
			timePast -= pSecondsElapsed;
			if(timePast <= 0 && cooldown > 0){
				timePast = cooldown;
				addToStack();
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	public void decreaseCooldownBy(float time){
		// Grants whole cooldowns at once, then carries the remainder: cooldown 10 and time 25 add
		// up to two units, then take 5 off timePast if still refreshing.
		int count = (int)(time / cooldown);
		for (int i = 0; i < count; i++) {
			if(stackSize < maxStackSize)addToStack();
		}
		if(refreshing)timePast -= time % cooldown;
	}
	
	public int getMaxStackSize() {
		return maxStackSize;
	}
	
	@Override
	public void updateItemButton(ItemButton button) {
		button.text.setText(stackSize + "");
	}

	public boolean isRefreshing() {
		return refreshing;
	}
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public void addToStack(){
		stackSize++;
		// Refreshing stops once the count reaches maxStackSize.
		if(stackSize >= maxStackSize)refreshing = false;
	} 
	public void subFromStack(){
		// An infinite stack never shrinks and never starts refreshing.
		if(maxStackSize != INFINITE_STACK_SIZE){
			stackSize--; 
			refreshing = true;
		} 
	} 
	public int getStackSize() {
		return stackSize;
	}
	public float getTimePast() {
		return timePast;
	}
	public void setTimePast(float timePast) {
		this.timePast = timePast;
	}
	public void setStackSize(int stackSize) {
		this.stackSize = stackSize;
	}

	public void setCooldown(float cooldown) {
		this.cooldown = cooldown;
		if(timePast > cooldown)timePast = cooldown;
	}
}
