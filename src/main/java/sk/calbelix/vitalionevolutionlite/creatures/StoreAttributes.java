/*
 * Holds a creature's store price, which is a Gene value of 1000 for every instance.
 */
package sk.calbelix.vitalionevolutionlite.creatures;

import sk.calbelix.vitalionevolutionlite.resources.Resources;

public class StoreAttributes extends Attributes {

	private static final long serialVersionUID = -98972703494953359L;

	public Resources.Gene geneCost = new Resources.Gene(1000);

}
