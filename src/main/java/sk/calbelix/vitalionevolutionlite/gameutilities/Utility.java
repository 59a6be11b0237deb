/*
 * Base for timed scene helpers: an AndEngine entity that counts timePassed down by each frame's
 * seconds. When it reaches zero or below, it reloads cooldown and calls onUtilityUpdate. The scene
 * reference is transient, so after deserialization init must set it again before an update uses
 * it.
 */
package sk.calbelix.vitalionevolutionlite.gameutilities;

import java.io.Serializable;

import org.andengine.entity.Entity;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;

public abstract class Utility extends Entity implements Serializable {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = 8247844986319816103L;

	// ===========================================================
	// Fields
	// ===========================================================
	
	protected float cooldown,
					timePassed;
	
	protected transient EvolutionScene scene;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public Utility(EvolutionScene pScene) {
		super();
		scene = pScene;		
	}
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getCooldown() {
		return cooldown;
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public void onAttached() {
		super.onAttached();
		// The first call therefore comes one full cooldown after attaching, not right away.
		timePassed = cooldown;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {		
		timePassed -= pSecondsElapsed;
		// At most one call per frame: with cooldown 2.5 and timePassed 0.5, a 1.0 s frame gives
		// -0.5, resets to 2.5 and fires once, and the overshoot is dropped. A cooldown of 0 fires
		// every frame.
		if (timePassed <= 0) {
			timePassed = cooldown;
			onUtilityUpdate();
		}
		
		// Runs after the timer step, so children update after any newly placed objects are
		// attached.
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	public void init(EvolutionScene pScene) {
		// Restores the transient scene reference, which is null after deserialization.
		this.scene = pScene;
	}
	
	public abstract void onUtilityUpdate();
}
