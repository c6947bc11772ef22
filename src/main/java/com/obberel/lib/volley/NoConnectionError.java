/*
 * A NetworkError variant that can wrap the Throwable that caused it.
 */
package com.obberel.lib.volley;

public class NoConnectionError extends NetworkError {

  public NoConnectionError()
  {
  }

  public NoConnectionError(Throwable paramThrowable)
  {
    super(paramThrowable);
  }
}
