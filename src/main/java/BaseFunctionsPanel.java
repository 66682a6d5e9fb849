/*
 * Graphs each point's basis coefficient over t from 0 to 1 as a polyline of segments() times the
 * curve step pieces, with coefficient 1 at the top edge and 0 at the bottom; with no segments it
 * draws nothing.
 */
import java.awt.Graphics;
import java.awt.Panel;

public class BaseFunctionsPanel extends Panel
{
   Curves applet;

   public BaseFunctionsPanel(Curves applet) { this.applet = applet; }

   public void paint(Graphics g) {   // graf koeficientu kazdeho bodu pres t od 0 do 1
      CurvePanel cp = applet.cp;
      int w = size().width-1, h = size().height-1, m = cp.segments() * applet.cps.getCurveStep();
      if (m < 1) return;
      double[] a = cp.basis(0);
      for (int j=1; j <= m; j++) {
         double[] b = cp.basis((double) j / m);
         for (int i=0; i < b.length; i++)
            g.drawLine((j-1)*w/m, h - (int) Math.round(a[i]*h), j*w/m, h - (int) Math.round(b[i]*h));
         a = b;
      }
   }
}
