/*
 * Holds one private EmptyState made at construction, which no method reads or exposes.
 */
package app.core;

public class StateHolder
{
  private EmptyState state = new EmptyState();
}
