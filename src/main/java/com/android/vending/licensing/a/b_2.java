/*
 * Checked exception that only passes its message to Exception.
 */
package com.android.vending.licensing.a;

public class b_2 extends Exception
{
  public b_2(String message)
  {
    super(message);
  }
}
