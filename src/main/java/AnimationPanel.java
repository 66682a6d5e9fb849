/*
 * Start and Stop buttons that forward to the AnimationManager; action returns false for anything
 * else, so the event passes on.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Panel;

public class AnimationPanel extends Panel
{
   AnimationManager am;

   public AnimationPanel(AnimationManager am) {
      this.am = am;
      add(new Button("Start"));
      add(new Button("Stop"));
   }

   public boolean action(Event e, Object arg) {
      if ("Start".equals(arg))     am.start();
      else if ("Stop".equals(arg)) am.stop();
      else return false;
      return true;
   }
}
