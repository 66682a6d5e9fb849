/*
 * Non-modal text dialog with a label above a TextArea filled through appendText and an OK button
 * below; OK or closing the window disposes it.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

public class TXTDialog extends Dialog
{
   TextArea ta = new TextArea();

   public TXTDialog(String title, String text, int width, int height) {
      // A new Frame serves as owner.
      super(new Frame(), title, false);
      add("North", new Label(text));
      add("Center", ta);
      Panel p = new Panel();
      p.add(new Button("OK"));
      add("South", p);
      resize(width, height);
   }

   public void appendText(String s) { ta.appendText(s); }

   public boolean action(Event e, Object arg) {
      if (!"OK".equals(arg)) return false;
      dispose();
      return true;
   }

   public boolean handleEvent(Event e) {
      if (e.id == Event.WINDOW_DESTROY) { dispose(); return true; }
      return super.handleEvent(e);
   }
}
