/*
 * Formats values as the text tokens TSBuf reads back (quoting, numbers, hex, signed tile names,
 * tab indents), and runs one route job from the command line. run checks the arguments and opens
 * the log, then runRte parses the options into Opt and Rules and builds Rte. Next it loads, checks
 * and merges through the TSUtil* helpers, applies the rules, shifts or raises everything in mvRte,
 * and writes the .trk and other files only when a destination was given. The steps share state
 * through static fields (Log, Rte, Opt, RetVal, Start, TrkX, TrkST), so each run resets them
 * first. Exit codes: 2 bad arguments or options, 3 route not found or not loaded, 4 .trk not
 * written, 5 shift failed, 9 runtime exception.
 */
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.function.Function;

/*
*******************************************************************************
 *   - static helpers of all classes (text form of values, file names)
 *   - main: reads the tokens, loads, checks, changes and writes a route
 *     tokens: [0] debug level, [1] log file or +, [2] destination or +,
 *             [3..] options "Keyword ( values )"
*******************************************************************************
*/

class TSUtil
{
   protected static final String IdStr = " 3.6.04";

   /**
    * Line end appended by the text writers; wrTrk also uses it to join the Environment lines into
    * one entry.
    */
   static String CRLF = "\r\n";
   static DecimalFormat DF2 = new DecimalFormat ("00");
   static TSData Fo = new TSData ();
   /**
    * mvRte reads it as a track item's position after TSTrItm.setPos (i, null) has returned null.
    */
   static Object RetVal;

   /** debug level, log, route and the user options of this run */
   static int Dbg;
   static TSLogg Log;
   static TSRoute Rte;
   /**
    * Row 3 holds the shift dx, dz in tiles (mvRte treats Integer.MIN_VALUE as no shift), row 4 the
    * height change [0] (NaN when none) and the elevation of new tiles [1]; bit 22 marks that
    * Height was given.
    */
   static TSData Opt;
   static String Rules;
   /**
    * Re-emitted by wrTrk just before the closing ')', each as one entry with its keyword spelled
    * as in TrkK when known.
    */
   private static ArrayList<String> TrkX;        // .trk lines kept as read
   private static int TrkST;                     // header variant of the .trk read
   private static TSQPos Start;                  // RouteStart as read (the route keeps it without a getter)

   /** .trk keywords in their written spelling */
   private static final String[] TrkK = {"RouteID", "Name", "FileName", "Description",
      "RouteStart", "MilepostUnitsKilometers", "MilepostUnitsMiles", "Electrified",
      "Mountains", "SpeedLimit", "TerrainErrorScale", "OverheadWireHeight", "MaxLineVoltage",
      "DefaultSignalSMS", "DefaultCrossingSMS", "DefaultWaterTowerSMS", "DefaultCoalTowerSMS",
      "DefaultDieselTowerSMS", "Environment", "TempRestrictedSpeed", "Era", "TrackGauge",
      "GravityScale", "TimetableTollerance", "DerailScale", "PassengerRuleSet", "FreightRuleSet",
      "SignalSet", "GantrySet", "DefaultTurntableSMS", "RouteBufferSMS"};

   /*****    text form of values    ***********************************/

   /** always quoted, escaped as TSBuf.getVal reads it */
   static String addStr (String s)
   {
      if (s == null)     s = "";
      final StringBuilder b = new StringBuilder ("\"");
      for (char c : s.toCharArray ())
      {
         switch (c)
         {
            // Each escape matches what TSBuf.getVal reads, e.g. a"b becomes "a\"b" and a tab
            // becomes \t.
            case '\\': b.append ("\\\\"); break;
            case '"':  b.append ("\\\""); break;
            case '\n': b.append ("\\n"); break;
            case '\t': b.append ("\\t"); break;
            case '\r': b.append ("\\r"); break;
            default:   b.append (c);
         }
      }
      return b.append ('"').toString ();
   }

   /** a value token, quoted only where needed */
   static String modStr (String s)
   {
      // Empty, "+", a leading '_', comment or skip would read as a missing value, the "+" marker
      // or a comment keyword that drops its block, so these are quoted.
      if (s == null || s.length () == 0 || s.equals ("+") || s.charAt (0) == '_'
            || s.equalsIgnoreCase ("comment") || s.equalsIgnoreCase ("skip"))
         return addStr (s);
      // Whitespace, parentheses, a quote or a backslash would split or end the token, e.g. My
      // Route becomes "My Route".
      for (char c : s.toCharArray ())
         if (Character.isWhitespace (c) || c == '(' || c == ')' || c == '"' || c == '\\')
            return addStr (s);
      return s;
   }

   /** a number with one leading blank; dec = 0: shortest exact form */
   static String putFV (double v, int dec)
   {
      // NaN and infinities are written as 0.
      if (Double.isNaN (v) || Double.isInfinite (v))   return " 0";
      // Going through Double.toString keeps the shortest decimal, e.g. 0.1 stays 0.1 instead of
      // the long binary expansion.
      BigDecimal d = new BigDecimal (Double.toString (v));
      // dec > 0 rounds half up, e.g. 1.23456 with dec 3 gives 1.235; trailing zeros are then
      // stripped, so 2.500 gives 2.5.
      if (dec > 0)       d = d.setScale (dec, RoundingMode.HALF_UP);
      // toPlainString avoids exponent form, e.g. 1E+3 after stripping is written as 1000.
      String s = d.stripTrailingZeros ().toPlainString ();
      if (s.equals ("-0"))    s = "0";
      return " " + s;
   }

   /** w hex digits (|w| for w < 0), v taken unsigned */
   static String toHex (int v, int w)
   {
      // Negative values come out as eight digits of their two's complement, e.g. -1 gives
      // ffffffff; padding only widens, nothing is cut off, e.g. 255 with w 8 gives 000000ff.
      String s = Integer.toHexString (v);
      while (s.length () < Math.abs (w))   s = "0" + s;
      return s;
   }

   /** sign and |value| with w digits for each coordinate, e.g. -006133+014814 */
   static String prFN (int x, int z, int w)
   {
      return prFN (x, w) + prFN (z, w);
   }

   private static String prFN (int x, int w)
   {
      String s = Integer.toString (Math.abs (x));
      while (s.length () < w)   s = "0" + s;
      // Zero is written with '+'.
      return (x < 0 ? "-" : "+") + s;
   }

   /** n tabs */
   static String setPrfx (int n)
   {
      return "\t".repeat (Math.max (0, n));
   }

   /*****    MAIN    *************************************************/

   public static void main (String[] args)
   {
      // On success main just returns; System.exit is called only for a non-zero code.
      final int rc = run (args);
      if (rc != 0)       System.exit (rc);
   }

   /** the whole run; 0 or the exit code */
   private static int run (String[] args)
   {
      // Static state is reset so a run never sees the route or options of an earlier one.
      Rte = null;
      Rules = null;
      Opt = new TSData (5);
      // NaN means no Height option; mvRte returns before raising anything.
      Opt.setFlt (4, 0, Double.NaN);
      // At least the debug, log and destination tokens are needed.
      if (args.length < 3)
      {
         TSLogg.Print ("TSUtl001", "" + args.length);
         System.out.println ();
         return 2;
      }
      // Only the first character counts, as a digit 0 to 6; anything else gives -1, which is
      // reported and then clamped to 0.
      Dbg = "0123456".indexOf (new TSBuf (args[0]).charAt (false));
      if (Dbg < 0)       TSLogg.Print ("TSDlg911", args[0]);
      Dbg = Math.max (0, Dbg);
      final String lf = new File (args[1]).getAbsolutePath ();
      Log = args[1].equals ("+") ? new TSLogg () : new TSLogg (lf);
      // A true result from Open means the log could not be opened; that is fatal only when a log
      // file was named.
      if (Log.Open (false) && !args[1].equals ("+"))
      {
         Log.Err ("TSUtl013", lf);
         return 2;
      }
      // A RuntimeException anywhere in the route work is logged, the log is closed, and the run
      // ends with 9.
      try
      {
         int rc = runRte (args);
         Log.Close ();
         return rc;
      }
      catch (RuntimeException e)
      {
         Log.Err ("TSUtl009", e.toString ());
         Log.Close ();
         return 9;
      }
   }

   private static int runRte (String[] args)
   {
      // With "+" dst stays null: the route is still loaded, checked and changed, but nothing is
      // written.
      File dst = null;
      if (!args[2].equals ("+"))
      {
         dst = new File (args[2]).getAbsoluteFile ();
         // A path that does not exist yet is accepted; only an existing non-directory is rejected.
         if (dst.exists () && !dst.isDirectory ())
         {
            Log.Err ("TSUtl006", dst.getPath ());
            return 2;
         }
      }
      String sys = null, nme = null, src = null;
      final StringBuilder o = new StringBuilder ();
      // The option tokens are joined with blanks and parsed again as Keyword ( values ), so one
      // option may span several arguments.
      for (int i = 3; i < args.length; i++)   o.append (args[i]).append (' ');
      final TSBuf b = new TSBuf (o.toString ());
      String k;
      while ((k = b.getKE (true)) != null && k.length () > 0)
      {
         // A missing value list, or no proper close after it, ends the run with 2.
         final String[] v = b.getArr ();
         if (v == null || b.skpFwd ())
         {
            Log.Err ("TSUtl003", k, b.getErr ());
            return 2;
         }
         // The values get a buffer of their own so numbers are read with getNV or getFV and any
         // error shows in vb.getErr below.
         final TSBuf vb = new TSBuf (String.join (" ", v));
         switch (k)
         {
            case "system": sys = v[0]; break;
            case "route":  nme = v[0]; break;
            case "source": src = v[0]; break;
            case "rules":  Rules = v[0]; break;
            // Two whole tile counts, e.g. Shift ( 2 -1 ) moves everything two tiles in x and one
            // back in z.
            case "shift":
               Opt.setInt (3, 0, (int) vb.getNV ());
               Opt.setInt (3, 1, (int) vb.getNV ());
               break;
            case "height":
               Opt.setFlt (4, 0, vb.getFV ());
               Opt.setMsk (22);
               break;
            case "tiles":
               Opt.setFlt (4, 1, vb.getFV ());
               break;
            default:
               Log.Err ("TSUtl002", k);
               return 2;
         }
         // An empty first value is an error for every keyword, e.g. Route ( "" ).
         if (vb.getErr () != null || v[0].length () == 0)
         {
            Log.Err ("TSUtl003", k, vb.getErr ());
            return 2;
         }
      }
      // Set when the loop above stopped on bad syntax rather than at the end of the options.
      if (b.getErr () != null)
      {
         Log.Err ("TSUtl003", o.toString (), b.getErr ());
         return 2;
      }
      if (sys == null)
      {
         Log.Err ("TSUtl004", "System");
         return 2;
      }
      if (nme == null)
      {
         Log.Err ("TSUtl004", "Route");
         return 2;
      }
      final File sysF = new File (sys).getAbsoluteFile ();
      // The route folder is Routes/<name> below the simulator folder.
      final File rte = new File (sysF, "Routes/" + nme);
      if (!rte.isDirectory ())
      {
         Log.Err ("TSUtl005", rte.getPath ());
         return 3;
      }
      Rte = new TSRoute (nme, sysF, rte, dst, src == null ? null : new File (src).getAbsoluteFile ());
      Log.Msg ("TSUtl010", nme, rte.getPath ());
      // Only these two loads can stop the run; the other loaders' results are not checked here.
      if (!TSUtilM.load () || !rdTrk ())   return 3;
      Rte.getQDf (true);
      TSUtilT.load ();
      TSUtilG.load ();
      TSUtilW.load ();
      TSUtilD.load ();
      TSUtilA.load ();
      TSUtilR.load ();

      // The checks run only after every load.
      TSUtilT.check ();
      TSUtilG.check ();
      TSUtilW.check ();
      TSUtilD.check ();
      TSUtilA.check ();
      TSUtilM.merge ();

      final String e = Rte.chkRte (Opt, true);
      if (e != null)     Log.Err ("TSUtl011", e);
      if (Dbg > 0)       System.out.println (Rte.toStr ());
      TSUtilO.apply ();
      TSUtilR.check ();                         // after the merge and the rules: the shapes of the objects as written
      // True means a quad or tile could not be shifted; nothing is written and the run ends with
      // 5.
      if (mvRte ())      return 5;

      if (dst != null)
      {
         // The .trk is written first; if it fails, the run stops with 4 before the other files are
         // written.
         if (wrTrk ())   return 4;
         TSUtilT.write ();
         TSUtilG.write ();
         TSUtilW.write ();
         TSUtilD.write ();
         TSUtilA.write ();
         TSUtilR.write ();
      }
      Log.Msg ("TSUtl099", nme);
      return 0;
   }

   /*****    options Shift and Height    *****************************/

   /** moves all that was loaded; true after a shift out of range (nothing moved then) */
   private static boolean mvRte ()
   {
      final int dx = Opt.getInt (3, 0), dz = Opt.getInt (3, 1);
      final double dh = Opt.getFlt (4, 0);
      boolean f = false;
      if (dx != Integer.MIN_VALUE)
      {
         // Every quad and world tile is tried so each failure is logged, and f collects them; on
         // any failure no position below is moved.
         for (TSQuad q : Rte.getQDf (false))   f |= err (q.getInf (2), q.shft (dx, dz));
         for (int lo = 0; lo < 2; lo++)
            for (Iterator<?> i = Rte.getIt (10 + lo); i != null && i.hasNext (); )
            {
               final TSTile t = (TSTile) i.next ();
               f |= err (t.getNme (2), t.shft (dx, dz));
            }
         if (f)     return true;
         final HashSet<Object> s = new HashSet<Object> ();  // positions on no world tile: moved, shared ones once
         // The RouteStart read from the .trk is moved like any other free position.
         mvP (Start, s);
         for (int db = 0; db < 2; db++)
         {
            // A null node list is treated as empty.
            for (TSTrNde n : Rte.getTrN (db, 0) == null ? new ArrayList<TSTrNde> () : Rte.getTrN (db, 0))
               for (int i = 0; i < n.get$Nde (); i++)
               {
                  final TSVector v = n.chgNde (i, null);
                  // setPos (null) is used as a getter here: the current position is moved and set
                  // back.
                  v.setPos (mvP (v.setPos (null), s));
                  // A vector that now lies on no world tile gets the tile numbers of its ID
                  // shifted too, e.g. ID "-6133 14814" with dx 2 becomes -6131 14814.
                  final String[] q = v.fndWrld (Rte.getQDf (false), false) == null ? v.getId (true).split (" ") : null;
                  if (q != null)   v.setID (Integer.parseInt (q[0]) + dx, Integer.parseInt (q[1]) + dz, v.getUid ());
               }
            for (TSTrItm t : Rte.getTrI (db, 0) == null ? new ArrayList<TSTrItm> () : Rte.getTrI (db, 0))
            {
               // Both positions of each item are tried; when setPos returns null, the position is
               // taken from RetVal, moved and set.
               for (int i = 0; i < 2; i++)
                  if (t.setPos (i, null) == null)   t.setPos (i, mvP ((TSQPos) RetVal, s));
               if (t.getTyp () == 1 && ((TSTrItm01) t).getSgD (0) != null)
                  for (TSTrItm01T d : ((TSTrItm01) t).getSgD (0))   d.setPos (mvP (d.setPos (null), s));
            }
         }
         for (TSAct a : Rte.getAct ().values ())
         {
            for (TSActEv e : a.getEvT (false))   e.setPos (mvP (e.setPos (null), s));
            for (TSActAO o : a.getAObj (0))      o.setPos (mvP (o.setPos (null), s));
            for (TSActSZ z : a.getRSZne (0))
               for (int i = 0; i < 2; i++)   mvP (z.getPos (i), s);
         }
      }
      if (Double.isNaN (dh))   return false;
      for (TSQuad q : Rte.getQDf (false))
      {
         // Control objects are not raised.
         for (TSUiD o = q.getUid (true); o != null; o = q.getUid (false))
            if (!o.isCtl ())   err (q.getInf (2) + " UiD " + o.getUiD (0), o.adjHgt (dh));
         for (TSSnd o = q.getSnd (true); o != null; o = q.getSnd (false))
            err (q.getInf (4) + " UiD " + o.getUiD (0), o.adjHgt (dh));
         adjV (q.getInf (2), q.chgView (null), dh);
      }
      final HashSet<Object> s = new HashSet<Object> ();     // positions shared by item copies: once
      for (int db = 0; db < 2; db++)
      {
         for (TSTrNde n : Rte.getTrN (db, 0) == null ? new ArrayList<TSTrNde> () : Rte.getTrN (db, 0))
            for (int i = 0; i < n.get$Nde (); i++)   err ("TrackNode " + n.getNr (true), n.chgNde (i, null).adjHgt (dh));
         for (TSTrItm t : Rte.getTrI (db, 0) == null ? new ArrayList<TSTrItm> () : Rte.getTrI (db, 0))
         {
            // Cleared so a position left over from an earlier item is not taken for this one.
            RetVal = null;
            if (t.setPos (0, null) == null)   t.setPos (0, (TSQPos) RetVal);
            // A position already in s was raised through another copy of the item and is skipped;
            // with RetVal null the item is always raised.
            if (RetVal == null || s.add (RetVal))   err ("TrItem " + t.getNr (true), t.adjHgt (dh));
            if (t.getTyp () == 1 && ((TSTrItm01) t).getSgD (0) != null)
               for (TSTrItm01T d : ((TSTrItm01) t).getSgD (0))
                  if (s.add (d))   err ("TrItem " + t.getNr (true), d.adjHgt (dh));
         }
      }
      return false;
   }

   /** p (returned) moved by the shift when it lies on no world tile, once: positions may be shared */
   private static TSQPos mvP (TSQPos p, HashSet<Object> s)
   {
      // s.add makes a shared position move only once; positions on a world tile or with noRef
      // false stay where they are.
      if (p != null && s.add (p) && p.fndWrld (Rte.getQDf (false)) == null && p.noRef ())
      {
         final double x = p.getPosX (), z = p.getPosZ ();      // whole tiles added at 0: exact
         p.addPos (Rte, -x, 0, -z);
         // The shift is added while the in-tile coordinate is 0, e.g. dx 2 adds 2 × 2048 = 4096
         // metres, and x is then added back.
         p.addPos (Rte, Opt.getInt (3, 0) * 2048.0, 0, Opt.getInt (3, 1) * 2048.0);
         p.addPos (Rte, x, 0, z);
      }
      return p;
   }

   /** a view and its children raised */
   private static void adjV (String c, TSView v, double dh)
   {
      if (v == null)     return;
      err (c + " ViewDbSphere " + v.getId (), v.adjHgt (dh));
      // Each child view is raised the same way, down the whole tree.
      for (Iterator<TSView> i = v.getIt (); i != null && i.hasNext (); )   adjV (c, i.next (), dh);
   }

   /** true after a message */
   private static boolean err (String c, String e)
   {
      if (e != null)     Log.Err ("TSUtS001", c, e);
      return e != null;
   }

   /*****    route header  (.trk)    ***********************************/

   static boolean rdTrk ()
   {
      final File f = new File (Rte.getFile (1), Rte.getInfo (2) + ".trk");
      if (!f.isFile ())
      {
         Log.Err ("TSUtl005", f.getPath ());
         return false;
      }
      // The header variant read here is kept in TrkST so wrTrk writes the same one.
      final TSFileX fx = new TSFileX ("trk", f);
      String e = fx.open (false);
      if (e != null)
      {
         Log.Err ("TSUtl007", f.getPath (), e);
         return false;
      }
      TrkST = fx.getST ();
      final TSBuf b = new TSBuf (fx);
      String fn = Rte.getInfo (2), id = null;
      String[] desc = null;
      TSQPos pos = null;
      boolean km = true;
      TrkX = new ArrayList<String> ();
      final TSData h = new TSData (3);
      // The first keyword is the outer Tr_RouteFile; without it the buffer's error is reported.
      if (b.getKE (true) == null)
         e = b.getErr ();
      String k = null;
      // Each pass reads one entry; getKE gives an empty keyword at the outer closing ')' and null
      // when the input ends.
      while (e == null && (k = b.getKE (true)) != null && k.length () > 0)
      {
         switch (k)
         {
            case "routeid":  id = b.getVal (1); break;
            case "filename": fn = b.getVal (1); break;
            case "name":     h.setDta (0, 0, b.getVal (1)); break;
            case "description": desc = b.getArr (); break;
            case "routestart":
               // Tile x and z come first, then x and z within the tile; the height is set to 0.
               final int tx = (int) b.getNV (), tz = (int) b.getNV ();
               final double x = b.getFV (), z = b.getFV ();
               pos = new TSQPos (tx, tz, new TSPos (x, 0, z));
               break;
            case "milepostunitskilometers": km = true; break;
            case "milepostunitsmiles":      km = false; break;
            case "electrified": h.setInt (1, 2, (int) b.getNV ()); break;
            case "mountains":   h.setInt (1, 3, (int) b.getNV ()); break;
            case "speedlimit":        h.setFlt (2, 1, b.getFV ()); break;
            case "terrainerrorscale": h.setFlt (2, 2, b.getFV ()); break;
            case "overheadwireheight": h.setFlt (2, 3, b.getFV ()); break;
            case "maxlinevoltage":    h.setFlt (2, 4, b.getFV ()); break;
            case "defaultsignalsms":     h.setDta (0, 5, b.getVal (1)); break;
            case "defaultcrossingsms":   h.setDta (0, 6, b.getVal (1)); break;
            case "defaultwatertowersms": h.setDta (0, 7, b.getVal (1)); break;
            case "defaultcoaltowersms":  h.setDta (0, 8, b.getVal (1)); break;
            case "defaultdieseltowersms": h.setDta (0, 9, b.getVal (1)); break;
            case "environment":
               // Nested name ( value ) pairs; names found in TSRoute.envNme go to row 0 slot 10 +
               // i, and any other name is skipped.
               String n;
               while ((n = b.getKE (true)) != null && n.length () > 0)
               {
                  for (int i = 0; i < TSRoute.envNme.length; i++)
                     if (TSRoute.envNme[i].equalsIgnoreCase (n))
                        h.setDta (0, 10 + i, b.getVal (1));
                  b.skpFwd ();
               }
               break;
            default:
               String kw = k;
               for (String t : TrkK)
                  if (t.equalsIgnoreCase (k))   kw = t;
               // An unknown entry keeps its raw values, with the keyword as getKE gave it unless
               // TrkK has it in another case.
               TrkX.add ("\t" + kw + " ( " + b.skpVal ().trim () + " )");
         }
         b.skpFwd ();
         e = b.getErr ();
      }
      fx.close ();
      if (e == null && k == null)   e = b.getErr (TSLogg.getKey ("TSUtl014"));   // end before Tr_RouteFile's ')'
      if (e != null)
      {
         Log.Err ("TSUtl007", f.getPath (), e);
         return false;
      }
      // Description ( "" ) counts as no description.
      if (desc != null && desc.length == 1 && desc[0].length () == 0)   desc = null;
      Rte.setVal (fn, id == null ? "?" : id, desc, Start = pos, km);
      if (id != null)         Rte.chgRte (id);
      // Only slots that were read are copied, so Rte keeps its own values for the others; slot 0
      // is the name, 5 to 9 the default SMS files, and 10 on the environments.
      for (int i = 0; i < 22; i++)
         if (h.getDta (0, i) != null)   Rte.setDta (0, i, h.getDta (0, i));
      for (int i = 2; i < 4; i++)       Rte.setInt (1, i, h.getInt (1, i));
      for (int i = 1; i < 5; i++)       Rte.setFlt (2, i, h.getFlt (2, i));
      return true;
   }

   private static boolean wrTrk ()
   {
      final ArrayList<String> l = new ArrayList<String> ();
      l.add ("");
      l.add ("Tr_RouteFile (");
      l.add ("\tRouteID ( " + modStr (Rte.chgRte (null)) + " )");
      if (Rte.getDta (0) != null)       l.add ("\tName ( " + addStr (Rte.getDta (0)) + " )");
      l.add (Rte.crDef (-1));
      String s;
      for (int i = 0; (s = Rte.crDesc (i)) != null; i++)   l.add (s);
      if ((s = Rte.crDef (-2)) != null)                   l.add (s);
      s = "";
      for (int i = 0; i < TSRoute.envNme.length; i++)
         if (Rte.getDta (0, 10 + i) != null)
            s += "\t\t" + TSRoute.envNme[i] + " ( " + modStr (Rte.getDta (0, 10 + i)) + " )" + CRLF;
      if (s.length () > 0)        l.add ("\tEnvironment (" + CRLF + s + "\t)");
      // Bit 16 of Rte selects kilometres.
      l.add (Rte.chkMsk (16) ? "\tMilepostUnitsKilometers ( )" : "\tMilepostUnitsMiles ( )");
      // TrkK[7] and [8] are Electrified and Mountains, and TrkK[9] to [17] are SpeedLimit to
      // DefaultDieselTowerSMS, matching the slots rdTrk fills.
      for (int i = 2; i < 4; i++)
         if (Rte.getInt (1, i) != Integer.MIN_VALUE)
            l.add ("\t" + TrkK[5 + i] + " ( " + Rte.getInt (1, i) + " )");
      for (int i = 1; i < 5; i++)
         if (!Double.isNaN (Rte.getFlt (2, i)))
            l.add ("\t" + TrkK[8 + i] + " (" + putFV (Rte.getFlt (2, i), 0) + " )");
      for (int i = 5; i < 10; i++)
         if (Rte.getDta (0, i) != null)
            l.add ("\t" + TrkK[8 + i] + " ( " + modStr (Rte.getDta (0, i)) + " )");
      l.addAll (TrkX);
      l.add (")");
      final TSFileX fx = new TSFileX ("trk", Rte.getFile (32));
      fx.setST (TrkST);
      return wrFle (fx, Rte.getFile (32), l);
   }

   /** the lines l written to the file f through fx; true after an error (logged) */
   static boolean wrFle (TSFile fx, File f, ArrayList<String> l)
   {
      // A TSFileX opens through its own open; any other file is opened as Unicode text (mode 0).
      // With no file, nothing is opened and wrEnd still closes fx.
      String e = f == null ? TSLogg.getKey ("TSFleM61")
               : fx instanceof TSFileX ? ((TSFileX) fx).open (true) : fx.open (true, 0);
      // Lines are written in order, and the first error stops the writing.
      for (int i = 0; e == null && i < l.size (); i++)   e = fx.putData (l.get (i));
      return wrEnd (fx, f, e);
   }

   /** i copied to o, the file f (both opened, or the error e), the value of each item k replaced by
    *  the one m gives (m marks it: getNV (true), getVal (11)); true after an error (logged) */
   static boolean cpyMod (TSFile i, TSFile o, File f, String e, String k, Function<TSBuf,String> m)
   {
      final TSBuf b = new TSBuf (i, o);                   // copy: each line written on by getNext
      // getNext returns true at the end; only an item whose keyword equals k exactly gets the
      // value from m.
      while (e == null && !b.getNext (false))
         if (b.advPtr (k) && k.equals (b.getKE (true)))   b.modData (m.apply (b));
      // The input is closed here and the output in wrEnd.
      i.close ();
      return wrEnd (o, f, e == null ? b.getErr () : e);
   }

   /** fx closed after its writing gave the error e (or null); true after an error (logged) */
   private static boolean wrEnd (TSFile fx, File f, String e)
   {
      // close is called even after an error; a writing error takes precedence over an error from
      // close.
      final String c = fx.close ();
      if (e == null)     e = c;
      if (e != null)     Log.Err ("TSUtl008", "" + f, e);
      else               Log.Msg ("TSUtl012", f.getPath ());
      return e != null;
   }

} /*class TSUtil*/
