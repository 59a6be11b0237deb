/*
 * Serializable pair of an ancestor creature class and how many of it an evolution needs. Its text
 * form is the count, then "x ", then the full class name.
 */
package sk.calbelix.vitalionevolutionlite.store.evolution;

import java.io.Serializable;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;

public class EvolutionPrice implements Serializable
{

	private static final long serialVersionUID = -1232646977956303521L;

	public Class<? extends Creature> ancestor;
	public int number;


	public EvolutionPrice(Class<? extends Creature> ancestor, int number)
	{
		this.ancestor = ancestor;
		this.number = number;
	}
	
	@Override
	public String toString()
	{
		return number + "x " + ancestor.getName();
	}
}
