/**
 * Animates the trace point on a background thread: start stores the thread in applet.t, and run
 * steps cp.traceT from TraceParams[0] by TraceParams[2] every 50 ms, wrapping back once past
 * TraceParams[1], and repaints.
 */
public class AnimationManager implements Runnable
{
   Curves applet;

   public AnimationManager(Curves applet) { this.applet = applet; }

   public boolean isValid() {   // od, do, krok
      return applet.cps.TraceParams != null && applet.cps.TraceParams.length >= 3;
   }

   public void start() {
      if (applet.t != null) return;
      applet.t = new Thread(this);
      applet.t.start();
   }

   public void stop() { applet.t = null; }

   public void run() {
      double[] tp = applet.cps.TraceParams;
      CurvePanel cp = applet.cp;
      cp.traceT = tp[0];
      // stop() just nulls applet.t, which ends this loop at its next check.
      while (applet.t == Thread.currentThread()) {
         cp.repaint();
         try { Thread.sleep(50); } catch (InterruptedException e) {;}
         cp.traceT += tp[2];
         if (cp.traceT > tp[1]) cp.traceT = tp[0];
      }
   }
}
