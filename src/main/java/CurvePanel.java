/*
 * Holds the control points and draws the curve they define. Each curve type reduces to basis(t),
 * one coefficient per point normalised to sum 1, which curvePoint mixes into a pixel and paint
 * samples evenly to draw the curve, trace dot and de Casteljau lines. Mouse presses and drags add,
 * move or delete points by the current mouse action and update ptLabel.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Vector;

public class CurvePanel extends Panel
{
   public Vector points = new Vector();   // CurvePoint; dup je tentyz objekt dvakrat
   public Image bi;                       // buffer pro kresleni
   public Label ptLabel = new Label();    // popis posledniho bodu pod mysi
   /**
    * One-shot requests, handled by the next paint before drawing and then cleared.
    */
   public boolean rescaleReq = false, centerReq = false;
   /**
    * Written by the animation thread and read by paint; volatile makes each new value visible to
    * the painting thread.
    */
   volatile double traceT = 0.5;          // parametr trasovaciho bodu
   Label author;
   CurveParams cps;
   Curves applet;
   int hit = -1;                          // bod pod mysi

   public CurvePanel(Label author, CurveParams cps, Curves applet) {
      this.author = author; this.cps = cps; this.applet = applet;
   }

   public void addPoint(int x, int y, double w, double ex, double ey) {
      points.addElement(new CurvePoint(x, y, w, ex, ey));
      // Rebuilds uniform knots for the new count, replacing any knots set by hand.
      cps.setNURBSknotsAuto(points.size());
   }

   public void addParams(TXTDialog dlg) {   // body ve tvaru pro showHTML
      for (int i=0; i < points.size(); i++) {
         // indexOf finds the first slot holding this object, so j < i marks a repeat, written as
         // dup plus that 1-based position; A,B,A gives dup1 for the third.
         int j = points.indexOf(pt(i));
         dlg.appendText("    <param name=\"" + cps.PARAMS[ 3 ] + (i+1) + "\" value=\"" +
            (j < i ? "dup" + (j+1) : pt(i).x + "," + pt(i).y + "," + pt(i).w) + "\">\n");
      }
   }

   CurvePoint pt(int i) { return (CurvePoint) points.elementAt(i); }

   /**
    * Number of pieces t is split into; below 1 nothing is drawn. With 7 points: Polyline 6,
    * BezierN of degree 2 gives 3, Ferguson 2, Coons and Catmull-Rom 4, NURBS of degree 3 gives 4.
    */
   int segments() {
      int n = points.size();
      switch (cps.getCurveType()) {
         case 0:  return n-1;
         case 1:
         case 6:  return n >= 2 ? 1 : 0;
         case 2:  return (n-1) / cps.getBezierN();
         case 3:  return n/2 - 1;
         case 4:
         case 5:  return n-3;
         default: return n - cps.NURBSlevel;
      }
   }

   double[] basis(double t) {   // koeficienty vsech bodu v bode t krivky
      int n = points.size(), m = segments(), type = cps.getCurveType();
      double[] c = new double[n];
      // Segment s and local parameter u; the clamp keeps t=1 in the last segment with u=1. E.g.
      // m=3, t=0.5 gives s=1, u=0.5.
      int s = Math.min((int) (t*m), m-1);
      double u = t*m - s, u2 = u*u, u3 = u2*u;
      switch (type) {
      case 0:
      case 2:
         int d = (type == 0) ? 1 : cps.getBezierN();
         bernstein(c, s*d, d, u);
         break;
      case 1:
      case 6:
         bernstein(c, 0, n-1, t);
         break;
      case 3:   // Hermite z P[2s] do P[2s+2], tecny fergC*(P[2s+1]-P[2s]), fergC*(P[2s+3]-P[2s+2])
         // t0 and t1 are the Hermite tangent functions times fergC; since each tangent is a point
         // difference, t0 is added to P[2s+1] and taken from P[2s], and likewise t1 for P[2s+3]
         // and P[2s+2].
         double t0 = cps.fergC * (u3 - 2*u2 + u), t1 = cps.fergC * (u3 - u2);
         c[2*s]   = 2*u3 - 3*u2 + 1 - t0;   c[2*s+1] = t0;
         c[2*s+2] = -2*u3 + 3*u2 - t1;      c[2*s+3] = t1;
         break;
      case 4:   // uniformni kubicky B-spline
         c[s] = (1-u)*(1-u)*(1-u) / 6;       c[s+1] = (3*u3 - 6*u2 + 4) / 6;
         c[s+2] = (-3*u3 + 3*u2 + 3*u + 1) / 6; c[s+3] = u3 / 6;
         break;
      case 5:   // Catmull-Rom, prochazi body s+1, s+2
         c[s] = (-u3 + 2*u2 - u) / 2;        c[s+1] = (3*u3 - 5*u2 + 2) / 2;
         c[s+2] = (-3*u3 + 4*u2 + u) / 2;    c[s+3] = (u3 - u2) / 2;
         break;
      default:  // NURBS, Cox - de Boor
         int p = cps.NURBSlevel;
         double[] k = cps.NURBSknots, N = new double[n+p];
         // Maps t onto the usable span k[p]..k[n]; x at k[n] is pulled just below it, because the
         // half-open test below would give all zeros there.
         double x = k[p] + t*(k[n]-k[p]);
         if (x >= k[n]) x = k[n] - 1e-9*(k[n]-k[p]);
         for (int i=0; i < n+p; i++) N[i] = (k[i] <= x && x < k[i+1]) ? 1 : 0;
         // Each pass raises the degree in place: N[i] uses old N[i] and N[i+1], still unchanged as
         // i rises; empty knot spans add 0 instead of dividing by zero.
         for (int q=1; q <= p; q++)
            for (int i=0; i < n+p-q; i++)
               N[i] = ((k[i+q] > k[i]) ? (x-k[i]) / (k[i+q]-k[i]) * N[i] : 0)
                    + ((k[i+q+1] > k[i+1]) ? (k[i+q+1]-x) / (k[i+q+1]-k[i+1]) * N[i+1] : 0);
         System.arraycopy(N, 0, c, 0, n);
      }
      double sum = 0;
      for (int i=0; i < n; i++) {
         // Types 6 and 7 are rational and scale coefficients by weight; dividing by the sum keeps
         // every type's coefficients summing to 1.
         if (type >= 6) c[i] *= pt(i).w;
         sum += c[i];
      }
      for (int i=0; i < n; i++) c[i] /= sum;
      return c;
   }

   /**
    * Writes the d+1 Bernstein values at u from index first; b builds C(d,i) step by step, e.g. d=3
    * gives 1,3,3,1.
    */
   private static void bernstein(double[] c, int first, int d, double u) {
      for (int i=0; i <= d; i++) {
         double b = 1;
         for (int j=0; j < i; j++) b = b * (d-j) / (j+1);
         c[first+i] = b * Math.pow(u, i) * Math.pow(1-u, d-i);
      }
   }

   private int[] curvePoint(double t) {
      double[] c = basis(t);
      double x = 0, y = 0;
      for (int i=0; i < c.length; i++) { x += c[i] * pt(i).x; y += c[i] * pt(i).y; }
      return new int[] { (int) Math.round(x), (int) Math.round(y) };
   }

   /**
    * P_LABELS[i], the last label repeating past the end, then P_NUMS[i], or i when P_NUMS is null,
    * or nothing past its end; by default P0, P1 and so on.
    */
   String label(int i) {
      String s = cps.P_LABELS[Math.min(i, cps.P_LABELS.length-1)]
         + (cps.P_NUMS == null ? String.valueOf(i) : (i < cps.P_NUMS.length ? cps.P_NUMS[i] : ""));
      if (cps.showWeights && cps.getCurveType() >= 6) s += " (" + pt(i).w + ")";
      return s;
   }

   public void update(Graphics g) { paint(g); }

   public void paint(Graphics g) {
      Dimension d = size();
      if (d.width < 1 || d.height < 1) return;
      Rectangle r = (cps.grRect != null) ? cps.grRect : new Rectangle(0, 0, d.width-1, d.height-1);
      int n = points.size(), m = segments(), type = cps.getCurveType();
      if (rescaleReq) rescale(r);
      if (centerReq) center(r);
      rescaleReq = centerReq = false;
      Graphics pg = g;
      if (cps.drawBuffer) {
         if (bi == null) bi = createImage(d.width, d.height);
         g = bi.getGraphics();
      }
      g.setColor(cps.bgColor);
      g.fillRect(0, 0, d.width, d.height);
      g.setColor(Color.black);
      if (cps.showCurveRect) g.drawRect(r.x, r.y, r.width, r.height);
      g.setColor(Color.gray);
      if (cps.showLines)
         for (int i=1; i < n; i++) g.drawLine(pt(i-1).x, pt(i-1).y, pt(i).x, pt(i).y);
      if (m >= 1) {
         g.setColor(Color.blue);
         int steps = m * cps.getCurveStep();
         int[] a = curvePoint(0);
         for (int j=1; j <= steps; j++) {
            int[] b = curvePoint((double) j / steps);
            g.drawLine(a[0], a[1], b[0], b[1]);
            a = b;
         }
         if (cps.TraceParams != null) {
            double t = traceT;
            g.setColor(Color.red);
            if (cps.drawDeCastelPts && (type == 1 || type == 2 || type == 6)) {
               // Works on the Bezier piece holding t: the whole curve of degree n-1 for types 1
               // and 6, where m=1 so u=t, or segment s of degree bezierN for type 2.
               int dg = (type == 2) ? cps.getBezierN() : n-1, s = Math.min((int) (t*m), m-1);
               deCasteljau(g, s*dg, dg, t*m - s, type == 6);
            }
            a = curvePoint(t);
            g.fillOval(a[0]-3, a[1]-3, 7, 7);
         }
      }
      g.setColor(Color.black);
      for (int i=0; i < n; i++) {
         if (cps.showPoints) g.fillRect(pt(i).x-2, pt(i).y-2, 5, 5);
         if (cps.showLabels) g.drawString(label(i), pt(i).x+4, pt(i).y-4);
      }
      if (!cps.showAuthorLabel)
         g.drawString(author.getText(), d.width - 2 - g.getFontMetrics().stringWidth(author.getText()), d.height-3);
      if (g != pg) { pg.drawImage(bi, 0, 0, this); g.dispose(); }
      if (applet.bfp != null) applet.bfp.repaint();
   }

   /**
    * Interpolates the d+1 points at u level by level, in homogeneous coordinates when rational,
    * drawing each level's polyline after dividing by weight; stops before the single final point.
    */
   private void deCasteljau(Graphics g, int first, int d, double u, boolean rational) {
      double[] x = new double[d+1], y = new double[d+1], w = new double[d+1];
      for (int i=0; i <= d; i++) {   // homogenni souradnice
         w[i] = rational ? pt(first+i).w : 1;
         x[i] = pt(first+i).x * w[i];  y[i] = pt(first+i).y * w[i];
      }
      for (int l=d; l > 1; l--) {
         for (int i=0; i < l; i++) {
            x[i] += u * (x[i+1]-x[i]);  y[i] += u * (y[i+1]-y[i]);  w[i] += u * (w[i+1]-w[i]);
         }
         for (int i=1; i < l; i++)
            g.drawLine((int) Math.round(x[i-1]/w[i-1]), (int) Math.round(y[i-1]/w[i-1]),
                       (int) Math.round(x[i]/w[i]), (int) Math.round(y[i]/w[i]));
      }
   }

   /**
    * One scale for both axes fits exact coordinates into 90% of the area around its centre, ey
    * flipped; coincident points reset k to 1. E.g. ex spanning 10 in width 200 gives k=18.
    */
   private void rescale(Rectangle r) {   // presne souradnice do 90% plochy
      double x0 = Double.MAX_VALUE, y0 = x0, x1 = -x0, y1 = -x0, k = x0;
      for (int i=0; i < points.size(); i++) {
         x0 = Math.min(x0, pt(i).ex);  x1 = Math.max(x1, pt(i).ex);
         y0 = Math.min(y0, pt(i).ey);  y1 = Math.max(y1, pt(i).ey);
      }
      if (x1 > x0) k = 0.9 * r.width / (x1-x0);
      if (y1 > y0) k = Math.min(k, 0.9 * r.height / (y1-y0));
      if (k == Double.MAX_VALUE) k = 1;
      for (int i=0; i < points.size(); i++) {
         pt(i).x = (int) Math.round(r.x + r.width/2.0 + (pt(i).ex - (x0+x1)/2) * k);
         pt(i).y = (int) Math.round(r.y + r.height/2.0 - (pt(i).ey - (y0+y1)/2) * k);
      }
   }

   private void center(Rectangle r) {    // stred obrysu bodu do stredu plochy
      int x0 = Integer.MAX_VALUE, y0 = x0, x1 = -x0, y1 = -x0;
      for (int i=0; i < points.size(); i++) {
         x0 = Math.min(x0, pt(i).x);  x1 = Math.max(x1, pt(i).x);
         y0 = Math.min(y0, pt(i).y);  y1 = Math.max(y1, pt(i).y);
      }
      // Moves the bounding box centre to the area centre; x from 10 to 50 in area x=0, width 200
      // gives dx=70, hence 80..120.
      int dx = r.x + (r.width - x1 - x0) / 2, dy = r.y + (r.height - y1 - y0) / 2;
      for (int i=0; i < points.size(); i++)
         if (points.indexOf(pt(i)) == i) { pt(i).x += dx;  pt(i).y += dy; }
   }

   public boolean mouseDown(Event e, int x, int y) {
      hit = -1;
      for (int i=0; i < points.size() && hit < 0; i++)
         if (Math.abs(pt(i).x - x) <= 4 && Math.abs(pt(i).y - y) <= 4) hit = i;
      if (cps.getMouseAction() == 0) {
         // Add mode appends the click with weight 1 and exact coordinates (x, -y), ey growing
         // upward, and selects it even if an old point was hit.
         addPoint(x, y, 1.0, x, -y);
         hit = points.size()-1;
      }
      if (hit >= 0) showLabel();
      // Delete removes every entry holding the hit object, so a duplicated point goes completely;
      // knots are then rebuilt for the new count.
      if (cps.getMouseAction() == 2 && hit >= 0) {
         CurvePoint p = pt(hit);
         while (points.removeElement(p));
         cps.setNURBSknotsAuto(points.size());
         hit = -1;
      }
      repaint();
      return true;
   }

   public boolean mouseDrag(Event e, int x, int y) {
      // Only Move mode drags, and only a point caught by the last press; shared entries are one
      // object, so both copies move.
      if (cps.getMouseAction() != 1 || hit < 0) return true;
      pt(hit).x = x;  pt(hit).y = y;
      showLabel();
      repaint();
      return true;
   }

   private void showLabel() {
      ptLabel.setText(label(hit));
      ptLabel.getParent().validate();   // sirka podle textu
   }
}
