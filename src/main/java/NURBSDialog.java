/*
 * Non-modal dialog for the NURBS degree and knots: it shows the current n+degree+1 knots
 * comma-separated, and OK stores the degree, fills the knots from the list or from auto, switches
 * the curve type to NURBS (7) and closes.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.util.StringTokenizer;

public class NURBSDialog extends Dialog
{
   CurveParams cps;
   int n;                       // pocet bodu
   TextField level, knots;

   public NURBSDialog(CurveParams cps, int n, CurvePanel cp) {
      super(new Frame(), "NURBS", false);
      this.cps = cps; this.n = n;
      String s = "";
      for (int i=0; i <= n + cps.NURBSlevel; i++) s += (i > 0 ? "," : "") + cps.NURBSknots[i];
      setLayout(new GridLayout(5, 1));
      add(new Label("Degree"));
      add(level = new TextField(String.valueOf(cps.NURBSlevel)));
      add(new Label("Knots (or auto)"));
      add(knots = new TextField(s, 40));
      add(new Button("OK"));
      pack();
   }

   public boolean action(Event e, Object arg) {
      if (!"OK".equals(arg)) return false;
      // A non-numeric degree keeps the old one.
      try { cps.NURBSlevel = Integer.parseInt(level.getText().trim()); }
      catch (NumberFormatException ex) {;}
      String s = knots.getText().trim();
      // The degree is stored first, so auto uses the new one; n is the point count when the dialog
      // opened.
      if (s.equals("auto")) cps.setNURBSknotsAuto(n);
      else {
         StringTokenizer st = new StringTokenizer(s, ",");
         // Each token takes the next index, so a bad one leaves that knot unchanged.
         for (int i=0; st.hasMoreTokens(); i++)
            try { cps.NURBSknots[i] = Double.valueOf(st.nextToken()); }
            catch (NumberFormatException ex) {;}
      }
      cps.setCurveType(7);
      dispose();
      return true;
   }

   public boolean handleEvent(Event e) {
      if (e.id == Event.WINDOW_DESTROY) { dispose(); return true; }
      return super.handleEvent(e);
   }
}
