package cs2110.assignment3.test;

import cs2110.assignment2.solution.Gene;

import java.util.Comparator;

/** Orders gene strings as Gene orders them, answering only -1, 0 or 1.
 */
class GeneComparator implements Comparator<String>
    {
    public int compare(String a, String b)
	{
	// String.compareTo may answer any magnitude, such as -14; signum maps it to -1.
	return Integer.signum(new Gene(a).compareTo(new Gene(b)));
	}
    }
