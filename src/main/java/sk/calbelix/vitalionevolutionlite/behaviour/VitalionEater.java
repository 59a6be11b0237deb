/*
 * Steers its creature toward the closest target. While a proximity zone reports something in range
 * it chases creatures from that zone; otherwise it goes after Collectable game objects near the
 * creature, and it wanders when neither exists. onBind builds the zone from the reaction radius
 * and registers it as a buff on the user. The zone's callbacks toggle vitalionInRange, which picks
 * both the list to refresh and the list to chase. Lists are refreshed once per interval, while the
 * closest entry is recomputed every update.
 */
package sk.calbelix.vitalionevolutionlite.behaviour;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.gameobjects.Collectable;
import sk.calbelix.vitalionevolutionlite.gameobjects.GameObject;
import sk.calbelix.vitalionevolutionlite.utils.Distance;
import sk.calbelix.vitalionevolutionlite.utils.ProximityTrigger;
import sk.calbelix.vitalionevolutionlite.utils.ZoneProximityAlert;

public class VitalionEater extends MovementBehaviour implements ProximityTrigger {

	/**
	 * Set and cleared only by the proximity callbacks below; true means chase creatures, false
	 * means collect objects or wander.
	 */
	private boolean vitalionInRange;
	private ZoneProximityAlert zone;
	/**
	 * Weak references can go null once their target is garbage collected; both search loops skip
	 * such entries.
	 */
	private List<WeakReference<Creature>> creatureList = new ArrayList<WeakReference<Creature>>();
	private List<WeakReference<GameObject>> objectList = new ArrayList<WeakReference<GameObject>>();
	
	private float time = 1f;																// interval between checks for nearby targets
	/**
	 * Starts at a full interval, so the lists stay empty and the creature wanders for the first
	 * second.
	 */
	private float timePassed = time;
	
	public VitalionEater(float speed, float collectionRadius) {
		this.speed = speed;
		this.reactionRadius = collectionRadius;
	}
	
	/**
	 * Needs user already set; Creature.bindBehaviour and changeBehaviour call init before onBind.
	 */
	public void onBind() {
		zone = new ZoneProximityAlert(reactionRadius, this);
		user.registerBuff(zone);
	}
	
	public void onUnbind() {
		user.unregisterBuff(zone);
	}
	
	protected void onBehaviourUpdate(float pSecondsElapsed) {
		this.timePassed -= pSecondsElapsed;
		if(timePassed <= 0) {
			// Reset to the full interval rather than carrying the overshoot, so after a long frame
			// the next refresh still waits a whole second.
			timePassed = time;
			if(vitalionInRange)
				checkForNearbyCreatures();
			else
				checkForNearbyObjects();
		}
			
		if(vitalionInRange) {
			Creature creature = findClosestCreature();
			
			if(creature != null) {
				user.move(calculateMoveTo(creature));
			}
		}
		else {
			GameObject object = findClosestObject();
			
			if(object != null) {
				user.move(calculateMoveTo(object));
			}
			else {
				wanderCycle(pSecondsElapsed);
			}
		}
	}
	
	private void wanderCycle(float pSecondsElapsed) {
		this.wanderPassed -= pSecondsElapsed;
		if(wanderPassed <= 0) {
			wanderPassed = wanderTime;
			changeWanderDirection();
			// nextFloat is in [0, 1), so each wander span lasts between 2 and 7 seconds;
			// wanderPassed took the old span first, so the new one applies from the next cycle.
			this.wanderTime = new Random().nextFloat() * 5 + 2;
		}
		wander();
	}
	
	// ******************
	// *		SEARCH METHODS	*
	// ******************
	// Cycles through a list of available targets and finds the closest one to adjust moving vector
	
	private Creature findClosestCreature() {
		Creature object = null;
		// Any real distance beats this start; an empty list, or one whose references are all
		// cleared, returns null, and ties keep the earlier entry.
		float distance = Float.MAX_VALUE;
		
		for(int i = 0; i < creatureList.size(); i++) {	// looking for closest Cell
			Creature c = creatureList.get(i).get();
			if(c == null) continue;
			float tempDistance = Distance.getDistanceBetweenTwoEntities(user, c);
			if(tempDistance < distance) {
				distance = tempDistance;
				object = c;
			}
		}
		
		return object;
	}
	
	private GameObject findClosestObject() {
		GameObject object = null;
		float distance = Float.MAX_VALUE;											// just a big number
		
		for(int i = 0; i < objectList.size(); i++) {			// looking for closest Object
			GameObject o = objectList.get(i).get();
			if(o == null) continue;
			float tempDistance = Distance.getDistanceBetweenTwoEntities(user, o);
			if(tempDistance < distance) {
				distance = tempDistance;
				object = o;
			}
		}
		
		return object;
	}
	
	// ******************
	// *		CHECK METHODS	*
	// ******************
	// Checks for all targets in range
	
	private void checkForNearbyCreatures() {		// checks for all nearby enemies
		creatureList = zone.getEnemiesInZone();
	}
	
	private void checkForNearbyObjects() {
		// Rebuilt from scratch: only Collectable entities within the reaction radius, edge
		// included, are kept.
		objectList.clear();
		for(int i = 0; i < scene.getGameObjectCount(); i++) {
			IEntity entity = scene.getGameObject(i);
			
			if(entity instanceof Collectable) {
				if(Distance.getDistanceBetweenTwoEntities(user, (GameObject) entity) <= this.reactionRadius)
					objectList.add(new WeakReference<GameObject>((GameObject) entity));
			}
		}
	}
	
	// ******************
	// *	PROXIMITY TRIGGER METHODS	*
	// ******************
	
	@Override
	public void onProximityEnter(Creature buffTarget, Entity proximityTarget) {
		vitalionInRange = true;
	}
	
	@Override
	public void onProximityLeave(Creature buffTarget, Entity proximityTarget) {
		vitalionInRange = false;
	}
	
	@Override
	public void onCreatureEnter(Creature buffTarget, Entity proximityTarget) {
		// Flags the other creature as escaping while it is inside the zone; onCreatureLeave clears
		// it.
		if(proximityTarget instanceof Creature)
			((Creature) proximityTarget).escaping = true;
	}
	
	@Override
	public void onCreatureLeave(Creature buffTarget, Entity proximityTarget) {
		if(proximityTarget instanceof Creature)
			((Creature) proximityTarget).escaping = false;
	}

}
