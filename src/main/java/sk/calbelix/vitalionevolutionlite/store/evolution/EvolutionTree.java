/*
 * Builds a fixed creature evolution graph and groups its creature definitions into tiers: one
 * starting tier plus two branches of five tiers each, held in the top and bottom lists. Each
 * CreatureDef gets its class, a number, two Gene amounts and a description. It links to its
 * ancestors and descendants by class rather than by object reference, and findDefByClass turns a
 * class back into its definition. A tier of index n is available only when the player has its XP
 * and the tier of index n−1 in the same branch is unlocked. Building a tree runs unlock on the
 * first three tiers, which asks the Resources singleton to decrease XP, so Resources must be
 * usable before initEvolutionTree is called.
 */
package sk.calbelix.vitalionevolutionlite.store.evolution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Atanis;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Awthas;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Bale;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Balerin;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Barnacle;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Calpo;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Cupcake;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Gistrod;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Hatchery;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Jellyfish;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Morphus;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Nest;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Prymo;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Radar;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Switch;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class EvolutionTree implements Serializable {	
	private static final long serialVersionUID = -2766744706213786632L;
	/**
	 * Holds only Prymo and belongs to neither branch list.
	 */
	private Tier initialTier;
	/**
	 * Positions 0 to 4 hold the tiers with index 1 to 5, so a tier's list position is its index
	 * minus 1, which isAvailable relies on.
	 */
	private List<Tier> topTiers = new ArrayList<Tier>();
	private List<Tier> bottomTiers = new ArrayList<Tier>();
	
	/**
	 * Private so that every tree comes from initEvolutionTree with init already run; without init,
	 * initialTier stays null and getTiers would put that null first.
	 */
	private EvolutionTree() {	
		
	}
	
	private void init() {
		Tier zeroTier = new Tier(0, 0);
		
		// Prymo is the root: its tier needs 0 XP, and it branches into Morphus on the top line and
		// Radar on the bottom line.
		CreatureDef creatureDef = new CreatureDef(Prymo.class, 5, new Resources.Gene(200), new Resources.Gene(), "Gains 2 XP when grows\nGains 10 XP when divides");
		creatureDef.addDecendants(Morphus.class);
		creatureDef.addDecendants(Radar.class);
		zeroTier.addCreature(creatureDef);	
		
		// unlock asks Resources to decrease XP by requiredXP, here 0, and marks the tier unlocked
		// only if that call does not throw.
		zeroTier.unlock();	
		
		// first tiers
		TopTier firstTopTier = new TopTier(1, 0);
		// The first tier of each branch needs 0 XP and is unlocked here, because its isAvailable
		// would look up list position 1 − 2 = −1, where no tier exists; tier 2 onward gates on
		// these instead.
		creatureDef = new CreatureDef(Morphus.class, 900, new Resources.Gene(), new Resources.Gene(100), "Gains 6 XP when grows");
		creatureDef.addAncestor(Prymo.class, 3);
		creatureDef.addDecendants(Bale.class);
		creatureDef.addDecendants(Gistrod.class);
		firstTopTier.addCreature(creatureDef);
		firstTopTier.unlock();
		
		BottomTier firstBottomTier = new BottomTier(1, 0);
		
		creatureDef = new CreatureDef(Radar.class, 900, new Resources.Gene(), new Resources.Gene(100), "Gains 6 XP when grows");
		creatureDef.addAncestor(Prymo.class, 2);
		creatureDef.addDecendants(Cupcake.class);
		firstBottomTier.addCreature(creatureDef);
		firstBottomTier.unlock();
		
		// second tiers
		TopTier secondTopTier = new TopTier(2, 1500);
		
		creatureDef = new CreatureDef(Gistrod.class, 1_800, new Resources.Gene(), new Resources.Gene(300), "Gains 8 XP when grows");
		creatureDef.addAncestor(Morphus.class, 2);
		creatureDef.addDecendants(Barnacle.class);
		// Descendant links can skip a tier: Gistrod in tier 2 points straight to Switch and
		// Barnacle in tier 4.
		creatureDef.addDecendants(Switch.class);
		secondTopTier.addCreature(creatureDef);
		
		creatureDef = new CreatureDef(Bale.class, 1_800, new Resources.Gene(), new Resources.Gene(200), "Gains 8 XP when grows");
		creatureDef.addAncestor(Morphus.class, 1);
		creatureDef.addDecendants(Balerin.class);
		secondTopTier.addCreature(creatureDef);
		
		// The bottom branch uses its own thresholds, which from tier 3 on differ from the top:
		// 2500 against 3000 at tier 3 and 25000 against 20000 at tier 5.
		BottomTier secondBottomTier = new BottomTier(2, 1500);
		
		creatureDef = new CreatureDef(Cupcake.class, 1_800, new Resources.Gene(), new Resources.Gene(200), "Gains 8 XP when grows");
		creatureDef.addAncestor(Radar.class, 3);
		creatureDef.addDecendants(Jellyfish.class);
		creatureDef.addDecendants(Calpo.class);
		secondBottomTier.addCreature(creatureDef);
		
		// third tiers
		TopTier thirdTopTier = new TopTier(3, 3000);
		
		creatureDef = new CreatureDef(Balerin.class, 3_600, new Resources.Gene(), new Resources.Gene(400), "Gains 10 XP when grows");
		creatureDef.addAncestor(Bale.class, 1);
		creatureDef.addDecendants(Switch.class);
		creatureDef.addDecendants(Barnacle.class);
		thirdTopTier.addCreature(creatureDef);
		
		BottomTier thirdBottomTier = new BottomTier(3, 2500);
		
		creatureDef = new CreatureDef(Jellyfish.class, 3_600, new Resources.Gene(), new Resources.Gene(400), "Gains 10 XP when grows\nGenerates 100 genes every 12 hours");
		creatureDef.addAncestor(Cupcake.class, 3);
		creatureDef.addDecendants(Hatchery.class);
		thirdBottomTier.addCreature(creatureDef);
		
		creatureDef = new CreatureDef(Calpo.class, 3_600, new Resources.Gene(), new Resources.Gene(500), "Gains 10 XP when grows\nGenerates 150 genes every 10 hours");
		creatureDef.addAncestor(Cupcake.class, 2);
		creatureDef.addDecendants(Atanis.class);
		thirdBottomTier.addCreature(creatureDef);
		
		// fourth tiers
		TopTier fourthTopTier = new TopTier(4, 7500);
		
		// Switch and Barnacle both list Balerin and Gistrod as ancestors, so the fourth top tier
		// is reached from either line of the top branch.
		creatureDef = new CreatureDef(Switch.class, 7_200, new Resources.Gene(), new Resources.Gene(800), "Gains 14 XP when grows");
		creatureDef.addAncestor(Balerin.class, 1);
		creatureDef.addAncestor(Gistrod.class, 1);
		creatureDef.addDecendants(Awthas.class);
		creatureDef.addDecendants(Nest.class);
		fourthTopTier.addCreature(creatureDef);
		
		creatureDef = new CreatureDef(Barnacle.class, 7_200, new Resources.Gene(), new Resources.Gene(900), "Gains 14 XP when grows");
		creatureDef.addAncestor(Balerin.class, 1);
		creatureDef.addAncestor(Gistrod.class, 1);
		creatureDef.addDecendants(Awthas.class);
		creatureDef.addDecendants(Nest.class);
		fourthTopTier.addCreature(creatureDef);
		
		BottomTier fourthBottomTier = new BottomTier(4, 7500);
		
		creatureDef = new CreatureDef(Atanis.class, 7_200, new Resources.Gene(), new Resources.Gene(650), "Gains 14 XP when grows\nGenerates 300 genes every 6 hours");
		creatureDef.addAncestor(Calpo.class, 2);
		creatureDef.addDecendants(Hatchery.class);
		fourthBottomTier.addCreature(creatureDef);
		
		// fifth tiers
		TopTier fifthTopTier = new TopTier(5, 20000);
		
		creatureDef = new CreatureDef(Awthas.class, 14_400, new Resources.Gene(), new Resources.Gene(800), "");
		creatureDef.addAncestor(Barnacle.class, 1);
		creatureDef.addAncestor(Switch.class, 1);
		fifthTopTier.addCreature(creatureDef);
		
		creatureDef = new CreatureDef(Nest.class, 14_400, new Resources.Gene(), new Resources.Gene(1_200), "");
		creatureDef.addAncestor(Switch.class, 1);
		creatureDef.addAncestor(Barnacle.class, 1);
		fifthTopTier.addCreature(creatureDef);
		
		BottomTier fifthBottomTier = new BottomTier(5, 25_000);
		
		// Hatchery descends from both Jellyfish and Atanis, joining the two lines of the bottom
		// branch in its last tier.
		creatureDef = new CreatureDef(Hatchery.class, 14_400, new Resources.Gene(), new Resources.Gene(1_000), "\nGenerates 3 vitalion eggs every 3 hours");
		creatureDef.addAncestor(Jellyfish.class, 3);
		creatureDef.addAncestor(Atanis.class, 1);
		fifthBottomTier.addCreature(creatureDef);
		
		// Tiers are added in ascending index order; the position = index − 1 mapping used by
		// isAvailable depends on this order.
		this.initialTier = zeroTier;
		this.topTiers.add(firstTopTier);
		this.topTiers.add(secondTopTier);
		this.topTiers.add(thirdTopTier);
		this.topTiers.add(fourthTopTier);
		this.topTiers.add(fifthTopTier);
		
		this.bottomTiers.add(firstBottomTier);
		this.bottomTiers.add(secondBottomTier);
		this.bottomTiers.add(thirdBottomTier);
		this.bottomTiers.add(fourthBottomTier);
		this.bottomTiers.add(fifthBottomTier);
	}
	
	
	/**
	 * Creates and initializes the evolution tree.
	 */
	public static EvolutionTree initEvolutionTree() {
		EvolutionTree tree = new EvolutionTree();
		tree.init();
		
		return tree;
	}
	
	
	/**
	 * @return The initial tier, followed by the top tiers and then the bottom tiers.
	 */
	public List<Tier> getTiers() {
		// A new list is built on each call, so callers can change it without touching the tree,
		// though the Tier objects inside are shared.
		List<Tier> tiers = new ArrayList<Tier>();
		tiers.add(this.initialTier);
		tiers.addAll(this.topTiers);
		tiers.addAll(this.bottomTiers);
		
		return tiers;
	}
	
	/**
	 * Returns the live list, unlike getTiers, so changes made by a caller change the tree itself.
	 */
	public List<Tier> getTopTiers() {
		return this.topTiers;
	}
	
	public List<Tier> getBottomTiers() {
		return this.bottomTiers;
	}
	
	
	/**
	 * Scans every tier in getTiers order and returns the first definition whose clazz equals the
	 * given class, or null when none matches; init defines each of its fifteen classes once, so
	 * only one can match.
	 */
	public CreatureDef findDefByClass(Class<? extends Creature> clazz) {
		for (Tier tier : getTiers()) {
			for (int i = 0 ; i < tier.getSize() ; i++) {
				if (tier.getCreatureDef(i).clazz.equals(clazz)) {
					return tier.getCreatureDef(i);
				}
			}
		}
		
		return null;
	}
	
	
	
	/**
	 * A non-static inner class, so isAvailable can read the enclosing tree's topTiers; serializing
	 * one of these also writes its enclosing EvolutionTree.
	 */
	public class TopTier extends Tier {
		private static final long serialVersionUID = -5742789818488320226L;
		
		
		public TopTier(int index, int requiredXP) {
			super(index, requiredXP);
		}
		
		@Override
		public boolean isAvailable() {
			// Example: the third top tier (index 3, 3000 XP) is available when XP is at least 3000
			// and topTiers.get(1), the second top tier, is unlocked.
			return super.isAvailable() && topTiers.get(index - 2).isUnlocked();
		}
	}
	
	public class BottomTier extends Tier {
		private static final long serialVersionUID = -5742789818488320226L;
		
		
		public BottomTier(int index, int requiredXP) {
			super(index, requiredXP);
		}
		
		@Override
		public boolean isAvailable() {
			// Mirrors TopTier over bottomTiers: the fourth bottom tier needs at least 7500 XP and
			// needs bottomTiers.get(2), the third bottom tier, unlocked.
			return super.isAvailable() && bottomTiers.get(index - 2).isUnlocked();
		}
	}

}
