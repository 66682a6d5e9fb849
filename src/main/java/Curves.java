/*
 * Runs an interactive curve-editing applet in a browser, or standalone through main, which puts it
 * in a frame with a stub that answers parameter lookups. init creates the shared CurveParams and
 * CurvePanel and links them to each other. parseParams then fills both from the applet parameters
 * before any panel is laid out, because the visibility flags it sets decide the layout. showHTML
 * works the other way: it writes the current settings out as an applet tag with param lines that
 * parseParams can read back. showNURBSset opens a dialog working on the same settings and panel.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Curves extends Applet
{
    /**
     * Drawing panel that owns the point list; parseParams adds points to it, and showHTML asks it
     * for its own param lines.
     */
    public CurvePanel      cp;               // plocha na ktere to vsechno je
    /**
     * Settings shared by every part; init creates it first, and parseParams and showHTML read and
     * write it.
     */
    public CurveParams     cps;              // Seznam zakladnich parametru
    public AnimationManager animation;       // Manager animace
    Thread t = null;
    /**
     * Stays null unless the PARAMS[17] parameter is present, because init creates it only on the
     * two-row layout branch.
     */
    public BaseFunctionsPanel bfp;
    
    boolean showBaseFunctions = false;      // zobrazena okna sa baz. funkcema ??
    public static final String LT_AUTHOR = "applet by curves.author@mail.example    (c) 1998-1999 All rights reserved";

    public static void main(String[] args) {
       Frame f = new Frame("Curve") {
          // Closing the standalone frame exits the JVM; every other event goes to the default
          // handling.
          public boolean handleEvent(Event e) {   // zavreni okna ukonci program
             if (e.id == Event.WINDOW_DESTROY) System.exit(0);
             return super.handleEvent(e);
          }
       };
       Curves curve = new Curves();
       // Outside a browser there is no applet context: CurvesStub answers getParameter from the
       // name=value arguments, and init and start run by hand before the applet goes into the frame.
       curve.setStub(new CurvesStub(args));
       curve.init();
       curve.start();
       f.add("Center", curve);
       f.resize(640, 480);
       f.show();
      }

    public void showNURBSset() {   
   // tvorba dialogu pro definici NURBS cary
      NURBSDialog nd = new NURBSDialog(cps, cp.points.size(), cp);
      // The dialog gets the current point count along with cps and cp, so it should be opened
      // after the points are loaded.
      nd.show();
   }

   public void showHTML() {   // tvorba okna s html kodem
      // The dialog title gets the applet name only when cps.name is not empty.
      String t = "HTML";
      if (!cps.name.equals("")) t+= "- applet "+cps.name;
      TXTDialog dlg = new TXTDialog(t, "Select entire text in the box and press keys to copy text into clipboard (Win: Ctrl+C).", 500,350);
      int sx,sy;
      sx = size().width; sy = size().height;
      // A rectangle parsed from PARAMS[8] overrides the live applet size; the +1 undoes the
      // decrement parseParams applies, so "400,300" is written back as 400 and 300.
      if (cps.grRect != null) { sx = cps.grRect.width+1;  sy = cps.grRect.height+1; }
      dlg.appendText("<applet width=\""); 
      dlg.appendText(String.valueOf(sx));
      dlg.appendText("\" height=\"");    
      dlg.appendText(String.valueOf(sy));
      dlg.appendText("\" code=\"Curves.class\">\n\n");
      
      dlg.appendText("    <param name=\""); dlg.appendText(cps.PARAMS[ 1 ]); 
      dlg.appendText("\" value=\""); dlg.appendText(cps.C_TYPES[cps.getCurveType()]); dlg.appendText("\">\n");
      dlg.appendText("    <param name=\""); dlg.appendText(cps.PARAMS[ 0 ]);    
      dlg.appendText("\" value=\""); dlg.appendText(String.valueOf(cps.getCurveStep())); dlg.appendText("\">\n");
      dlg.appendText("    <param name=\""); dlg.appendText(cps.PARAMS[ 2 ]);   
      dlg.appendText("\" value=\""); dlg.appendText(cps.C_ACTIONS[cps.getMouseAction()]); dlg.appendText("\">\n");
      dlg.appendText("    <param name=\""); dlg.appendText(cps.PARAMS[ 5 ]);    
      dlg.appendText("\" value=\""); dlg.appendText(String.valueOf(cps.getBezierN())); dlg.appendText("\">\n\n");
      cp.addParams( dlg );
      dlg.appendText("    <param name=\"setPointLabel\" value=\"P\">\n");
      dlg.appendText("    <param name=\""); dlg.appendText(cps.PARAMS[ 4 ]);
      dlg.appendText("\" value=\"");
      // Lists each display flag that is false, using the same tokens parseParams accepts, so
      // pasting the tag hides the same elements again.
      if (!cps.showToolsPanel)   { dlg.appendText("ToolsPanel");   dlg.appendText(","); }
      if (!cps.showAuthorLabel)  { dlg.appendText("AuthorLabel");  dlg.appendText(","); }
      if (!cps.showCurveRect)    { dlg.appendText("CurveRect");    dlg.appendText(","); }
      if (!cps.showLines) 	    { dlg.appendText("Lines"); 	  dlg.appendText(","); }
      if (!cps.showPoints) 	    { dlg.appendText("Points"); 	  dlg.appendText(","); }
      if (!cps.showLabels) 	    { dlg.appendText("Labels"); 	  dlg.appendText(","); }
      dlg.appendText("\">\n");
      if (cps.grRect != null) {
        dlg.appendText("    <param name=\""); dlg.appendText(cps.PARAMS[ 8 ]); 
        dlg.appendText("\" value=\""); dlg.appendText(String.valueOf(cps.grRect.width+1)); dlg.appendText(",");
                                       dlg.appendText(String.valueOf(cps.grRect.height+1)); dlg.appendText("\">\n");
      }
      // Only for curve type index 7, the level and knot list are written. The loop writes
      // points.size() + NURBSlevel + 1 knots, for example 8 for 5 points at level 2.
      if (cps.getCurveType() == 7) {
        // vytvoreni informace o NURBS uzlech
        dlg.appendText("    <param name=\""); dlg.appendText(cps.PARAMS[ 12 ]);
        dlg.appendText("\" value=\""); dlg.appendText(String.valueOf(cps.NURBSlevel)); dlg.appendText("\">\n");
        
        dlg.appendText("    <param name=\""); dlg.appendText(cps.PARAMS[ 13 ]);
        dlg.appendText("\" value=\"");
        for (int i=0; i <= cp.points.size() + cps.NURBSlevel; i++) 
                {  dlg.appendText(String.valueOf(cps.NURBSknots[i])); dlg.appendText(", "); }
        dlg.appendText("\">\n");
      }
      
      dlg.appendText("</applet>\n");

      dlg.show();
   }
   
   public String getAppletInfo() {   // vypise nejaky ten Autorskej Nosakk
      return "Name: Curves\r\n" +
                       "Author: Karel Dvorak (curves.author@mail.example)\r\n" +
      		 "Created with Microsoft Visual J++ Version 1.0";
   }
   
   public void init() {
      // 1. Inicializace parametru
      cps = new CurveParams();  // Instance trid s daty (tady vseobecne o casti)
      
      // 2. Layout
      setLayout(new BorderLayout());
      // cps must exist before this line because its background colour is used here.
      setBackground(cps.bgColor);
      Label author = new Label(LT_AUTHOR,Label.RIGHT);
      cp = new CurvePanel(author, cps, this);
      // 3. Vychozi konstrukce (prvky definovane pro cps musen byt jiz nastaveny !)
      cp.bi = createImage(800,600);
      // These back-links must be set before parseParams, because setters called during parsing may
      // reach the panel and applet through cps.
      cps.target = cp;
      cps.targetApplet = this;
      parseParams(cp); // 4. vychozi body a dalsi parametry z PARAMs
      // Created after parsing so the tools panel sees the final curve type and mouse action.
      ToolsPanel tp = new ToolsPanel(cp);
      cps.targetPanel = tp;
      
      // 5. Zobrazeni
      bfp = null;
      // showBaseFunctions is known only after parseParams, which is why layout comes last.
      if (!showBaseFunctions) add("Center", cp);
       else {Panel pc = new Panel(); pc.setLayout(new GridLayout(2,1));
             pc.add(cp); pc.add(bfp = new BaseFunctionsPanel(this));
             add("Center", pc);}
      // Flags cleared by the PARAMS[4] list leave these components out of the layout.
      if (cps.showAuthorLabel)  add("South",  author);
      if (cps.showToolsPanel) 	add("North",  tp);
      
      // 6. Zobrazeni controls animaci casti uplne dole
      animation = new AnimationManager(this);
      if (animation.isValid()) {
            AnimationPanel ap = new AnimationPanel(animation);
            // When an animation panel is added, it takes the BorderLayout South region that the
            // author label may already hold.
            add("South", ap);
      }
   }

   /**
    * Reads each known parameter if present and ignores malformed values, so defaults stay in
    * place. Order matters: points come before the knots so that "auto" sees the final point count,
    * and the PARAMS[4] list comes before the mouse action so that an explicit action overrides the
    * one set by hiding the tools panel.
    */
   public void parseParams(CurvePanel target) {   // naplneni parametru-bodu
      String s;
      int i = 1;

      if ((s=getParameter(cps.PARAMS[ 0 ])) != null) 
         try { cps.setCurveStep(Integer.parseInt(s)); }
         catch (NumberFormatException e) {;}

      String s1 = cps.PARAMS[ 3 ];

      // Reads PARAMS[3] with 1, 2, 3… appended and stops at the first missing number; if entries
      // 1, 2 and 4 exist, entry 4 is never read.
      for (s=s1.concat(String.valueOf(i));(s=getParameter(s))!=null;s=s1.concat(String.valueOf(i))) {
         if (s.indexOf("dup") == 0) { // Jedna se zrejme o duplikaci dobreho bodu
            try {
               String n = s.substring(3); // Pokus o vyseknuti poradoveho cisla
               // The point label shows the text after "dup", even when that text turns out not to
               // be a valid index.
               target.ptLabel.setText(n);
               // A "dup" value copies an earlier point by its 1-based index, so "dup2" adds the
               // second point again; a missing or non-numeric index, or one past the end or below 1,
               // skips the entry.
               CurvePoint dp = (CurvePoint) target.points.elementAt(Integer.parseInt(n)-1);
               if (dp != null) target.points.addElement(dp);
            } catch (StringIndexOutOfBoundsException e) {;} catch (ArrayIndexOutOfBoundsException e) {;}
              catch (NumberFormatException e) {;}
         } else {
            try {
               StringTokenizer st = new StringTokenizer(s, ",");
               double x, y;
               x = Double.valueOf(st.nextToken());
               y = Double.valueOf(st.nextToken());
               double w = 1.0;
               // A fractional or negative coordinate marks the panel for rescaling. For example,
               // "3.5,2" sets rescaleReq and calls addPoint(3, 2, 1.0, 3.5, -2.0): the integer
               // parts, the weight, and the exact values with y negated.
               if (((int)x != x) || ((int)y != y)) target.rescaleReq = true;
               if ((x < 0) || (y < 0) )            target.rescaleReq = true;
               // The weight is optional; a missing or non-numeric third token keeps 1.0.
               try { w = Double.valueOf(st.nextToken()); }
                catch (NumberFormatException e) {;} catch (NoSuchElementException e) {;}
               // A bad x or y drops only this entry, but the index still advances so later entries
               // are read.
               target.addPoint((int) x, (int) y, w, x, -y);
            } catch (NumberFormatException e) {;} catch (NoSuchElementException e) {;}
         }
         i++;   // na dalsi param.
      }
      // Nastaveni dalsich hodnot
      if ((s=getParameter(cps.PARAMS[ 18 ])) != null) {
          target.rescaleReq = true;
      }
      if ((s=getParameter(cps.PARAMS[ 1 ])) != null) 
         for (i=0; i < cps.C_TYPES.length; i++)
           if (s.equals(cps.C_TYPES[i])) cps.setCurveType(i);
      if ((s=getParameter(cps.PARAMS[ 4 ])) != null) {
        StringTokenizer st = new StringTokenizer(s, ",");
        try {
          // The loop ends only when nextToken throws NoSuchElementException after the last token;
          // unknown tokens are skipped.
          do {
            s1 = st.nextToken();
            // Hiding the tools panel also forces mouse action 1, because the panel's controls are
            // no longer available.
            if (s1.compareTo("ToolsPanel") == 0)   { cps.showToolsPanel = false; cps.setMouseAction(1);}
            if (s1.compareTo("AuthorLabel") == 0)  { cps.showAuthorLabel = false; }
            if (s1.compareTo("CurveRect") == 0)    { cps.showCurveRect = false; }
            if (s1.compareTo("Lines") == 0) 	     { cps.showLines = false; }		
            if (s1.compareTo("Points") == 0) 	     { cps.showPoints = false; }		
            if (s1.compareTo("Labels") == 0) 	     { cps.showLabels = false; }		
            if (s1.compareTo("PointWeights") == 0) { cps.showWeights = false; }		
            if (s1.compareTo("AllT") == 0)	       { cps.showToolsPanel = false; cps.showAuthorLabel = false;
                                                      cps.showCurveRect = false; cps.setMouseAction(1); } // plocha na cely applet
          } while (s1 != "");        
        } catch(NoSuchElementException nse) {}
      }
      if ((s=getParameter(cps.PARAMS[ 5 ])) != null){
        try { cps.setBezierN(Integer.parseInt(s)); }
         catch (NumberFormatException e) {;}                  
      }
      if ((s=getParameter(cps.PARAMS[ 2 ])) != null) 
         for (i=0; i < cps.C_ACTIONS.length; i++)
           if (s.equals(cps.C_ACTIONS[i])) cps.setMouseAction(i);
      
      if ((s=getParameter(cps.PARAMS[ 6 ])) != null){ // vytvoreni pole s popisy bodu
         StringTokenizer st = new StringTokenizer(s, ",");
         int nt = st.countTokens();
         if (nt > 0) {
            // The labels array is replaced only when the value has at least one token, so an empty
            // value keeps the defaults.
            cps.P_LABELS = new String[nt];
            for (i=0; i<nt;i++)
               try { cps.P_LABELS[i] = st.nextToken();}
               catch (IndexOutOfBoundsException ie) {;} catch (NoSuchElementException ne) {;}
         }                  
      }
      
      if ((s=getParameter(cps.PARAMS[ 7 ])) != null){ // vytvoreni pole s cisly bodu
         StringTokenizer st = new StringTokenizer(s, ",");
         int nt = st.countTokens();
         if (nt > 0) {
            cps.P_NUMS = new String[nt];
            for (i=0; i<nt;i++)
               try { cps.P_NUMS[i] = st.nextToken();}
               catch (IndexOutOfBoundsException ie) {;} catch (NoSuchElementException ne) {;}
         }                  
      }
     if ((s=getParameter(cps.PARAMS[ 8 ])) != null){ // NESTANDARDNI tvar obrazku pluginu
         StringTokenizer st = new StringTokenizer(s, ",");
         try {
           int[] r = new int[4];
           // "w,h" gives r = {0, 0, w-1, h-1}, and "x,y,w,h" gives {x, y, w-1, h-1}. With only two
           // tokens, the inner catch sets the origin to 0, 0.
           r[2] = Integer.parseInt(st.nextToken());
           r[3] = Integer.parseInt(st.nextToken());
           try {
 	 		  r[0] = r[2]; r[1] = r[3];
            	  r[2] = Integer.parseInt(st.nextToken());
           		  r[3] = Integer.parseInt(st.nextToken());
             } catch (NoSuchElementException ne) { r[1] = r[0] = 0;  }
           r[2]--; r[3]--; cps.grRect = new GrRectangle(r[0], r[1], r[2], r[3]);
         } catch (NumberFormatException e) {;} catch (NoSuchElementException e) {;}
      }
      // Only the presence of these parameters matters; their values are never read.
      if (getParameter(cps.PARAMS[ 9 ]) != null)  cps.drawBuffer = true;
      if (getParameter(cps.PARAMS[ 10 ]) != null)  cps.drawDeCastelPts = true;
      if ((s=getParameter(cps.PARAMS[ 11 ])) != null) 
         try { cps.fergC = Integer.parseInt(s); }
          catch (NumberFormatException e) {;}                    
      if ((s=getParameter(cps.PARAMS[ 12 ])) != null) {
         try { cps.NURBSlevel = Integer.parseInt(s); }
          catch (NumberFormatException e) {;}
      }
         
      if ((s=getParameter(cps.PARAMS[ 13 ])) != null) {
         if (s.compareTo("auto") != 0) {
           StringTokenizer st = new StringTokenizer(s, ",");
           i = 0;
           while (st.hasMoreTokens()) {
               // A bad knot token leaves that slot unchanged, but i still advances, so later knots
               // keep their positions.
               try { cps.NURBSknots[i] = Double.valueOf(st.nextToken());
               } catch (NumberFormatException e) {;} catch (NoSuchElementException e) {;}
                   i++;
           }
         } else 
            cps.setNURBSknotsAuto(cp.points.size());
      }
      if (getParameter(cps.PARAMS[ 14 ]) != null)
                  cp.centerReq = true;
      if ((s=getParameter(cps.PARAMS[ 15 ])) != null) { // parametry trasovani
         StringTokenizer st = new StringTokenizer(s, ",");
         i = 0;
         cps.TraceParams = new double[st.countTokens()];
         while (st.hasMoreTokens())
            try { cps.TraceParams[i++] = Double.valueOf(st.nextToken()); }
            catch (NumberFormatException e) {;}
      }
      if ((s=getParameter(cps.PARAMS[ 16 ])) != null)  cps.name = s;
      // Only the presence of this parameter matters; init reads the flag afterwards to choose the
      // two-row layout.
      if ((s=getParameter(cps.PARAMS[ 17 ])) != null)  showBaseFunctions = true;
   }

}
