/*
 * Holds an integer amount with an optional upper cap. Increases clamp to the cap, and decreases
 * throw InsufficientResourcesException rather than spend more than is held.
 */
package sk.calbelix.vitalionevolutionlite.resources;

import java.io.Serializable;

public abstract class Resource implements Serializable {
	private static final long serialVersionUID = -8254945651491284127L;
	
	private int value = 0;
	/**
	 * -1 means no cap, and any value above -1 is enforced by the setters.
	 */
	private int max = -1;
	
	public Resource() {
		value = 0;
	}
	
	public Resource(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		if(max > -1 && this.value > max)
			this.value = max;
	}
	
	public void increaseValue(int value) {
		this.value += value;
		if(max > -1 && this.value > max)
			this.value = max;
	}
	
	/**
	 * On failure the value is left unchanged. For example, with a value of 5, a request for 8
	 * throws, and a request for 5 leaves 0.
	 */
	public void decreaseValue(int value) throws InsufficientResourcesException {
		if(this.value < value)
			throw new InsufficientResourcesException("Insufficient '" + this.getClass().getSimpleName() + "' resource. Current: " + this.value + " Required: " + value);
		else
			this.value -= value;
	}
	
	protected void setMax(int max) {
		this.max = max;
		if(this.value > max)
			this.value = max;
	}

	@Override
	public String toString() {
		return value + " " + getClass().getSimpleName();
	}
	
}
