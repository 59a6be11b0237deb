/*
 * Countdown lifecycle: init starts the timer, and onTimePassed runs when it ends.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects;

public interface ITimedGameObject {
	void init();
	void remove();
	void onTimePassed();
	float getTimePast();
	void setTimePast(float timePast);
	void decreaseCooldownBy(float seconds);
}
