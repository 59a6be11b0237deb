/*
 * Timed utility that, on each cooldown tick, drops amount.amount food items into the scene at
 * random spots kept 35 units inside the camera edges. The kind of each item is drawn from foodBag,
 * a count per food class; each draw uses one unit and removes a kind once it runs out, and an
 * empty bag yields VerySmallFood. Cooldown and amount come from the FeederCooldown and
 * FeederAmount upgrade tools. setFeederCooldown also copies the period into the inherited cooldown
 * that Utility's timer reads.
 */
package sk.calbelix.vitalionevolutionlite.gameutilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.gameobjects.IGameObject;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.FoodObject;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.LargeFood;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.MediumFood;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.SmallFood;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.VeryLargeFood;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.VerySmallFood;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.store.tools.Tool;

public class Feeder extends Utility implements IGameObject.OnCollectListener {	
	
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = -2264399268833821115L;

	/**
	 * Margin that keeps placed food this far from every camera edge.
	 */
	private static final float offset = 35f;
		
	// ===========================================================
	// Fields
	// ===========================================================
	
	private Hashtable<Class<? extends FoodObject>, FoodCounter> foodBag = new Hashtable<Class<? extends FoodObject>, FoodCounter>();

	/**
	 * One item per tick until an upgrade replaces this.
	 */
	protected FeederAmount amount = new FeederAmount(1);
	/**
	 * Its 2.5 matches the cooldown set in the constructor; setFeederCooldown is the only other
	 * place that keeps the two in step.
	 */
	protected FeederCooldown feederCooldown = new FeederCooldown(2.5f);
	
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public Feeder(EvolutionScene scene) {
		super(scene);
		cooldown = 2.5f;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onUtilityUpdate() {
		placeFood();
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	public void placeFood() {
		FoodObject food;
		// An amount of 0 or less places nothing on this tick.
		for (int i = 0; i < amount.amount; i++) {
			food = createFood();
			food.setOnCollectListener(this);
			// Food is attached to the scene itself, not to the feeder.
			scene.attachChild(food);
		}
	}
	
	/**
	 * Same as placeFood(), but each item is scattered around the given point.
	 */
	public void placeFood(int pX, int pY) {
		FoodObject food;
		for (int i = 0; i < amount.amount; i++) {
			food = createFoodAroundPoint(pX, pY);
			food.setOnCollectListener(this);
			scene.attachChild(food);
		}
	}
	
	public FoodObject createFood() {
		Random random = new Random();		
		float x = random.nextFloat() * ResourceManager.CAMERA_WIDTH;
		float y = random.nextFloat() * ResourceManager.CAMERA_HEIGHT;
		
		// Clamping example: a random x of 12 becomes 35, and one within 35 of the right edge is
		// pulled back to CAMERA_WIDTH - 35.
		if (x < offset) x = offset;
		else if (x > ResourceManager.CAMERA_WIDTH - offset) x = ResourceManager.CAMERA_WIDTH - offset;
		if (y < offset) y = offset;
		else if (y > ResourceManager.CAMERA_HEIGHT - offset) y = ResourceManager.CAMERA_HEIGHT - offset;
		
		FoodObject sprite;
		// Drawing from the bag uses up one unit of the chosen kind.
		if (isFoodInBag()) {
			sprite = getRandomFood(x, y);
		} else {
			sprite = new VerySmallFood(x, y, 0);
		}
		
		return sprite;
	}
	
	public FoodObject createFoodAroundPoint(int pX, int pY) {		
		Random random = new Random();		
		// nextInt(100) - 50 gives an offset from -50 to 49; for pX = 20 and a draw of 10, x = -20,
		// which is then clamped to 35.
		float x = pX + random.nextInt(100) - 50;
		float y = pY + random.nextInt(100) - 50;
		
		if (x < offset) x = offset;
		else if (x > ResourceManager.CAMERA_WIDTH - offset) x = ResourceManager.CAMERA_WIDTH - offset;
		if (y < offset) y = offset;
		else if (y > ResourceManager.CAMERA_HEIGHT - offset) y = ResourceManager.CAMERA_HEIGHT - offset;
		
		FoodObject sprite;
		if (isFoodInBag()) {
			sprite = getRandomFood(x, y);
		} else {
			sprite = new VerySmallFood(x, y, 0);
		}
		
		return sprite;
	}

	@Override
	public void onCollect(IGameObject pItem, Creature pCollector) {
	}

	public void setFeederCooldown(FeederCooldown feederCooldown) {
		this.feederCooldown = feederCooldown;
		// timePassed is reloaded from cooldown only after it runs out, so a new period takes
		// effect from the next tick on.
		this.cooldown = feederCooldown.cooldown;
	}
	
	public void setFeederAmount(FeederAmount feederAmount) {
		this.amount = feederAmount;
	}
	
	public FeederCooldown getFeederCooldown() {
		return feederCooldown;
	}
	
	public FeederAmount getFeederAmount() {
		return amount;
	}
	
	/**
	 * The first add for a class creates its counter; later adds increase the same counter.
	 */
	public void addFood(Class<? extends FoodObject> food, int amount) {
		FoodCounter counter = foodBag.get(food);
		if (counter == null) {
			counter = new FoodCounter(amount);
			foodBag.put(food, counter);
		} else {
			counter.count += amount;
		}
	}
	
	public FoodObject getRandomFood(float pX, float pY) {
		return getRandomFood(pX, pY, true);
	}
	
	public FoodObject getRandomFood(float pX, float pY, boolean createPhysics) {
		Random random = new Random();
		// Keys are copied into a list to pick one by index, so each kind is equally likely
		// whatever its count: with {SmallFood: 10, LargeFood: 1}, each has a 50% chance. The bag
		// must not be empty, or nextInt(0) throws IllegalArgumentException.
		List<Class<? extends FoodObject>> foodTypes = new ArrayList<Class<? extends FoodObject>>(foodBag.keySet());
		Class<? extends FoodObject> key = foodTypes.get(random.nextInt(foodTypes.size()));
		FoodCounter counter = foodBag.get(key);
		counter.count--;
		// Dropping a kind when it reaches zero keeps isFoodInBag accurate; a count of 1 goes to 0
		// and the key is removed.
		if (counter.count == 0) foodBag.remove(key);
		if (key.equals(VerySmallFood.class)) {
			return new VerySmallFood(pX, pY, 0, createPhysics);
		} else if (key.equals(SmallFood.class)) {
			return new SmallFood(pX, pY, 0, createPhysics);
		} else if (key.equals(MediumFood.class)) {
			return new MediumFood(pX, pY, 0, createPhysics);
		} else if (key.equals(LargeFood.class)) {
			return new LargeFood(pX, pY, 0, createPhysics);
		} else if (key.equals(VeryLargeFood.class)) {
			return new VeryLargeFood(pX, pY, 0, createPhysics);
		} else {
			// Only for a class not among the five listed.
			return null;
		}
	}
	
	public int getRandomFoodValue() {
		// Builds a food without a body just to read its value, and this still uses one unit from
		// the bag; it needs a non-empty bag.
		return getRandomFood(0, 0, false).getFoodValue();
	}
	
	public boolean isFoodInBag() {
		return !foodBag.isEmpty();
	}
	
	public FoodCounter getFoodCounter(Class<? extends FoodObject> food) {
		return foodBag.get(food);
	}
	
	public void clear() {
		// After this, placement falls back to VerySmallFood until more food is added.
		foodBag.clear();
	}
	
	// ===========================================================
	// Inner & Anonymous Classes
	// ===========================================================
	
	public class FoodCounter implements Serializable {

		private static final long serialVersionUID = -6278498711327229511L;
		
		/**
		 * getFoodCounter returns this live object, so changing count changes the bag directly.
		 */
		public int count;
		
		public FoodCounter(int count) {
			this.count = count;
		}

		@Override
		public String toString() {
			return "FoodCounter : " + count;
		}
	}

	// ===========================================================
	// Upgrades
	// ===========================================================
	
	public static class FeederCooldown extends Tool {

		private static final long serialVersionUID = 1681581791052663571L;
		
		/**
		 * Seconds between placements, since Utility subtracts the elapsed seconds of each frame.
		 */
		public float cooldown;
		
		public FeederCooldown(float cooldown) {
			// Rank 0 is the default when no rank is given.
			this(0, cooldown);
		}
		
		public FeederCooldown(int rank, float cooldown) {
			super(rank);
			this.cooldown = cooldown;
		}
	}
	
	public static class FeederAmount extends Tool {

		private static final long serialVersionUID = -8183029323769859503L;
		
		/**
		 * Number of items placed per tick.
		 */
		public int amount;
		
		public FeederAmount(int amount) {
			// Rank 0 is the default when no rank is given.
			this(0, amount);
		}
		
		public FeederAmount(int rank, int amount) {
			super(rank);
			this.amount = amount;
		}
	}
}
