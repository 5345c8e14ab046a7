/*
 * Binding variable ids that each binding's setVariable and the mapper's id-to-name lookup both
 * use.
 */
package a.day.king.out;

/**
 * Binding variable ids of the out module's layouts; every fg_function_N layout has the
 * View.OnClickListener variable "listener".
 */
public class BR {
  public static final int _all = 0;

  public static final int listener = 1;
}
