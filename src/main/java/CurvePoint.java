/**
 * Drawing uses the pixel position; exact coordinates only feed rescale.
 */
public class CurvePoint
{
   public int x, y;            // poloha v pixelech
   public double w;            // vaha
   public double ex, ey;       // presne souradnice (ey roste nahoru)

   public CurvePoint(int x, int y, double w, double ex, double ey) {
      this.x = x; this.y = y; this.w = w; this.ex = ex; this.ey = ey;
   }
}
