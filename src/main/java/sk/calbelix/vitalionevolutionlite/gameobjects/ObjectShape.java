/*
 * Shape of the body createObject builds around the sprite.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects;

public enum ObjectShape {
	CIRCLE,
	BOX
}
