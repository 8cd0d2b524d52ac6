/*
 * Has no state or behavior; StateHolder creates one as its private field.
 */
package app.core;

public class EmptyState
{
	public EmptyState()
	{
	}
}
