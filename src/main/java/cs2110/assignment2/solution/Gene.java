package cs2110.assignment2.solution;

/** A gene, ordered by its letters in String order.
 */
public class Gene implements Comparable<Gene>
    {
    public String data;

    public Gene(String data)
	{
	this.data = data;
	}

    /**
     * Orders like String.compareTo, by UTF-16 code units; data must not be null.
     */
    public int compareTo(Gene other)
	{
	return data.compareTo(other.data);
	}
    }
