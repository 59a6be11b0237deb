/*
 * Holds a bounded list of items: add refuses new entries once the count reaches the capacity given
 * to the constructor (5 by default), and lookups go by position or by exact runtime class.
 */
package sk.calbelix.vitalionevolutionlite.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Inventory implements Serializable {
	private static final long serialVersionUID = 8356424775800572322L;

	private List<Item<?>> items = new ArrayList<Item<?>>();
	private int size;
	
	public Inventory(int size) {
		this.size = size;
	}
	public Inventory() {
		this(5);
	}
	
	/**
	 * Returns false without adding when full, so with capacity 5 the sixth add fails and the list
	 * stays at 5.
	 */
	public boolean add(Item<?> item){
		return (items.size() < size) ? items.add(item): false;
	}
	
	public Item<?> get(int index){
		return items.get(index);
	}
	public Item<?> remove(int index){
		return items.remove(index);
	}
	public boolean remove(Item<?> item){
		return items.remove(item);
	}
	public int size(){
		return items.size();
	}
	
	/**
	 * Matches the exact class only, so subclasses of clazz are not found; returns the first match,
	 * or null when none matches.
	 */
	public Item<?> getItem(Class<? extends Item<?>> clazz){
		Item item = null;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (items.get(i).getClass().equals(clazz)){
				item = items.get(i);
				break;
			}
		}
		
		return item;
	}
}
