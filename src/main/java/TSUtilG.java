/*
 * Reads sigcfg.dat into the route's signal tables: light textures, lights table, signal types,
 * signal shapes and script files. Names are resolved to already-read entries and each reference is
 * counted. check links track signal items and world signals to those types and shapes, then runs
 * crSig in check mode purely to log findings. write regenerates the file with crSig and copies
 * script and light texture files. Got gates write, and Chk switches put and cnt between collecting
 * text and logging.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;

/*
*******************************************************************************
 *   - TSUtil's part for the signal configuration: sigcfg.dat
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
*******************************************************************************
*/

class TSUtilG
{
   /**
    * Set to true only after a read without a buffer error; while it is false, write does nothing.
    */
   private static boolean Got;                  // sigcfg.dat was read
   /**
    * When true, put logs lines that do not start with a tab, and cnt logs entries with no
    * references.
    */
   private static boolean Chk;                  // check, crSig in check mode

   /*****    load    *************************************************/

   static void load ()
   {
      final TSRoute r = TSUtil.Rte;
      // Reset first, so a failed or missing read also disables write.
      Got = false;
      File f = r.getFile (21);
      if (f == null)      return;
      if (!f.isFile ())                         // the name's case may differ
         for (File g : f.getParentFile ().listFiles ())
            if (g.getName ().equalsIgnoreCase (f.getName ()))   f = g;
      if (!f.isFile ())
      {
         TSUtil.Log.Err ("TSUtl005", f.getPath ());
         return;
      }
      final TSFileX fx = new TSFileX ("Sig", f);
      String e = fx.open (false);
      final TSBuf b = new TSBuf (fx);
      String k;
      // Each top-level block is read by an inner loop that runs until nxt returns null at the
      // block's end, followed by skpFwd. Types and shapes look up light textures, lights and types
      // at read time, so those blocks must precede them in the file.
      while (e == null && (k = nxt (b)) != null)
      {
         switch (k)
         {
            case "lighttextures":
               final ArrayList<TSSigLTx> lx = r.getSigLTx (num (b));
               for (; (k = nxt (b)) != null; b.skpFwd ())
                  if (key (k, "LightTextures", "lighttex"))
                  {
                     // Each entry's index is the list size at the time it is added, with the name
                     // and file read in that order, followed by four position values.
                     final TSSigLTx x = new TSSigLTx (lx.size (), b.getVal (1), b.getVal (1));
                     x.setPos (b.getFV (), b.getFV (), b.getFV (), b.getFV ());
                     lx.add (x);
                  }
               break;
            case "lightstab":
               final ArrayList<TSSigLgt> ll = r.getSigL (num (b));
               for (; (k = nxt (b)) != null; b.skpFwd ())
                  if (key (k, "LightsTab", "lightstabentry"))
                  {
                     final TSSigLgt l = new TSSigLgt (ll.size (), b.getVal (1));
                     for (; (k = nxt (b)) != null; b.skpFwd ())
                        if (key (k, "LightsTabEntry", "colour"))
                           l.setCol ((int) b.getNV (), (int) b.getNV (), (int) b.getNV (), (int) b.getNV ());
                     ll.add (l);
                  }
               break;
            case "signaltypes":
               final ArrayList<TSSigTyp> lt = r.getSigT (num (b));
               for (; (k = nxt (b)) != null; b.skpFwd ())
                  if (key (k, "SignalTypes", "signaltype"))   lt.add (rdTyp (b, r));
               break;
            case "signalshapes":
               final ArrayList<TSSigSh> ls = r.getSigS (num (b));
               for (; (k = nxt (b)) != null; b.skpFwd ())
                  if (key (k, "SignalShapes", "signalshape"))   ls.add (rdSh (b, r));
               break;
            case "scriptfiles":
               for (; (k = nxt (b)) != null; b.skpFwd ())
                  if (key (k, "ScriptFiles", "scriptfile"))
                  {
                     final String n = b.getVal (1);
                     // Keys are lower-cased, so a later script name that differs only in case
                     // replaces the earlier one.
                     r.getSigF (1).put (n.toLowerCase (), new TSSigFle (n));
                  }
               break;
            default:
               // With null expected, key always reports the keyword and returns false, so unknown
               // top-level blocks are logged and skipped.
               key (k, "sigcfg.dat", null);
         }
         b.skpFwd ();
         e = b.getErr ();
      }
      fx.close ();
      if (e != null)
      {
         // A read error leaves Got false, so write will not rewrite the file.
         TSUtil.Log.Err ("TSUtl007", f.getPath (), e);
         return;
      }
      Got = true;
      if (TSUtil.Dbg <= 0)   return;
      // Debug output: iterators 21 to 24 are printed as TSOpts, and 20 as script files.
      for (int i = 21; i < 25; i++)
         for (Iterator<?> it = r.getIt (i); it != null && it.hasNext (); )
            System.out.println (((TSOpts) it.next ()).toStr ());
      for (Iterator<?> it = r.getIt (20); it != null && it.hasNext (); )
         System.out.println (((TSSigFle) it.next ()).toStr ());
   }

   private static TSSigTyp rdTyp (TSBuf b, TSRoute r)
   {
      final TSSigTyp t = new TSSigTyp (b.getVal (1));
      final String c = "SignalType " + TSUtil.addStr (t.getNme ());
      String k, v;
      // n numbers every SignalAspect entry in file order, including those whose type is rejected.
      int n = 0;
      for (; (k = nxt (b)) != null; b.skpFwd ())
         switch (k)
         {
            case "signalfntype":
               // An unknown function type is logged, but the negative value is still stored.
               t.chgTyp (idx (TSSigTyp.chkTyp (v = b.getVal (1)), c, "SignalFnType", v));
               break;
            case "signallighttex":
               final TSSigLTx x = ref (r.fndSigX (v = b.getVal (1)), c, "SignalLightTex", v);
               if (x == null)     break;
               t.chgLTx (x);
               x.incCnt (1);
               break;
            case "signalflags":
               // Flag bits 0 to 3 become mask bits 18 to 21. For example, "NO_GANTRY ABS" gives m
               // = 6, which sets bits 19 and 20.
               final int m = flg (b, c, "SEMAPHORE", "NO_GANTRY", "ABS", "DIR_DISPLAY");
               for (int i = 0; i < 4; i++)
                  if ((m >> i & 1) != 0)   t.setMsk (18 + i);
               break;
            case "semaphoreinfo":
               t.chgSInf (b.getFV ());
               break;
            case "sigflashduration":
               // The flash duration is kept as raw text from skpVal, with mask bit 5 marking it
               // present.
               t.chgLne (b.skpVal ());
               t.setMsk (5);
               break;
            case "signalnumclearahead":
               t.chgNCA ((int) b.getNV ());
               break;
            case "signallights":
               t.get$SgL (num (b));
               for (; (k = nxt (b)) != null; b.skpFwd ())
                  if (key (k, c, "signallight"))
                  {
                     final int i = (int) b.getNV ();
                     final TSSigLgt g = ref (r.fndSigL (v = b.getVal (1)), c, "SignalLight", v);
                     if (g != null)   g.incCnt (1);
                     // The light is created even when its lights-table name did not resolve, and
                     // is stored at the index read, not the entry's position.
                     final TSSigSgL l = new TSSigSgL (i, g);
                     for (; (k = nxt (b)) != null; b.skpFwd ())
                        if (k.equals ("position"))
                           l.setLPos (new TSPos (b.getFV (), b.getFV (), b.getFV ()));
                        else if (k.equals ("radius"))
                           l.setLRad (b.getFV ());
                        else if (key (k, c, "signalflags") && flg (b, c, "SEMAPHORE_CHANGE") != 0)
                           l.setMsk (16);
                     t.chgSgL (i, l);
                  }
               break;
            case "signaldrawstates":
               t.get$SgD (num (b));
               for (; (k = nxt (b)) != null; b.skpFwd ())
                  if (key (k, c, "signaldrawstate"))
                  {
                     final int i = (int) b.getNV ();
                     final TSSigDrSt d = new TSSigDrSt (i, b.getVal (1));
                     for (; (k = nxt (b)) != null; b.skpFwd ())
                        if (k.equals ("semaphorepos"))
                           d.chgSPos (b.getFV ());
                        else if (key (k, c, "drawlights"))
                        {
                           d.set$SgLi (num (b));
                           // j advances with every keyword of the block, known or not, so it is
                           // the entry's position rather than a count of valid DrawLights.
                           for (int j = 0; (k = nxt (b)) != null; b.skpFwd (), j++)
                              if (key (k, c, "drawlight"))
                              {
                                 final int li = (int) b.getNV ();
                                 // The light index must lie within the type's SignalLights table
                                 // and refer to a light that is set. SignalLights must therefore
                                 // come before SignalDrawStates in the type.
                                 final TSSigSgL l = ref (li >= 0 && li < t.get$SgL (-1) ? t.chgSgL (li, null) : null,
                                                         c, "DrawLight", "" + li);
                                 if (l != null)
                                 {
                                    d.chgLight (j, l);
                                    l.incCnt (1);
                                 }
                                 for (; (k = nxt (b)) != null; b.skpFwd ())
                                    if (key (k, c, "signalflags") && flg (b, c, "FLASHING") != 0)
                                       d.setLOpt (j);
                              }
                        }
                     t.chgDrSt (i, d);
                  }
               break;
            case "signalaspects":
               t.get$SgA (num (b));
               for (; (k = nxt (b)) != null; b.skpFwd ())
                  if (key (k, c, "signalaspect"))
                  {
                     final int id = idx (TSSigAsp.chkTyp (v = b.getVal (1)), c, "SignalAspect", v);
                     TSSigDrSt d = null;
                     v = b.getVal (1);
                     // The last draw state whose name matches is used.
                     for (int i = 0; i < t.get$SgD (-1); i++)
                        if (t.chgDrSt (i, null) != null && t.chgDrSt (i, null).chkNme (v))
                           d = t.chgDrSt (i, null);
                     if (ref (d, c, "SignalAspect", v) != null)   d.incCnt (1);
                     final TSSigAsp a = new TSSigAsp (n, id, d);
                     for (; (k = nxt (b)) != null; b.skpFwd ())
                        if (k.equals ("speedkph") || k.equals ("speedmph"))
                        {
                           // The speed is truncated to an int. Mask bit 16 marks kph and 17 marks
                           // mph.
                           a.chgSpd ((int) b.getFV ());
                           a.setMsk (k.equals ("speedkph") ? 16 : 17);
                        }
                        else if (key (k, c, "signalflags") && flg (b, c, "ASAP") != 0)
                           a.setMsk (18);
                     // Only aspects with a valid type are stored, but n still advances, leaving a
                     // gap at that slot.
                     if (id >= 0)   t.chgAsp (n, a);
                     n++;
                  }
               break;
            default:
               key (k, c, null);
         }
      return t;
   }

   private static TSSigSh rdSh (TSBuf b, TSRoute r)
   {
      final TSSigSh h = new TSSigSh (b.getVal (1), b.getVal (1));
      final String c = "SignalShape " + TSUtil.addStr (h.getNme ());
      String k, v;
      for (; (k = nxt (b)) != null; b.skpFwd ())
         if (key (k, c, "signalsubobjs"))
         {
            // The sub-object table is sized at least 1, even for a count of 0.
            final ArrayList<TSSigSObj> l = h.getSOT (Math.max (1, num (b)));
            for (; (k = nxt (b)) != null; b.skpFwd ())
               if (key (k, c, "signalsubobj"))
               {
                  final TSSigSObj o = new TSSigSObj ((int) b.getNV (), b.getVal (1), b.getVal (1));
                  for (; (k = nxt (b)) != null; b.skpFwd ())
                     switch (k)
                     {
                        case "sigsubtype":
                           o.chgTyp (idx (TSSigSObj.chkTyp (v = b.getVal (1)), c, "SigSubType", v));
                           break;
                        case "sigsubstype":
                           final TSSigTyp t = ref (r.fndSigT (v = b.getVal (1)), c, "SigSubSType", v);
                           if (t == null)     break;
                           o.chgSigT (t);
                           t.incCnt (1);
                           break;
                        case "signalflags":
                           final int m = flg (b, c, "OPTIONAL", "DEFAULT", "BACK_FACING", "JN_LINK");
                           for (int i = 0; i < 4; i++)
                              if ((m >> i & 1) != 0)   o.setOpt (new int[] {2, 3, 5, 7}[i]);
                           break;
                        case "sigsubjnlinkif":
                           final int n = num (b);
                           final ArrayList<TSRefC> j = o.getJNRef (n);
                           // The count comes first, followed by exactly that many sub-object
                           // numbers.
                           for (int i = 0; i < n; i++)   j.add (new TSRefC ((int) b.getNV ()));
                           break;
                        default:
                           key (k, c, null);
                     }
                  l.add (o);
               }
            // Runs once all sub-objects of the shape are read, so a link may point forward. A
            // number with no match is left unresolved without a message.
            for (TSSigSObj o : l)                // links to the other sub-objects
               if (o.getJNRef (0) != null)
                  for (TSRefC j : o.getJNRef (0))
                     for (TSSigSObj p : l)
                        if (p.getNr () == j.chgNr (Integer.MIN_VALUE))   j.chgRef (p);
         }
      return h;
   }

   /** the next keyword of the block; null at its end */
   private static String nxt (TSBuf b)
   {
      final String k = b.getKE (true);
      // An empty keyword is also treated as the end of the block.
      return (k == null || k.length () == 0) ? null : k;
   }

   private static int num (TSBuf b)
   {
      return (int) b.getNV ();
   }

   /** true if k is the keyword expected, else reported (the block is skipped) */
   private static boolean key (String k, String c, String x)
   {
      if (k.equals (x))   return true;
      // Logged with an empty value. The caller then skips the entry by its own skpFwd.
      TSUtil.Log.Err ("TSUtG002", c, k, "");
      return false;
   }

   private static int idx (int i, String c, String k, String v)
   {
      // The value is returned unchanged, so callers must still handle a negative result.
      if (i < 0)   TSUtil.Log.Err ("TSUtG002", c, k, v);
      return i;
   }

   private static <T> T ref (T o, String c, String k, String v)
   {
      if (o == null)   TSUtil.Log.Err ("TSUtG002", c, k, v);
      return o;
   }

   /** SignalFlags ( … ): bit i for the name n[i] */
   private static int flg (TSBuf b, String c, String... n)
   {
      // Names match ignoring case, and the last matching name in n wins. For example, with
      // SEMAPHORE, NO_GANTRY, ABS, DIR_DISPLAY, "abs" gives i = 2 and m = 4. Empty items are
      // ignored, and a null array gives 0.
      int m = 0;
      final String[] a = b.getArr ();
      for (int i, j = 0; a != null && j < a.length; j++)
      {
         for (i = n.length - 1; i >= 0 && !n[i].equalsIgnoreCase (a[j]); i--) ;
         if (i >= 0)                    m |= 1 << i;
         else if (a[j].length () > 0)   TSUtil.Log.Err ("TSUtG002", c, "SignalFlags", a[j]);
      }
      return m;
   }

   /*****    check    ************************************************/

   static void check ()
   {
      final TSRoute r = TSUtil.Rte;
      final ArrayList<TSTrItm> il = r.getTrI (0, 0);
      if (il != null)
         for (TSTrItm i : il)
            if (i instanceof TSTrItm01)
            {
               final TSTrItm01 s = (TSTrItm01) i;
               // The name returned by setSigT (0, 0, 0, null) is used as the signal type to look
               // up.
               final String n = s.setSigT (0, 0, 0, null), c = "SignalItem " + s.getNr (true);
               final TSSigTyp t = ref (r.fndSigT (n), c, "TrSignalType", n);
               if (t == null)   continue;
               s.chgSigT (t);
               t.incCnt (1);
               final String m = t.chkName (n);
               if (m != null)   TSUtil.Log.Err ("TSUtG001", c, m);
            }
      // Set before chkSig so that the crDef lines it passes to put are logged.
      Chk = true;                               // chkSig's findings logged too
      if (r.getQDf (false) != null)
         for (TSQuad q : r.getQDf (false))
            for (TSUiD u = q.getUid (true); u != null; u = q.getUid (false))
               if (u instanceof TSSignal)   chkSig (r, q, (TSSignal) u, il != null);
      // Only the logging matters here; the generated text is discarded.
      crSig (true);
   }

   private static void chkSig (TSRoute r, TSQuad q, TSSignal s, boolean ti)
   {
      final String c = "Signal " + q.getInf (1) + " " + s.getUiD (0), fn = s.chgNme (null);
      final TSSigSh h = ref (r.fndSigS (fn), c, "FileName", fn);
      if (h != null)
      {
         s.chgSigS (h);
         h.incCnt (1);
      }
      // Each track-item reference carries the number of a sub-object of the signal's shape.
      final int n = s.get$TrI (0);
      for (int k = 0; k < n; k++)
      {
         final TSRefC u = s.chgTrI (0, k, null);
         final int sn = u.chgIx (Integer.MIN_VALUE);
         TSSigSObj o = null;
         if (h != null && h.getSOT (0) != null)
            for (TSSigSObj p : h.getSOT (0))
               if (p.getNr () == sn)   o = p;
         // A missing sub-object is reported only when the shape resolved. A found sub-object that
         // is not a signal head is reported separately.
         if (h != null && o == null)
            TSUtil.Log.Err ("TSUtG004", c, "" + sn);
         else if (o != null && o.chgTyp (-1) != TSSigSObj.Tp_SHead)
            TSUtil.Log.Err ("TSUtG005", c, "" + sn);
         // A reference that was not linked yet is looked up by fndTrI.
         TSTrItm i = (TSTrItm) u.chgRef (null);
         if (i == null)   i = r.fndTrI (0, u);
         if (i == null)   continue;             // reported below by crDef(28)
         if (s.chkTrItmT (i.getTyp ()))
         {
            TSUtil.Log.Err ("TSUtG006", c, "" + sn, "" + i.getNr (true));
            continue;
         }
         // Links the item back to the signal and counts the reference.
         i.chgRef (s);
         i.incCnt (1);
         final TSSigTyp t = ((TSTrItm01) i).chgSigT (null);
         if (o != null && t != null && o.chgSigT (null) != t)
            TSUtil.Log.Err ("TSUtG007", c, "" + sn, t.getNme (),
                            o.chgSigT (null) == null ? "" : o.chgSigT (null).getNme ());
      }
      // For n track items, k runs from 0 to 3n + 1. For example, n = 2 gives eight crDef calls,
      // and a negative n gives only k = 0. The null list means put only logs.
      for (int k = 0; k <= (n < 0 ? 0 : 3 * n + 1); k++)   // TSUidD31-33
         put (null, c, s.crDef (28, k, true, ti));
   }

   /*****    sigcfg.dat text; check mode: findings logged    *********/

   private static void put (ArrayList<String> l, String c, String s)
   {
      // Lines starting with a tab are file text; anything else is treated as a finding and logged
      // only when Chk is true.
      if (s == null)                 return;
      if (!s.startsWith ("\t"))
      {
         if (Chk)   TSUtil.Log.Err ("TSUtG001", c, s);
      }
      else if (l != null)            l.add (s);
   }

   private static void cnt (int n, String c)
   {
      if (Chk && n == 0)   TSUtil.Log.Msg ("TSUtG003", c);
   }

   private static ArrayList<String> crSig (boolean chk)
   {
      final TSRoute r = TSUtil.Rte;
      // bf is one buffer reused for the crDef output of each light and aspect, cleared before each
      // use.
      final ArrayList<String> l = new ArrayList<String> (), bf = new ArrayList<String> ();
      Chk = chk;
      l.add ("");
      String c;
      Iterator<?> it;
      // Blocks are emitted in the fixed order of iterators 24, 23, 22, 21 and 20. A null iterator
      // omits its whole block.
      if ((it = r.getIt (24)) != null)
      {
         l.add ("LightTextures ( " + r.get$SgLTx (false));
         while (it.hasNext ())
         {
            final TSSigLTx x = (TSSigLTx) it.next ();
            put (l, c = "LightTex " + TSUtil.addStr (x.chgNme (null)), x.crDef (chk));
            cnt (x.incCnt (0), c);
         }
         l.add (")");
      }
      if ((it = r.getIt (23)) != null)
      {
         l.add ("LightsTab ( " + r.get$SgLT (false));
         while (it.hasNext ())
         {
            final TSSigLgt x = (TSSigLgt) it.next ();
            put (l, c = "LightsTabEntry " + TSUtil.addStr (x.chgNme (null)), x.crDef (chk));
            cnt (x.incCnt (0), c);
         }
         l.add (")");
      }
      if ((it = r.getIt (22)) != null)
      {
         l.add ("SignalTypes ( " + r.get$SgT (false));
         while (it.hasNext ())
         {
            final TSSigTyp t = (TSSigTyp) it.next ();
            c = "SignalType " + TSUtil.addStr (t.getNme ());
            cnt (t.incCnt (0), c);
            l.add ("\tSignalType ( " + TSUtil.addStr (t.getNme ()));
            // In check mode, a type whose function type is negative is reported.
            if (chk && t.chgTyp (-1) < 0)   TSUtil.Log.Err ("TSUtG008", c);
            for (int i = 0; i < 5; i++)   put (l, c, t.crDef (i, chk));
            // A count of −1 omits the block, while 0 writes an empty one.
            if (t.get$SgL (-1) >= 0)
            {
               l.add ("\t\tSignalLights ( " + t.get$SgL (-1));
               for (int i = 0; i < t.get$SgL (-1); i++)
                  if (t.chgSgL (i, null) != null)
                  {
                     bf.clear ();
                     for (Iterator<String> s = t.chgSgL (i, null).crDef (bf); s.hasNext (); )   put (l, c, s.next ());
                     cnt (t.chgSgL (i, null).incCnt (0), c + " SignalLight " + i);
                  }
               l.add ("\t\t)");
            }
            if (t.get$SgD (-1) >= 0)
            {
               l.add ("\t\tSignalDrawStates ( " + t.get$SgD (-1));
               for (int i = 0; i < t.get$SgD (-1); i++)
               {
                  final TSSigDrSt d = t.chgDrSt (i, null);
                  if (d == null)    continue;
                  cnt (d.incCnt (0), c + " SignalDrawState " + TSUtil.addStr (d.chgNme (null)));
                  l.add ("\t\t\tSignalDrawState ( " + i + " " + TSUtil.addStr (d.chgNme (null)));
                  // DrawLights is written only when its count is positive, and unset slots are
                  // skipped.
                  if (d.set$SgLi (0) > 0)
                  {
                     l.add ("\t\t\t\tDrawLights ( " + d.set$SgLi (0));
                     for (int j = 0; j < d.set$SgLi (0); j++)
                        if (d.chgLight (j, null) != null)
                           l.add ("\t\t\t\t\tDrawLight ( " + d.chgLight (j, null).getNr ()
                                  + (d.isLOpt (j) ? " SignalFlags ( FLASHING )" : "") + " )");
                     l.add ("\t\t\t\t)");
                  }
                  // NaN marks an absent semaphore position.
                  if (!Double.isNaN (d.chgSPos (Double.NaN)))
                     l.add ("\t\t\t\tSemaphorePos (" + TSUtil.putFV (d.chgSPos (Double.NaN), 0) + " )");
                  l.add ("\t\t\t)");
               }
               l.add ("\t\t)");
            }
            if (t.get$SgA (-1) >= 0)
            {
               l.add ("\t\tSignalAspects ( " + t.get$SgA (-1));
               for (int i = 0; i < t.get$SgA (-1); i++)
                  if (t.chgAsp (i, null) != null)
                  {
                     bf.clear ();
                     for (Iterator<String> s = t.chgAsp (i, null).crDef (bf); s.hasNext (); )   put (l, c, s.next ());
                  }
               l.add ("\t\t)");
            }
            put (l, c, t.crDef (9, chk));
            l.add ("\t)");
         }
         l.add (")");
      }
      if ((it = r.getIt (21)) != null)
      {
         l.add ("SignalShapes ( " + r.get$SgS (false));
         while (it.hasNext ())
         {
            final TSSigSh h = (TSSigSh) it.next ();
            cnt (h.incCnt (0), c = "SignalShape " + TSUtil.addStr (h.getNme ()));
            l.add ("\tSignalShape (");
            put (l, c, h.crDef (0, chk));
            put (l, c, h.crDef (1, chk));
            // A negative sub-object count omits the SignalSubObjs block.
            if (h.get$SO () >= 0)
            {
               l.add ("\t\tSignalSubObjs ( " + h.get$SO ());
               for (TSSigSObj o : h.getSOT (0))
                  for (int i = 0; i < 10; i++)   put (l, c + " SignalSubObj " + o.getNr (), o.crDef (i, chk));
               l.add ("\t\t)");
            }
            l.add ("\t)");
         }
         l.add (")");
      }
      if ((it = r.getIt (20)) != null)
      {
         l.add ("ScriptFiles (");
         while (it.hasNext ())   put (l, "ScriptFile", ((TSSigFle) it.next ()).crDef (chk));
         l.add (")");
      }
      return l;
   }

   /*****    write    ************************************************/

   static void write ()
   {
      final TSRoute r = TSUtil.Rte;
      // Only runs after load read sigcfg.dat without error.
      if (!Got)     return;
      TSUtil.wrFle (new TSFileX ("Sig", r.getFile (51)), r.getFile (51), crSig (false));
      for (Iterator<?> it = r.getIt (20); it != null && it.hasNext (); )
      {
         final TSSigFle s = (TSSigFle) it.next ();
         try
         {
            // A file mapped in TSUtilM.Scr replaces the script's source file, which otherwise is
            // getFile (r, 1).
            Files.copy (TSUtilM.Scr.getOrDefault (s, s.getFile (r, 1)).toPath (), s.getFile (r, 2).toPath (),
                        StandardCopyOption.REPLACE_EXISTING);
         }
         catch (Exception x)
         {
            TSUtil.Log.Err ("TSCpyC14", s.getFile (r, 1).getPath (), x.toString ());
         }
      }
      // Light texture file names are gathered from folder 17 and copied to folder 47. Each name
      // the copy returns is logged as an error.
      final TSCopySet cs = new TSCopySet (r.getFile (17));
      for (Iterator<?> it = r.getIt (24); it != null && it.hasNext (); )
         ((TSSigLTx) it.next ()).incFNme (cs);
      if (cs.size () == 0)   return;
      final Iterator<String> m = cs.cpyFle (r.getFile (47), null, new ArrayList<String> ());
      while (m.hasNext ())   TSUtil.Log.Err ("TSUtG001", "LightTex", m.next ());
   }

} /*class TSUtilG*/
