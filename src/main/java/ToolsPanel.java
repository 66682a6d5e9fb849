/*
 * Toolbar for the curve panel: two Choices mirror the curve type and mouse action in CurveParams
 * by index, NURBS and HTML buttons call applet.showNURBSset and showHTML, and it hosts cp.ptLabel.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Panel;

public class ToolsPanel extends Panel
{
   CurvePanel cp;
   Choice types = new Choice(), actions = new Choice();

   public ToolsPanel(CurvePanel cp) {
      this.cp = cp;
      for (int i=0; i < cp.cps.C_TYPES.length; i++) types.addItem(cp.cps.C_TYPES[i]);
      for (int i=0; i < cp.cps.C_ACTIONS.length; i++) actions.addItem(cp.cps.C_ACTIONS[i]);
      // Indices in C_TYPES and C_ACTIONS are the same numbers getCurveType and getMouseAction
      // return.
      types.select(cp.cps.getCurveType());
      actions.select(cp.cps.getMouseAction());
      add(types);
      add(actions);
      add(new Button("NURBS"));
      add(new Button("HTML"));
      add(cp.ptLabel);
   }

   public boolean action(Event e, Object arg) {
      if (e.target == types)        cp.cps.setCurveType(types.getSelectedIndex());
      else if (e.target == actions) cp.cps.setMouseAction(actions.getSelectedIndex());
      else if ("NURBS".equals(arg)) cp.applet.showNURBSset();
      else if ("HTML".equals(arg))  cp.applet.showHTML();
      else return false;
      return true;
   }
}
