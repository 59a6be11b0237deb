package sk.calbelix.vitalionevolutionlite.creatures;

import java.io.Serializable;

/**
 * Common serializable base of a creature's attribute sets, which are saved with the creatures.
 */
public abstract class Attributes implements Serializable {
}
