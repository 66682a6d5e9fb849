/*
 * Holds the settings shared by the panels. Curve type, curve step, mouse action and Bezier degree
 * sit behind setters that ignore a step or degree below 1 and repaint target; setCurveType also
 * selects the type in targetPanel's Choice. setNURBSknotsAuto fills uniform knots for a point
 * count at the current degree.
 */
import java.awt.Color;

public class CurveParams
{
   public static final String[] PARAMS = { "setCurveStep", "setCurveType", "setMouseAction",
      "setPoint", "hide", "setBezierN", "setPointLabel", "setPointNum", "setSize", "drawBuffer",
      "drawDeCasteljau", "setFergC", "setNURBSlevel", "setNURBSknots", "center", "trace", "name",
      "showBaseFunctions", "rescale" };
   public static final String[] C_TYPES = { "Polyline", "Bezier", "BezierN", "Ferguson", "Coons",
      "CatmullRom", "RationalBezier", "NURBS" };
   public static final String[] C_ACTIONS = { "Add", "Move", "Delete" };

   public Color bgColor = Color.white;
   public String name = "";
   public GrRectangle grRect = null;          // plocha krivky, null = cely panel
   public boolean showToolsPanel = true, showAuthorLabel = true, showCurveRect = true,
                  showLines = true, showPoints = true, showLabels = true, showWeights = true;
   public boolean drawBuffer = false, drawDeCastelPts = false;
   public int fergC = 3;                      // nasobek tecnych vektoru
   public int NURBSlevel = 3;                 // stupen NURBS
   public double[] NURBSknots = new double[100];
   public double[] TraceParams = null;        // od, do, krok
   public String[] P_LABELS = { "P" };
   public String[] P_NUMS = null;
   public CurvePanel target;
   public Curves targetApplet;
   public ToolsPanel targetPanel;

   /**
    * curveType indexes C_TYPES (1 is Bezier, 7 NURBS) and mouseAction indexes C_ACTIONS (0 is
    * Add).
    */
   private int curveType = 1, curveStep = 20, mouseAction = 0, bezierN = 3;

   public int getCurveType() { return curveType; }
   public int getCurveStep() { return curveStep; }
   public int getMouseAction() { return mouseAction; }
   public int getBezierN() { return bezierN; }

   public void setCurveType(int t) {
      curveType = t;
      if (targetPanel != null) targetPanel.types.select(t);
      if (target != null) target.repaint();
   }

   public void setCurveStep(int s) {   // pocet usecek na segment
      if (s < 1) return;
      curveStep = s;
      if (target != null) target.repaint();
   }

   public void setMouseAction(int a) {
      mouseAction = a;
      if (target != null) target.repaint();
   }

   public void setBezierN(int n) {
      if (n < 1) return;
      bezierN = n;
      if (target != null) target.repaint();
   }

   public void setNURBSknotsAuto(int n) {   // uniformni uzly, krajni p+1 krat
      int p = NURBSlevel;
      // Only grows the array, so entries past n+p can hold older values.
      if (NURBSknots.length < n+p+1) NURBSknots = new double[n+p+1];
      // Knot i is i-p clamped to 0..n-p; n=5, p=3 gives 0,0,0,0,1,2,2,2,2, so the usable span
      // k[p]..k[n] is 0..n-p. With n below p every knot is n-p.
      for (int i=0; i <= n+p; i++) NURBSknots[i] = Math.min(Math.max(i-p, 0), n-p);
      if (target != null) target.repaint();
   }
}
