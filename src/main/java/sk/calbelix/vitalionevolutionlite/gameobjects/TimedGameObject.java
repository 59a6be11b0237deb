/*
 * Static sprite that expires after a set time. init sets timePast to duration, each update
 * subtracts the elapsed seconds, and at zero onTimePassed runs once before the sprite is detached
 * on the update thread.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects;

import org.andengine.opengl.texture.region.ITextureRegion;

import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public abstract class TimedGameObject extends GameObject implements ITimedGameObject {
	protected float duration;
	protected float timePast;
	
	public TimedGameObject(float pX, float pY, float rotation, ITextureRegion pTextureRegion) {
		super(pX, pY, rotation, pTextureRegion);
	}

	private boolean timeRunning = true;
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		timePast -= pSecondsElapsed;
		
		// init must run first: otherwise timePast starts at 0, and the first update with a
		// positive duration expires the object at once.
		if(timePast <= 0 && duration > 0 && timeRunning) {
			timeRunning = false;
			onTimePassed();
			remove();
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	@Override
	public final void init() {
		// final, so subclasses cannot change how the countdown starts.
		timePast = duration;
	}
	
	@Override
	public void remove() {
		ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				detachSelf();
			}
		});
	}

	@Override
	public float getTimePast() {
		return timePast;
	}

	@Override
	public void setTimePast(float timePast) {
		this.timePast = timePast;
	}
	
	@Override
	public void decreaseCooldownBy(float time) {
		// Brings expiry closer: 5 s left minus 2 leaves 3 s.
		this.timePast -= time;
	}
	
	@Override
	public abstract void onTimePassed();
}
