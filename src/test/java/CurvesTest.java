/*
 * Builds applets from name=value parameters through CurvesStub and drives them with dispatched AWT
 * events, checking parsed parameters, drawn pixels, basis coefficients, mouse editing, the HTML
 * round trip, the NURBS dialog, animation and the basis plot. The helpers search components
 * depth-first, press buttons by label, pick Choice items and send mouse events.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.util.*;
import java.util.regex.*;
import org.junit.Test;

public class CurvesTest
{
   /**
    * Each call gives a fresh applet whose init sees the arguments as parameters through the stub.
    */
   static Curves applet(String... args) {   // as main builds it
      Curves c = new Curves();
      c.setStub(new CurvesStub(args));
      c.init();
      return c;
   }

   static Component find(Container c, Class cls, String label) {
      for (Component k : c.getComponents()) {
         if (cls.isInstance(k) && (label == null || label.equals(((Button) k).getLabel()))) return k;
         Component f = (k instanceof Container) ? find((Container) k, cls, label) : null;
         if (f != null) return f;
      }
      return null;
   }

   static void press(Container c, String label) {
      Component b = find(c, Button.class, label);
      b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
   }

   static void choose(Choice ch, int i) {
      // select fires no event by itself, so an ItemEvent is dispatched for ToolsPanel to react.
      ch.select(i);
      ch.dispatchEvent(new ItemEvent(ch, ItemEvent.ITEM_STATE_CHANGED, ch.getItem(i), ItemEvent.SELECTED));
   }

   static void mouse(Component c, int id, int x, int y) {
      c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false));
   }

   static Window shown(Class cls) {
      for (Window w : Window.getWindows()) if (cls.isInstance(w) && w.isShowing()) return w;
      return null;
   }

   static CurvePoint pt(Curves c, int i) { return (CurvePoint) c.cp.points.elementAt(i); }

   @Test public void parametersSetWhatIsShown() {
      Curves c = applet("setPoint1=10,20", "setPoint2=30,40,2.5", "setPoint3=dup1", "setCurveType=CatmullRom",
         "setMouseAction=Delete", "hide=Lines,PointWeights,", "setBezierN=2", "setPointLabel=A,B", "setPointNum=7",
         "setCurveStep=5", "drawBuffer=1", "drawDeCasteljau=1", "setFergC=4", "setNURBSlevel=2",
         "setNURBSknots=auto", "setSize=200,150", "center=1", "trace=0,1,0.1", "name=demo");
      CurveParams p = c.cps;
      assertEquals(3, c.cp.points.size());
      assertSame(pt(c, 0), pt(c, 2));
      assertEquals(2.5, pt(c, 1).w, 0);
      // CatmullRom and Delete are given by name and read back as indices 5 and 2.
      assertEquals("5 2 2 B 7 5 4 demo", p.getCurveType() + " " + p.getMouseAction() + " " + p.getBezierN() + " "
         + p.P_LABELS[1] + " " + p.P_NUMS[0] + " " + p.getCurveStep() + " " + p.fergC + " " + p.name);
      assertFalse(p.showLines || p.showWeights);
      assertTrue(p.showPoints && p.drawBuffer && p.drawDeCastelPts && c.cp.centerReq);
      // Width and height alone give a rectangle at the origin one pixel smaller each way.
      assertEquals(new Rectangle(0, 0, 199, 149), p.grRect);
      assertArrayEquals(new double[] {0, 0, 0, 1, 1, 1}, Arrays.copyOf(p.NURBSknots, 6), 0);
      assertNotNull(find(c, AnimationPanel.class, null));
   }

   @Test public void badParametersKeepDefaults() {
      Curves c = applet("setCurveStep=0", "setBezierN=x", "setFergC=x", "setNURBSlevel=x", "setSize=5",
         "setPoint1=1.5,-2", "setPoint2=x,3", "setPoint3=4,4", "setPoint4=5,5", "setPoint5=6,6",
         "setPoint6=dup", "setPoint7=dupx", "setNURBSknots=x,5", "trace=a,0.5", "name=after");
      CurveParams p = c.cps;
      // Bad numbers keep the defaults 20, 3 and 3 and no area; four of the seven point entries are
      // kept.
      assertEquals("20 3 3 null 4", p.getCurveStep() + " " + p.getBezierN() + " " + p.fergC + " " + p.grRect + " "
         + c.cp.points.size());
      assertTrue(c.cp.rescaleReq);
      // Token x keeps knot 0, 5 lands at index 1, and the rest match uniform knots for four points
      // at degree 3.
      assertArrayEquals(new double[] {0, 5, 0, 0, 1, 1, 1, 1}, Arrays.copyOf(p.NURBSknots, 8), 0);
      assertEquals("after", p.name);           // read after the bad trace
      assertNull(find(c, AnimationPanel.class, null));
      assertEquals(new Rectangle(10, 20, 299, 199), applet("setSize=10,20,300,200").cps.grRect);
   }

   @Test public void curvesLieWhereTheyMust() {
      Curves c = applet("setPoint1=50,250", "setPoint2=150,50", "setPoint3=250,250");
      c.cp.resize(300, 300);
      BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
      c.cp.paint(img.getGraphics());
      // Default type Bezier at t=0.5: x = 0.25*50 + 0.5*150 + 0.25*250 = 150 and y = 0.25*250 +
      // 0.5*50 + 0.25*250 = 150.
      assertEquals(Color.blue.getRGB(), img.getRGB(150, 150));   // Bezier at t = 0.5
      c.cp.addPoint(300, 200, 1, 300, -200);
      c.cp.addPoint(350, 100, 1, 350, -100);
      // With 5 points, Bezier ends at P0 and P4, Catmull-Rom with 2 segments passes P1, P2, P3 at
      // t = 0, 0.5, 1, and clamped NURBS reaches both end points.
      int[][] at = { {1, 0, 0}, {1, 4, 4}, {5, 1, 0}, {5, 2, 2}, {5, 3, 4}, {7, 0, 0}, {7, 4, 4} };
      for (int[] a : at) {   // type, point, t in quarters: the curve passes through the point
         c.cps.setCurveType(a[0]);
         assertEquals(1, c.cp.basis(a[2] / 4.0)[a[1]], 1e-6);
      }
   }

   @Test public void coefficientsSumToOneAndTooFewPointsDrawNothing() {
      Curves c = applet("setPoint1=0,0,2", "setPoint2=10,50", "setPoint3=40,60,0.5", "setPoint4=70,10",
         "setPoint5=90,90,3", "setPoint6=120,40", "setPoint7=150,80", "setBezierN=2");
      Curves one = applet("setPoint1=5,5");
      one.cp.resize(50, 50);
      Graphics g = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB).getGraphics();
      for (int type=0; type < 8; type++) {
         c.cps.setCurveType(type);
         assertTrue(c.cp.segments() >= 1);
         for (int j=0; j <= 20; j++) {
            double sum = 0;
            for (double v : c.cp.basis(j / 20.0)) sum += v;
            // The normalised coefficients must sum to 1 for all eight types at 21 samples.
            assertEquals(1, sum, 1e-9);
         }
         one.cps.setCurveType(type);
         // A single point gives segments 0, 0, 0, -1, -2, -2, 0, -2 for types 0 to 7, and paint
         // must then skip the curve.
         assertTrue(one.cp.segments() < 1);
         one.cp.paint(g);
      }
   }

   @Test public void mouseAddsMovesAndDeletes() {
      Curves c = applet("setPoint1=20,20", "setPoint2=dup1");
      CurvePanel cp = c.cp;
      // Add is the default: the press appends point 2, labelled P2 since P_NUMS is unset.
      mouse(cp, MouseEvent.MOUSE_PRESSED, 100, 100);
      assertEquals(3, cp.points.size());
      assertEquals(100, pt(c, 2).y);
      assertEquals("P2", cp.ptLabel.getText());
      choose(c.cps.targetPanel.actions, 1);
      // In Move mode this press lies within 4 pixels of point 2, which the drag then moves.
      mouse(cp, MouseEvent.MOUSE_PRESSED, 103, 97);
      mouse(cp, MouseEvent.MOUSE_DRAGGED, 150, 160);
      assertEquals(150, pt(c, 2).x);
      assertEquals(160, pt(c, 2).y);
      choose(c.cps.targetPanel.actions, 2);
      // Deleting point 0 removes both entries of the shared object, leaving the moved point at
      // index 0.
      mouse(cp, MouseEvent.MOUSE_PRESSED, 21, 19);
      assertEquals(1, cp.points.size());
      assertEquals(150, pt(c, 0).x);
   }

   @Test public void toolsChooseTypeAndHtmlGivesTheSameCurve() {
      Curves c = applet("setPoint1=10,20,2", "setPoint2=30,40", "setPoint3=dup1", "setPoint4=50,10",
         "hide=Lines,Labels", "setSize=200,150");
      choose(c.cps.targetPanel.types, 0);
      assertEquals(3, c.cp.segments());          // Polyline
      choose(c.cps.targetPanel.types, 7);
      // A knot off the automatic values shows the round trip exports the knots themselves.
      c.cps.NURBSknots[4] = 0.5;
      press(c, "HTML");
      TXTDialog d = (TXTDialog) shown(TXTDialog.class);
      // Every param line in the dialog text becomes a name=value argument for a second applet.
      Matcher m = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(d.ta.getText());
      press(d, "OK");
      assertFalse(d.isShowing());
      Vector args = new Vector();
      while (m.find()) args.addElement(m.group(1) + "=" + m.group(2));
      Curves b = applet((String[]) args.toArray(new String[0]));
      assertEquals(4, b.cp.points.size());
      for (int i=0; i < 4; i++)
         assertEquals(pt(c, i).x + "," + pt(c, i).y + "," + pt(c, i).w, pt(b, i).x + "," + pt(b, i).y + "," + pt(b, i).w);
      assertSame(pt(b, 0), pt(b, 2));
      assertEquals(7, b.cps.getCurveType());
      assertFalse(b.cps.showLines || b.cps.showLabels || !b.cps.showPoints);
      assertEquals(c.cps.grRect, b.cps.grRect);
      assertArrayEquals(Arrays.copyOf(c.cps.NURBSknots, 8), Arrays.copyOf(b.cps.NURBSknots, 8), 0);
   }

   @Test public void nurbsDialogSetsDegreeAndKnots() {
      Curves c = applet("setPoint1=0,0", "setPoint2=10,50", "setPoint3=40,60", "setPoint4=70,10", "setPoint5=90,90");
      press(c, "NURBS");
      NURBSDialog d = (NURBSDialog) shown(NURBSDialog.class);
      // Five points at degree 3 show n+p+1 = 9 auto knots as doubles.
      assertEquals("0.0,0.0,0.0,0.0,1.0,2.0,2.0,2.0,2.0", d.knots.getText());
      d.level.setText("2");
      // Token x is skipped but still uses index 4, which keeps its old 1; eight knots fit 5 points
      // at degree 2.
      d.knots.setText("0,0,0,1,x,3,3,3");
      press(d, "OK");
      assertEquals(7, c.cps.getCurveType());
      assertEquals(2, c.cps.NURBSlevel);
      assertArrayEquals(new double[] {0, 0, 0, 1, 1, 3, 3, 3}, Arrays.copyOf(c.cps.NURBSknots, 8), 0);
      press(c, "NURBS");
      d = (NURBSDialog) shown(NURBSDialog.class);
      // A bad degree keeps 2, and auto rebuilds the knots at degree 2: 0,0,0,1,2,3,3,3.
      d.level.setText("x");
      d.knots.setText("auto");
      press(d, "OK");
      assertEquals(2, c.cps.NURBSlevel);
      assertArrayEquals(new double[] {0, 0, 0, 1, 2, 3, 3, 3}, Arrays.copyOf(c.cps.NURBSknots, 8), 0);
   }

   @Test public void animationMovesTheTraceUntilStopped() throws Exception {
      Curves c = applet("setPoint1=0,0", "setPoint2=100,100", "trace=0.1,0.9,0.1");
      AnimationPanel ap = (AnimationPanel) find(c, AnimationPanel.class, null);
      press(ap, "Start");
      Thread t = c.t;
      HashSet seen = new HashSet();
      // Ten samples 40 ms apart against 50 ms steps should see several trace values.
      for (int i=0; i < 10; i++) { Thread.sleep(40); seen.add(c.cp.traceT); }
      assertTrue(seen.size() > 2);
      press(ap, "Stop");
      // Stop only clears applet.t, so the thread ends at its next loop check; join waits for that.
      t.join(1000);
      assertFalse(t.isAlive());
   }

   @Test public void baseFunctionsDrawOneGraphPerPoint() {
      Curves c = applet("setPoint1=0,0", "setPoint2=10,50", "setPoint3=40,60", "setPoint4=70,10",
         "showBaseFunctions=1");
      // w=120 and h=100, and four points form one cubic Bezier drawn in 20 steps, so t=0.5 falls
      // at x = 10*120/20 = 60.
      c.bfp.resize(121, 101);
      BufferedImage img = new BufferedImage(121, 101, BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      g.setColor(Color.white);
      c.bfp.paint(g);
      int white = Color.white.getRGB();
      // y = 100 - round(12.5) = 87 for 1/8, and 100 - round(37.5) = 62 for 3/8.
      assertEquals(white, img.getRGB(60, 87));   // Bernstein 1/8 at t = 0.5
      assertEquals(white, img.getRGB(60, 62));   // 3/8
      assertEquals(white, img.getRGB(0, 0));     // 1 at t = 0
      // No coefficient is 0.7 at t=0.5, so row 30 stays undrawn.
      assertNotEquals(white, img.getRGB(60, 30));
   }
}
