/*
 * Strips comments and commas from a program's text output, then reads it one line at a time to
 * fill the public fields: gene strings, a gene comparison matrix, the species with their gene
 * numbers, and a species comparison matrix. parse() chooses the path from the first non-blank
 * line. A gene section (G0, G1, … then a matrix headed G0 G1 …) must be followed by an animal
 * section. An animal section (A0, A1, … then a matrix headed A0 A1 …) must run to the end of
 * input. Any mismatch raises FormatError carrying the line counter, and setting out echoes each
 * consumed line.
 */
package cs2110.assignment3.test;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.regex.Pattern;

/** Parse test output into genes, species and their comparison matrices.
 * 
 */

class OutputParser
    {
    public List<String> genes;
    public int[][] geneComparisonMatrix;
    public List<Species> species;
    public int[][] speciesComparisonMatrix;
    public Exception thrownException = null;

    /**
     * A matrix row: a line whose first non-blank character is a digit, followed only by digits,
     * spaces and tabs, so a row containing a minus sign does not match.
     */
    private static final Pattern NUMBER_LINE =
	Pattern.compile("^\\s*\\d[01234567890 \\t]*$", Pattern.MULTILINE);
    /**
     * Group 1 is the gene number and group 2 its letters. Matching ignores case, so "g3: acio" is
     * accepted and stored in lower case.
     */
    private static final Pattern GENE_HEADER =
	Pattern.compile("^\\s*G(\\d+)\\s*[=:]\\s*([ACIO]+)\\s*",
			Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is the animal number, group 2 the name (lazy, so trailing separators are left out)
     * and group 5 the numbers inside brackets, braces or parentheses. For example, "A1 = Cat:
     * Genes [0 2 5]" gives 1, "Cat" and "0 2 5".
     */
    private static final Pattern ANIMAL_HEADER =
	Pattern.compile("^\\s*A(\\d+)\\s*[=:]\\s*(\\S.*?)\\s*[:=]?\\s*(Genes)?[:=]?\\s*[\\[{\\(]\\s*(Genes)?[:]?\\s*([01234567890 \\t]*)[\\]}\\)]\\s*",
			Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    /**
     * Removes everything from "|" or "//" to the end of each line.
     */
    private static final Pattern COMMENT =
	Pattern.compile("(\\||//).*$", Pattern.MULTILINE);
    private static final Pattern BLANK =
	Pattern.compile("^\\s*$", Pattern.MULTILINE);

    /**
     * The delimiter set in the constructor makes every token one whole line, so hasNext(pattern)
     * tests an entire line.
     */
    private Scanner scanner;
    /**
     * The number of the next line to read, used in error messages; both next methods raise it
     * after reading.
     */
    private int lineno = 1;

    PrintStream out; // For debugging

    /**
     * Both constructors record the line counter at the moment the error is built.
     */
    public class FormatError extends Exception
	{
	  private String msg;

	  /**
	   * Reads the offending line through getCurrentLine, which consumes it from the scanner.
	   */
	  public FormatError(String msg)
	      {
	      this.msg = String.format("Syntax error on input line %d: %s\n>>> %s\n",
										lineno, msg, getCurrentLine());
	      }
	  /**
	   * Only the presence of the boolean selects this shorter message; its value is never read.
	   */
	  public FormatError(String msg, boolean showline)
	      {
	      this.msg = String.format("Syntax error on input line %d: %s\n",
										lineno, msg);
	      }

	  public String getMessage()
	      {
	      return msg;
	      }
	}

    /**
     * Takes the next line straight from the scanner without raising the counter, and returns "EOF"
     * when no line is left.
     */
    public String getCurrentLine()
	{
	String line;
	try
	    {
	    line = scanner.next();
	    }
	catch
	    (NoSuchElementException e)
	    {
	    line = "EOF";
	    }
	return line;
	}
    
    public OutputParser(String output, Exception thrownException)
	{
	this.thrownException = thrownException;
	
	// Remove comments from the input stream
	output = COMMENT.matcher(output).replaceAll("");

	// Convert commas to blanks
	output = output.replace(",", " ");
	
	scanner = new Scanner(output);
	scanner.useDelimiter("\\r\\n|\\n");
	}

    private void skipBlankLines()
	{
	// Blank lines are read through next(), so they still count toward the line number.
	while(scanner.hasNext(BLANK))
	    next();
	}
    
    private String next()
	{
	// Throws NoSuchElementException at end of input, and several callers rely on that to stop.
	String s = scanner.next();
	if(out != null)
	    out.printf("Line %d: %s\n", lineno, trunc(s));
	++lineno;
	return s;
	}
    
    /**
     * As next(), the counter is raised after reading, so a line that does not match is not counted.
     */
    private String next(Pattern p)
	{
	String s = scanner.next(p);
	if(out != null)
	    out.printf("Line %d: %s\n", lineno, trunc(s));
	++lineno;
	return s;
	}

    public String trunc(String s)
	{
	final int LIMIT = 100;
	// For example, a 150-character line becomes its first 100 characters followed by "...".
	if(s.length() > LIMIT)
	    return s.substring(0, LIMIT) + "...";
	else
	    return s;
	}
	
    public void parse() throws FormatError
	{
	skipBlankLines();
	if(scanner.hasNext(GENE_HEADER))
	  parseGenes();
	else if(scanner.hasNext(ANIMAL_HEADER))
	  parseAnimals();
	else
	  throw new FormatError("Expected either a gene or animal header, e.g.,  G0=... or A0=...");
	}

    private void parseAnimals() throws FormatError
	{
	int n;

	// scanner.match() below reads the groups from this match.
	next(ANIMAL_HEADER);
	if(species == null)
	  {
	  species = new ArrayList<Species>();
	  }
	n = Integer.parseInt(scanner.match().group(1));
	// Numbers must count up from zero with no gaps: A0 followed by A2 fails here.
	if(n != species.size())
	  throw new FormatError(String.format("Animal %d is out-of-order", n));
	String name = scanner.match().group(2);
	String genestr = scanner.match().group(5);
	Scanner s1 = new Scanner(genestr);
	LinkedList<Integer> agenes = new LinkedList<Integer>();
	try {
	  // An empty list gives a species with no genes.
	  while(true)
	    agenes.add(s1.nextInt());
	} catch (NoSuchElementException e) {};
	species.add(new Species(name, agenes));
	skipBlankLines();
	// Recursion handles each further header, so the depth equals the number of species. Only the
	// innermost call reads the matrix, and each outer call's parseEOF then finds nothing left.
	if(scanner.hasNext(ANIMAL_HEADER))
	  parseAnimals();
	else 
	  {
	    n = species.size();
	    speciesComparisonMatrix = new int[n][n];
	    parseMatrix("A", speciesComparisonMatrix);
	  }
	parseEOF();
	}

    private void parseEOF() throws FormatError
	{
	skipBlankLines();
	try 
	  {
	    // The FormatError thrown next is not a NoSuchElementException, so it escapes; only a true
	    // end of input is swallowed.
	    scanner.next();
	    throw new FormatError("Expected end-of-file");
	  } catch (NoSuchElementException e) {};
	}
 
    private void parseGenes() throws FormatError
	{
	int n;

	next(GENE_HEADER);
	if(genes == null)
	  {
	  genes = new ArrayList<String>();
	  }
	n = Integer.parseInt(scanner.match().group(1));
	if(n != genes.size())
	  throw new FormatError(String.format("Gene number %d is out of order",n));

	String s = scanner.match().group(2);
	genes.add(s);
	
	// Check that successive G_i,G_{i+1} are in order
	if(n > 0)
	    {
	    // The new gene is compared with its predecessor, and a result of exactly -1 is treated as
	    // sorting earlier.
	    if((new GeneComparator()).compare(s, genes.get(n-1)) == -1)
		throw new FormatError(String.format("G%d precedes G%d in the gene sort order",n,n-1));
	    }

	skipBlankLines();
	if(scanner.hasNext(GENE_HEADER))
	  {
	  parseGenes();
	  }
	else
	  {
	    n = genes.size();
	    geneComparisonMatrix = new int[n][n];
	    // The matrix is sized from the final gene count, so it is read only after the last gene
	    // header.
	    parseMatrix("G", geneComparisonMatrix);
	    skipBlankLines();
	    if(scanner.hasNext(ANIMAL_HEADER))
		parseAnimals();
	    else
		throw new FormatError("Expected animal header A0=...");
	    }
	}

    private void parseMatrix(String headerChar, int[][] matrix) throws FormatError
	{
        skipBlankLines();

	String line;
	try 
	  {
	    line = next();
	  } catch (NoSuchElementException nse) {
	    throw new FormatError(String.format("Expected matrix header, e.g., %s0 %s1 %s2 ...",headerChar, headerChar, headerChar));
	  };
	// Find header on first line
	    Scanner s = new Scanner(line);
	    int i = 0;
	    // Counts consecutive header tokens in order. "G0 G1 G2" gives 3, while "G0 G2" stops at 1
	    // because next(h) throws on the first mismatch.
	    try 
	      {		      
		while(true)
		  {
		    String h = headerChar + i;
		    s.next(h);
		    ++i;
		  }
	      } catch (NoSuchElementException nse) {};
	    if(i != matrix.length)
	      throw new FormatError(String.format("Malformed matrix header: Should have exactly %d column headers, starting with %s0", matrix.length, headerChar), false);
	    
	    i = 0;
	    int j;
	    try 
	      {
		// Ends when the next line is not a number line or input runs out, since both make
		// next(NUMBER_LINE) throw a NoSuchElementException subtype.
		while(true)
		  {
		skipBlankLines();
		String row = next(NUMBER_LINE);
		s = new Scanner(row);
		j = 0;
		try 
		    {
		    while(true)
			{
			try 
			    {
			    // Extra elements and rows are dropped here and caught by the row length and count checks
			    int v = s.nextInt();
			    matrix[i][j] = v;
			    } 
			catch (ArrayIndexOutOfBoundsException e)
			    {
			    };
			++j;
			}
		    } catch (NoSuchElementException nse) {};
		// For a 3×3 matrix, the row "4 0 7 2" leaves j at 4 and fails.
		if(j != matrix.length)
		  throw new FormatError(String.format("Malformed row: Should have exactly %d elements", matrix.length), false);
		++i;
		}
	      } catch(NoSuchElementException nse) {};
	// Fewer or more rows fail here.
	if(i != matrix.length)
	  throw new FormatError(String.format("Malformed matrix: Should have exactly %d rows", matrix.length));
	}
    }
