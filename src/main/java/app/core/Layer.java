/*
 * Base type for anything drawn onto a Canvas at a given x and y offset.
 */
package app.core;

import android.graphics.Canvas;

public abstract class Layer
{

  public abstract void draw(Canvas canvas, int offsetX, int offsetY);
}
