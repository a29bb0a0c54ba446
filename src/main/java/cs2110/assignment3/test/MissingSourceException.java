package cs2110.assignment3.test;

 /**
  * Names a class of a jar that has no matching .java entry.
  */
 public class MissingSourceException extends Exception 
    { 
    /**
     * Fixed because Exception is Serializable.
     */
    final static long serialVersionUID = 0; 

    public MissingSourceException(String className)
	{
	// Callers pass the jar entry name, such as "p/B.class".
	super("Missing source for " + className);
	}
    };
