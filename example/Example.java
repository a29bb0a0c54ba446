/*
 * Grades a program's printed output, named by the first argument, against the species files named
 * by the remaining arguments. It loads the genes from those files, then builds a tree of three
 * scored checks that share one parser. Only the first check calls parse, so the other two read the
 * genes and species it fills. After the tree runs, its report and score are printed.
 */
package cs2110.assignment3.test;

import java.io.File;
import java.util.List;

/** Grades a program's printed output against the species files it was given.
 * Usage: java cs2110.assignment3.test.Example output.txt species1.txt species2.txt ...
 */
public class Example
    {
    public static void main(String[] args) throws Exception
	{
	final File[] files = new File[args.length - 1];
	for(int i = 1; i < args.length; i++)
	    files[i-1] = new File(args[i]);
	final List<String> genes = Util.loadGenes(files);
	final OutputParser parser = new OutputParser(Util.readFileToString(new File(args[0])), null);

	Problem root = new Problem("Example", new Problem[] {
	    new Problem("Output parses", 5) {
		public void run()
		    {
		    try
			{
			parser.parse();
			}
		    catch(OutputParser.FormatError e)
			{
			fail(e);
			}
		    }
		},
	    new Problem("Genes match the species files", 3) {
		public void run()
		    {
		    failUnless(genes.equals(parser.genes));
		    }
		},
	    new Problem("One species per file", 2) {
		public void run()
		    {
		    // The null test makes an unset species list a plain failure instead of an exception.
		    failUnless(parser.species != null && parser.species.size() == files.length);
		    }
		}
	    });
	root.run();
	System.out.print(root);
	System.out.println("Score: " + root.getScore());
	}
    }
