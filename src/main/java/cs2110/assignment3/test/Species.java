/*
 * Holds a species name and its list of gene numbers.
 */
package cs2110.assignment3.test;

import java.util.LinkedList;
import java.util.List;

public class Species {
	private List<Integer> genes = new LinkedList<Integer>();
	private String name;
	public Species (String n, List<Integer> g) {
		name = n;
		genes = g;
	}
}
