/*
 * Builds a tree of scored test problems and runs it. run() visits each child in turn: a leaf runs
 * its own run() on a daemon thread bounded by its timeout, while an inner node recurses on the
 * calling thread. postRun() then adds the children's points into the parent. Timeout and
 * subtractive mode are handed from parent to child when children are added. toString() walks the
 * same tree to produce an indented report.
 */
package cs2110.assignment3.test;

 /** A test problem worth some points, possibly made up of sub-problems.
     Leaf problems are run in their own thread with a timeout.
 */
 
 public class Problem implements Runnable
     {
     /**
      * SKIP is the starting state; the report prints it as FAIL.
      */
     public enum Status { OK,SKIP,FAIL }
     /**
      * In milliseconds, as passed to Thread.join.
      */
     public static final int TIMEOUT = 15000;
     public int timeout = TIMEOUT;
     final public static boolean grading_mode = false;
     final public static boolean verbose = false;

     protected String name;
     protected int points = 0;
     protected int maxPoints = 0;
     /**
      * An empty array marks a leaf.
      */
     protected Problem subProblems[] = new Problem[0];
     protected Status status = Status.SKIP;
     protected StringBuilder message;
     /**
      * Subtractive problems report their score as a deduction from full marks.
      */
     public boolean subtractive = false;

     public Problem(String name, int maxPoints)
	 {
	 message = new StringBuilder();
	 this.name = name;
	 this.maxPoints = maxPoints;
	 }

     public Problem(String name)
	 {
	 message = new StringBuilder();
	 this.name = name;
	 }

     public Problem(String name, Problem subProblems[])
	 {
	 message = new StringBuilder();
	 this.name = name;
	 setSubProblems(subProblems);
	 }

     /** Replace the subproblems of this problem.
     */
     public void setSubProblems(Problem subProblems[])
	 {
	 // Clearing first keeps maxPoints from counting old children twice.
	 this.subProblems = new Problem[0];
	 maxPoints = 0;
	 addSubProblems(subProblems);
	 }

     public int getMaxPoints()
	 {
	 return maxPoints;
	 }
     
     public void registerSubProblem(Problem p)
	 {
	 if(subtractive)
	     p.setSubtractive();
	 // The child copies the timeout current at this moment; later changes to the parent's timeout
	 // do not reach it.
	 p.timeout = this.getTimeout();
	 }

     public void addSubProblems(Problem subs[])
	 {
	 // Count up points and invoke setSubtractive
	 for(Problem sub: subs)
	     {
	     // Adds each child's maximum as it stands when added, and appends the new children after
	     // the existing ones.
	     maxPoints += sub.getMaxPoints();
	     registerSubProblem(sub);
	     }

	 // Now make array
	 Problem[] temp = new Problem[subs.length + subProblems.length];
	 int i = 0;
	 for(i = 0; i < subProblems.length; i++)
	     temp[i] = subProblems[i];
	 for(i = 0; i < subs.length; i++)
	     temp[i+subProblems.length] = subs[i];
	 subProblems = temp;
	 }
     
     public String toString()
	 {
	 StringBuilder buffer = new StringBuilder();
	 toStringBuilder(buffer, "");
	 return buffer.toString();
	 }

     public String getScore()
	 {
	 if(!subtractive)
	     return String.format("%d/%d", points, getMaxPoints());
	 else
	     {
	     // For example, with a maximum of 10 and 7 points the result is "-3", and at 10 points it
	     // is "N/A".
	     if(getMaxPoints() == getPoints())
		 return "N/A";
	     else           
		 return String.format("-%d", getMaxPoints()-getPoints());
	     }
	 }

     public void setSubtractive()
	 {
	 subtractive = true;
	 for(Problem p: subProblems)
	     {
	     p.setSubtractive();
	     }
	 }
     
     public String getStatusLine(String indent)
	 {
	 return String.format("[%s] %s\n",
			      (getStatus()==Status.SKIP ? Status.FAIL : getStatus()),
			      name);
	 }

     private boolean isLeaf()
	 {
	 if(subProblems.length == 0)
		return(true);
	     return(false);
	 }

     public void toStringBuilder(StringBuilder buffer, 
				  String indent)
	 {
	 // A fully scored subtractive problem is hidden together with all of its children.
	 if (subtractive && 
	     getMaxPoints() == getPoints())
	     return;
	 if(isLeaf())
	     buffer.append(getStatusLine(indent));
	 if (message != null) {
	     // Message lines are indented eight spaces past the current indent, and empty lines are
	     // dropped.
	     for(String line : message.toString().split("\\n")) {
		 if (! line.equals(""))
		     buffer.append(indent+"        "+line+"\n");
	     }	
	 }	
	 subsToStringBuilder(buffer, indent);
	 }

     public void subsToStringBuilder(StringBuilder buffer, 
				     String indent)
	 {
	 for(Problem sub: subProblems)
	     sub.toStringBuilder(buffer, indent+"    ");
	 }

     public Status getStatus()
	 {
	 return status;
	 }

     public void fail()
	 {
	 status = Status.FAIL;
	 }
    
     public void fail(String m)
        {
	message.append(m+"\n");
	fail();
	}

     public boolean skip()
         {
	 return false;

      }
 
    public void fail(Exception e)
	{
	fail(e.getMessage());
	}

    public int getTimeout()
	{
	return timeout;
	}

    public void preRun()
	{
	points = 0;
	}

    /**
     * Points are summed over the children. For example, children at 0 and 3 give a parent with 3
     * points and status OK even though one child failed; everythingIsOk checks the whole tree.
     */
    public void postRun()
	{
	for(Problem p: subProblems)
	    points += p.getPoints();
	if(points > 0)
	    status = Status.OK;
	else
	    status = Status.FAIL;
	}

    public int getPoints()
	{
	return points;
	}

    public void run()
	{
	preRun();
	for(Problem sub: subProblems) 
	   {
	   if(!sub.skip())
	     {
		try
		    {
		    if(sub.subProblems.length == 0)
			{
			final int timeout = sub.getTimeout();
			Thread t = new Thread(sub);
		        t.setDaemon(true);
			t.start();
			// Exceptions thrown on the leaf's thread do not reach the catch below.
			t.join(timeout);
			if(t.isAlive())
			    {
			    // A timed-out leaf keeps whatever status and points it had set, and the thread may
			    // keep running as a daemon.
			    t.interrupt();
			    sub.message.append("Test timed out after "+(timeout/1000)+"  seconds\n");
			    }
			else if (sub.status == Status.SKIP)
				sub.ok();
			}
		    else
			sub.run();
		    } 
	      	catch (Exception e)
		      {
		      sub.fail();
		      sub.message.append(e.getMessage()+"\n");
		      // One exception stops the remaining children; postRun still runs afterwards.
		      break;
		      };
	     }
	   }
	postRun();
	}

    public boolean everythingIsOk()
	{
	if(status != Status.OK) 
	    {
	    return false;
	    }
	for(Problem p : subProblems)
	    {
	    if(!p.everythingIsOk())
		{
		return false;
		}
	    }
	return true;
	}

     public void ok()
	 {
	 // Keeps partial points already awarded: with a maximum of 5, 0 points becomes 5, but 2 points
	 // stays 2.
	 if(points == 0) 
	     points = maxPoints;
	 status = Status.OK;
	 }

     public void failIf(boolean b)
        {
        if(b)
	  fail();
        else ok();
    	}
    
    public void failUnless(boolean b)
        {
	failIf(!b);
        }
    };
