/*
 * Timed effect attached to a Creature and updated as a scene entity. start resets the countdown to
 * duration and calls onBuffStarted. Each update subtracts elapsed seconds, and once the count
 * reaches 0 with a positive duration, the buff asks its target to unregister it. finish calls
 * onBuffFinished and then runs any rank-increase callback deferred while the buff was active.
 */
package sk.calbelix.vitalionevolutionlite.utils;

import java.io.Serializable;

import org.andengine.entity.Entity;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;

public abstract class Buff extends Entity implements Serializable {
	private static final long serialVersionUID = -9002540035024794800L;
	/**
	 * Any duration of 0 or less never expires, because the expiry check requires duration > 0.
	 */
	public static final int INFINITE_DURATION = -1;
	protected Creature buffTarget;
	/**
	 * Despite the name, this counts down: it is set to duration on start and reduced every update.
	 */
	protected float timePast;
	protected float duration;
	protected int rank = 1;
	protected boolean active;

	protected String name;
	protected String description;

	private Runnable onIncreaseRank;

	public void start() {
		timePast = duration;
		active = true;

		onBuffStarted();
	}

	public void finish() {
		active = false;

		onBuffFinished();

		// The deferred rank hook runs after onBuffFinished and is cleared, so it fires once per
		// finish.
		if (onIncreaseRank != null) {
			onIncreaseRank.run();
			onIncreaseRank = null;
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		timePast -= pSecondsElapsed;

		// buffTarget must have been set by init before this point, or the unregister call throws
		// on null.
		if (timePast <= 0 && duration > 0)
			buffTarget.unregisterBuff(this);

		super.onManagedUpdate(pSecondsElapsed);
	}

	public final void init(Creature buffTarget) {
		this.buffTarget = buffTarget;
	}

	public final void destroyLink() {
		this.buffTarget = null;
	}

	/**
	 * While inactive, only rank grows. While active, the hook is deferred to finish, and repeated
	 * increases still yield one hook call.
	 */
	public final void increaseRank() {
		rank++;

		if (active) {
			onIncreaseRank = new Runnable() {
				@Override
				public void run() {
					onIncreaseRank();
				}
			};
		}
	}

	public Creature getBuffTarget() {
		return buffTarget;
	}

	public String toStringTypeVitalion() {
		return getClass().getSimpleName();
	}

	protected abstract void onBuffStarted();

	protected abstract void onBuffFinished();

	protected abstract void onIncreaseRank();
}
