/*
 * Public mutable evolution values that each creature's initEvolutionAttributes edits; untouched
 * fields keep these defaults, such as foodToGrowth 1.
 */
package sk.calbelix.vitalionevolutionlite.creatures;

public class EvolutionAttributes extends Attributes {

	private static final long serialVersionUID = 7885669538371954755L;

	public int levelToMitosis = 1;
	public int level = 0;
	public int foodToGrowth = 1;
	public float foodConsumed = 0;
	public boolean canPerformMitosis = true;
	public float baseScale = 1;

}
