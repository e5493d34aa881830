/*
 * Receives a Protocol once its reply or failure has been handled.
 */
package app.net;

public abstract interface ProtocolListener
{
  public abstract void onProtocolFinished(Protocol protocol);
}
