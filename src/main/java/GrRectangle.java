/*
 * A Rectangle subtype used as the curve's drawing area.
 */
import java.awt.Rectangle;

public class GrRectangle extends Rectangle
{
   public GrRectangle(int x, int y, int width, int height) {   // plocha krivky
      super(x, y, width, height);
   }
}
