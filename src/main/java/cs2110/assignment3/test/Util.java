/*
 * Static helpers for tests: filtering an iterable, making reproducible random gene strings,
 * collecting the sorted distinct genes of species files, finding a gene-distance method by
 * reflection, checking that a jar holds sources, and reading a file into a string.
 */
package cs2110.assignment3.test;

import cs2110.assignment2.solution.Gene;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

 public class Util
     {
     public static interface Filter<T>
	{
	public boolean accept(T x);
	};

     public static <T> List<T> filter(Iterable<T> list, Filter<T> filter)
	 {
	 LinkedList<T> result = new LinkedList<T>();
	 for(T t : list)
	     if(filter.accept(t))
		 result.add(t);
	 return result;
	 }

/**
 * One shared generator, so the genes produced depend on the order of all earlier calls.
 */
static Random rand = new Random(12345); // Use same seed and test cases are reproducible

public static String randomGene(int minLength, int maxLength) {
	// Example: min 2, max 5 gives a length of 2 to 5, both ends included.
	int length = (minLength == maxLength) ? minLength : rand.nextInt(maxLength-minLength+1)+minLength;
	StringBuffer dna = new StringBuffer(length);
    char[] nucleotides = {'A', 'I', 'O', 'C'};
	char prev1 = 0, prev2 = 0;
	for (int i = 0; i < length; i++) {
	    char c = nucleotides[rand.nextInt(nucleotides.length)];
		// If the last two letters are "CI", an A is replaced by O, so "CIA" never appears.
		if (i >= 2 && c == 'A' && prev1 == 'C' && prev2 == 'I') { c = 'O'; }
		dna.append(c);
		prev1 = prev2;
		prev2 = c;
	}
	return dna.toString();
}

	public static ArrayList<String> randomGeneSet(int n,
			int minLength, int maxLength) {
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < n; i += 1) {
			result.add(randomGene(minLength, maxLength));
		}
		return result;
	}
	
	public static List<String> loadGenes(File[] files) {

		
		// The sorted set drops duplicate genes across files and orders them by Gene's ordering. A
		// file that cannot be found is reported and skipped.
		SortedSet<Gene> geneSet = new TreeSet<Gene>();
	for(File f: files)
	    {
		cs2110.assignment2.solution.Species s = null;
		try
			{
		    s = new cs2110.assignment2.solution.Species(f);
			} catch (FileNotFoundException e)

			{
			e.printStackTrace();
		    }
		if (s != null && s.genome != null) {
			geneSet.addAll(s.genome);
		}
	    }
	List<String> l = new LinkedList<String>();
	for (Gene g : geneSet) {
		l.add(g.data);
	}
	return l;
		
	}

public static Method getGeneDistance(Class<?> obj)
    {
    String names[] = { "geneDistance", "GeneDistance", "gene_distance" };
    for(String name: names) 
      {
      try
	{
	// Looks for a public method taking two Strings, trying the three spellings in order; the first
	// found wins, otherwise the result is null.
	return obj.getMethod(name,new Class []{ String.class, String.class} );
	} 
      catch (Exception e)
	{
	};
      }
    return null;
    }


/** Verify that all .class entries have a matching .java entry.
 */

public static void checkSources(JarFile jf) throws MissingSourceException
    {
    for(Enumeration<JarEntry> entries = jf.entries(); entries.hasMoreElements();)
	{
	JarEntry classEntry = entries.nextElement();
	String className = classEntry.getName();
	// Entries with "$" are nested or anonymous classes and have no source file of their own.
	if(!className.endsWith(".class") || className.contains("$"))
	    continue;

	System.out.printf("Checking jar class entry %s.\n",className); 
	/* Check for jar entry <class-name>.java  */
	String sourceName = className.substring(0,className.lastIndexOf("."))+".java";
	JarEntry sourceEntry = jf.getJarEntry(sourceName);
	if(sourceEntry == null)
	    throw new MissingSourceException(className);
	
	};
    };

public static String readFileToString(File textOutput) throws IOException {
	StringBuffer buffer = new StringBuffer();
	FileReader reader = new FileReader(textOutput);
	try {
	    char[] data = new char[1024];
	    for (;;) {
	        // Reads up to 1024 characters at a time; read() returns -1 only at end of file.
	        int bytesRead = reader.read(data, 0, data.length);
	        if (bytesRead == -1) {
	            break;
	        }
	        buffer.append(data, 0, bytesRead);
	    }
	} finally {
	    // The reader is closed even when reading throws.
	    reader.close();
	}
	return buffer.toString();
    }



}
