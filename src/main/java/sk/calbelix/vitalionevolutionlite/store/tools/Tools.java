/*
 * Builds the catalogue of six feeder tools in two upgrade lines of three ranks each: one line sets
 * how many pieces of food are placed, the other how often. On purchase, each listener replaces the
 * feeder's FeederAmount or FeederCooldown with a new object. Each listener also returns the
 * current object for unlock checks. Instances come only from initTools, and tools are read back by
 * index.
 */
package sk.calbelix.vitalionevolutionlite.store.tools;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.gameutilities.Feeder.FeederAmount;
import sk.calbelix.vitalionevolutionlite.gameutilities.Feeder.FeederCooldown;
import sk.calbelix.vitalionevolutionlite.resources.Resources.Gene;

public class Tools implements Serializable {
	
	private static final long serialVersionUID = 7414003173015839041L;
	
	private List<ToolDef> tools;
	
	private Tools() {
		tools = new LinkedList<ToolDef>();
	}
	
	/**
	 * Each line is chained through the prerequisite argument, so ranks come out 1, 2, 3 for
	 * feeder1..3 and again for timer1..3. Gene costs rise within a line: 1000, 3000, 10000 for
	 * feeders and 2000, 4000, 10000 for timers.
	 */
	public static Tools initTools() {
		Tools tools = new Tools();
		
		ToolDef feeder1 = new ToolDef(
				"Awesome feeder",
				new Gene(1000),
				"feeder_01",
				"Places 2 pieces of food",
				new OnBuyToolListener() {
					// The listener is an anonymous class created in a static method, so it has no
					// enclosing instance. It carries its own serialVersionUID, which lets the
					// ToolDef that stores it serialize.
					private static final long serialVersionUID = 5144151781672944915L;
					
					@Override
					public void onBought(EvolutionScene scene, ToolDef def) {
						// The first argument follows this definition's rank, 1 here, and the
						// second matches the described piece count. Later feeders pass (2, 3) and
						// (3, 4).
						scene.getFeeder().setFeederAmount(new FeederAmount(1, 2));
					}
					
					@Override
					public Tool prerequisiteTool(EvolutionScene scene) {
						// The rank of the returned tool is what isUnlocked compares against. For
						// this rank-1 definition, which has no prerequisite, that value is never
						// consulted.
						return scene.getFeeder().getFeederAmount();
					}
				});
		
		ToolDef feeder2 = new ToolDef(
				feeder1,
				"Crazy feeder",
				new Gene(3000),
				"feeder_02",
				"Places 3 pieces of food",
				new OnBuyToolListener() {
					private static final long serialVersionUID = 6827224521785782467L;
					
					@Override
					public void onBought(EvolutionScene scene, ToolDef def) {
						scene.getFeeder().setFeederAmount(new FeederAmount(2, 3));
					}
					
					@Override
					public Tool prerequisiteTool(EvolutionScene scene) {
						return scene.getFeeder().getFeederAmount();
					}
				});
		
		ToolDef feeder3 = new ToolDef(
				feeder2,
				"Infernal feeder",
				new Gene(10000),
				"feeder_03",
				"Places 4 pieces of food",
				new OnBuyToolListener() {
					private static final long serialVersionUID = -609506001686923830L;
					
					@Override
					public void onBought(EvolutionScene scene, ToolDef def) {
						scene.getFeeder().setFeederAmount(new FeederAmount(3, 4));
					}
					
					@Override
					public Tool prerequisiteTool(EvolutionScene scene) {
						return scene.getFeeder().getFeederAmount();
					}
				});
		
		// The timer line starts its own chain at rank 1, independent of the feeder line.
		ToolDef timer1 = new ToolDef(
				"Stone timer",
				new Gene(2000),
				"timer_01",
				"Places food every 2 seconds",
				new OnBuyToolListener() {
					private static final long serialVersionUID = -7778387460691227856L;
					
					@Override
					public void onBought(EvolutionScene scene, ToolDef def) {
						// The second argument is the described interval in seconds: 2 here, then
						// 1, then 0.5 for the digital timer.
						scene.getFeeder().setFeederCooldown(new FeederCooldown(1, 2));
					}
					
					@Override
					public Tool prerequisiteTool(EvolutionScene scene) {
						return scene.getFeeder().getFeederCooldown();
					}
				});
		
		ToolDef timer2 = new ToolDef(
				timer1,
				"Analog timer",
				new Gene(4000),
				"timer_02",
				"Places food every 1 second",
				new OnBuyToolListener() {
					private static final long serialVersionUID = -7448764399183982301L;
					
					@Override
					public void onBought(EvolutionScene scene, ToolDef def) {
						scene.getFeeder().setFeederCooldown(new FeederCooldown(2, 1));
					}
					
					@Override
					public Tool prerequisiteTool(EvolutionScene scene) {
						return scene.getFeeder().getFeederCooldown();
					}
				});
		
		ToolDef timer3 = new ToolDef(
				timer2,
				"Digital timer",
				new Gene(10000),
				"timer_03",
				"Places food every 0.5 second",
				new OnBuyToolListener() {
					private static final long serialVersionUID = 6792919887119478316L;
					
					@Override
					public void onBought(EvolutionScene scene, ToolDef def) {
						scene.getFeeder().setFeederCooldown(new FeederCooldown(3, 0.5f));
					}
					
					@Override
					public Tool prerequisiteTool(EvolutionScene scene) {
						return scene.getFeeder().getFeederCooldown();
					}
				});
		
		// Insertion order sets the indices: feeders are 0 to 2 and timers are 3 to 5.
		tools.addTools(feeder1);
		tools.addTools(feeder2);
		tools.addTools(feeder3);
		tools.addTools(timer1);
		tools.addTools(timer2);
		tools.addTools(timer3);
		return tools;
	}
	
	public int getToolCount() {
		return tools.size();
	}
	
	/**
	 * This is a positional lookup on a LinkedList. An index outside 0..getToolCount()-1 throws
	 * IndexOutOfBoundsException.
	 */
	public ToolDef getToolByIndex(int i) {
		return tools.get(i);
	}
	
	public void addTools(ToolDef def) {
		tools.add(def);
	}
}
