/*
 * Static helpers that walk an Iterable once with a callback. Select maps each item into a new
 * ArrayList in input order, Where keeps items whose predicate holds, Find returns the first match,
 * and ForEach runs an action per item.
 */
package it.dalrodex.droidbuilding.common.core;

import java.util.ArrayList;

//my little linq ;-)
public class Linq {
	
	//Select 	
	public static interface ISelect<I,O> { O Select(I val); }	
	public static <I,O> ArrayList<O> Select(Iterable<I> input, ISelect<I,O> selector) {
		ArrayList<O> output = new ArrayList<O>();
		for (I item : input) {
			output.add(selector.Select(item));
		}
		return output;
	}

	//Where	
	public static interface IWhere<I> { boolean Where(I val); }
	public static <I> ArrayList<I> Where(Iterable<I> input, IWhere<I> selector) {
		ArrayList<I> output = new ArrayList<I>();
		for (I item : input) {
			if (selector.Where(item)) {
				output.add(item);
			}
		}
		return output;
	}

	//Find
	public static <I> I Find(Iterable<I> input, IWhere<I> selector) {
		ArrayList<I> output = new ArrayList<I>();
		for (I item : input) {
			if (selector.Where(item)) {
				output.add(item);
			}
		}
		return (output.size() == 0) ? null : output.get(0);
	}

	//for each	
	public static interface IForEach<I> { void Do(I val);  }		
	public static <I> void ForEach(Iterable<I> input, IForEach action) {
		for (I item : input) {
			action.Do(item);
		}
	}
}
