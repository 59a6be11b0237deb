/*
 * Serializable description of one creature type in the evolution tree. It holds the class, merging
 * time, buy and sell prices, description and tier, together with the recipe of ancestors it
 * evolves from and the classes it can evolve into.
 */
package sk.calbelix.vitalionevolutionlite.store.evolution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class CreatureDef implements Serializable {

    private static final long serialVersionUID = -4605759793034101565L;
    public final Class<? extends Creature> clazz;
    public final float mergingTime;
    public final Resources.Gene buyCost;
    public final Resources.Gene sellCost;
    public final String description;
    /**
     * Not final, so the tier can be attached after construction. Evolution reads
     * tier.isAvailable() to decide whether this creature may be evolved into.
     */
    public Tier tier;

    public final List<EvolutionPrice> ancestors = new ArrayList<EvolutionPrice>();
    public final List<Class<? extends Creature>> decendants = new ArrayList<Class<? extends Creature>>();

    public CreatureDef(Class<? extends Creature> clazz, float mergingTime, Resources.Gene buyCost, Resources.Gene sellCost, String description) {
        super();
        this.clazz = clazz;
        this.mergingTime = mergingTime;
        this.buyCost = buyCost;
        this.sellCost = sellCost;
        this.description = description;
    }

    public void addAncestor(Class<? extends Creature> ancestor, int count) {
        ancestors.add(new EvolutionPrice(ancestor, count));
    }

    public void addDecendants(Class<? extends Creature> decendantClazz) {
        decendants.add(decendantClazz);
    }
}
