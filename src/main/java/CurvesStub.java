import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

// Stands in for the browser's applet context when Curves runs on its own: the <param> values
// come from name=value arguments.
public class CurvesStub implements AppletStub
{
   String[] args;

   public CurvesStub(String[] args) { this.args = args; }

   public String getParameter(String name) {
      for (int i=0; i < args.length; i++)
         if (args[i].startsWith(name + "=")) return args[i].substring(name.length()+1);
      return null;
   }

   public boolean isActive() { return true; }
   /**
    * No page, so document and code base are null.
    */
   public URL getDocumentBase() { return null; }
   public URL getCodeBase() { return null; }
   public AppletContext getAppletContext() { return null; }
   public void appletResize(int width, int height) {}
}
