package cs2110.assignment2.solution;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** A species read from a file whose line beginning "DNA:" holds its genes, separated by "CIA".
 */
public class Species
    {
    /**
     * The genes in the order of the DNA line; null when the file has none.
     */
    public List<Gene> genome;

    public Species(File f) throws FileNotFoundException
	{
	Scanner s = new Scanner(f);
	// Only the first "DNA:" line counts; later ones are never read.
	while(genome == null && s.hasNextLine())
	    {
	    String line = s.nextLine();
	    if(line.startsWith("DNA:"))
		{
		genome = new ArrayList<Gene>();
		// Empty pieces are skipped: "OCCIAAC" gives OC, AC, and a trailing "CIA" adds nothing.
		for(String g : line.substring(4).trim().split("CIA"))
		    if(!g.isEmpty())
			genome.add(new Gene(g));
		}
	    }
	s.close();
	}
    }
