/*
 * Checked exception type with no members besides a serial version id.
 */
package cs2110.assignment3.test;

 class RunException extends Exception 
    { 
    final static long serialVersionUID = 0; 
    };
