/*
 * Applies the rules file named by TSUtil.Rules to every world object of TSUtil.Rte. The file is
 * parsed rule by rule with TSBuf: Defaults rules change the type masks at once, and the others are
 * stored in lists, one for each kind. Each non-control object in each quad then goes through the
 * convert, signal, trackend, rename and detail rules in that order. A conversion or a static
 * signal replaces the object in its chain, and the later rules act on the replacement. Each change
 * is logged through note.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Pattern;

/*
*******************************************************************************
 *   - TSUtil's part for the Rules option: object rules applied to the world
 *     objects before they are written
 *   - the rules file: plain text (UTF-8, no header) in the simulator's syntax:
 *       Defaults ( type hexmask )          Convert ( from to [shape] )
 *       Signal ( shape newshape [SubObj ( s z )]... [Offset ( x y z )] [Static ( )] )
 *       TrackEnd ( trackshape staticshape level )
 *       Prefix ( key prefix new [new new] )   Pattern ( key regex new [new new] )
 *       Detail ( level [Types ( type... )] [Levels ( n... )] )
 *     applied in this order
*******************************************************************************
*/

class TSUtilO
{
   /** the conversions: object type numbers from>to */
   private static final String Cnv = " 3>0 0>1 2>3 0>3 1>0 1>3 ";

   /*****    apply    ************************************************/

   static void apply ()
   {
      final TSRoute r = TSUtil.Rte;
      final String f = TSUtil.Rules;
      // Without a rules file, nothing is done.
      if (f == null)   return;
      final String t;
      try
      {
         // A read error is logged and no rule is applied.
         t = new String (Files.readAllBytes (new File (f).toPath ()), StandardCharsets.UTF_8);
      }
      catch (Exception x)
      {
         TSUtil.Log.Err ("TSUtl007", f, x.toString ());
         return;
      }
      // cv holds {from-type mask, to type, shape or null}, te holds {track shape, static shape,
      // level}, and dt holds {level, types mask, levels mask}. rn holds triples of key, prefix or
      // pattern, and replacement.
      final ArrayList<Object[]> cv = new ArrayList<Object[]> (), te = new ArrayList<Object[]> (),
                                dt = new ArrayList<Object[]> ();
      final ArrayList<TSSigCDef> sg = new ArrayList<TSSigCDef> ();
      final ArrayList<Object> rn = new ArrayList<Object> ();
      final TSBuf b = new TSBuf (t);
      String k;
      // Parsing stops at the first TSBuf error, which is logged after the loop, or at the end of
      // the text.
      while (b.getErr () == null && (k = b.getKE (true)) != null && k.length () > 0)
      {
         // The bracket level is saved so that skpFwd(lv) at the end skips whatever is left of the
         // rule, even after an error.
         final int lv = b.getBrL ();
         final String[] v;
         switch (k)
         {
            case "defaults":
               defs (f, ot (f, b.getVal (1)), b.getHV (8));
               break;
            case "convert":
               if ((v = arr (b, f, k, "23")) == null)   break;
               final int fr = ot (f, v[0]), to = ot (f, v[1]);
               // The spaces around each pair make the check match a whole pair. For example, 3 to
               // 0 finds " 3>0 ", while 1 to 2 is logged.
               if (fr >= 0 && to >= 0 && !Cnv.contains (" " + fr + ">" + to + " "))
                  TSUtil.Log.Err ("TSUtO003", f, "Convert", v[0] + " " + v[1]);
               else if (fr >= 0 && to >= 0)
                  cv.add (new Object[] {new TSOpts (1 << fr), to, v.length > 2 ? v[2] : null});
               break;
            case "signal":
               // s is the shape the rule applies to, and z is its new shape.
               final String s = b.getVal (1), z = b.getVal (1);
               final ArrayList<TSSigCDefE> e = new ArrayList<TSSigCDefE> ();
               TSPos p = null;
               boolean st = false;
               for (String c; (c = b.getKE (true)) != null && c.length () > 0; b.skpFwd ())
                  if (c.equals ("subobj"))
                  {
                     final int sn = (int) b.getNV ();
                     // SubObj ( a b ) gives an entry with sub-object a, mask 1 << a, and the
                     // number b.
                     e.add (new TSSigCDefE ('#', (int) b.getNV (), sn, 1 << sn, null, false));
                  }
                  else if (c.equals ("offset"))   p = new TSPos (b.getFV (), b.getFV (), b.getFV ());
                  else                            st = c.equals ("static");
               final TSSigCDef d = new TSSigCDef (s, st);
               d.setNme (z);
               d.setPos (p);
               d.getCmdT (Math.max (1, e.size ())).addAll (e);
               d.chgSigS (r.fndSigS (z));
               // A rule for a Static needs no signal shape. Any other rule whose new shape the
               // route lacks is logged and dropped.
               if (!st && d.chgSigS (null) == null)
                  TSUtil.Log.Err ("TSUtO004", f, z);
               else
                  sg.add (d);
               break;
            case "trackend":
               te.add (new Object[] {b.getVal (1), b.getVal (1), (int) b.getNV ()});
               break;
            case "prefix":
            case "pattern":
               if ((v = arr (b, f, k, "35")) == null)   break;
               rn.add (v[0]);
               rn.add (k.equals ("prefix") ? v[1] : Pattern.compile (v[1]));
               // Three values give one replacement string, and five give an array of three.
               rn.add (v.length < 5 ? v[2] : new String[] {v[2], v[3], v[4]});
               break;
            case "detail":
               // Both masks start as TSOpts(-1). A Types or Levels clause clears its mask and sets
               // the bits it lists.
               final Object[] o = {(int) b.getNV (), new TSOpts (-1), new TSOpts (-1)};
               for (String c; (c = b.getKE (true)) != null && c.length () > 0; b.skpFwd ())
               {
                  // Any key other than "types" fills the levels mask.
                  final TSOpts m = (TSOpts) o[c.equals ("types") ? 1 : 2];
                  m.resMsk (0);
                  while ("\n)".indexOf (b.charAt (false)) < 0)
                     if (c.equals ("types"))   m.setMsk (ot (f, b.getVal (1)));
                     else                      m.setMsk ((int) b.getNV ());
               }
               dt.add (o);
               break;
            default:
               TSUtil.Log.Err ("TSUtO001", f, k);
         }
         b.skpFwd (lv);
      }
      if (b.getErr () != null)   TSUtil.Log.Err ("TSUtl007", f, b.getErr ());

      // The set is copied because a TrackEnd rule may add quads while it is walked.
      for (TSQuad q : new ArrayList<TSQuad> (r.getQDf (false)))
      {
         final TSChain c = q.chgWTab (null, 0);
         if (c == null)   continue;
         final ArrayList<TSUiD> l = new ArrayList<TSUiD> ();
         // The chain is copied into a list because conversions replace entries in it.
         for (TSWrld w = c.list (true); w != null; w = c.list (false))   l.add ((TSUiD) w);
         for (TSUiD u : l)
         {
            // Control objects are never changed by rules.
            if (u.isCtl ())   continue;
            for (Object[] x : cv)
               if (u.chkType ((TSOpts) x[0]) && (x[2] == null || ((String) x[2]).equalsIgnoreCase (u.chgNme (null))))
                  u = cnv (c, q, u, (Integer) x[1]);
            for (TSSigCDef d : sg)
               if (u instanceof TSSignal && d.getNme (true).equalsIgnoreCase (u.chgNme (null)))
                  u = sig (c, q, (TSSignal) u, d);
            for (Object[] x : te)
               if (u instanceof TSTrkObj && ((String) x[0]).equalsIgnoreCase (u.chgNme (null)))
                  end (r, c, q, u, (String) x[1], (Integer) x[2]);
            // Rename triples are tried in file order, three entries at a time. The loop stops at
            // the first triple for which setName returns false, or once the name is null.
            for (int i = 0; i < rn.size () && u.chgNme (null) != null
                            && u.setName (rn, i, null, r.getInfo (2)); i += 3);
            if (!rn.isEmpty () && u instanceof TSTrkObj && u.isOpt (12))   note (q, u, "Prefix/Pattern");
            for (Object[] x : dt)
               if (u.chkType ((TSOpts) x[1]) && u.chkSL ((TSOpts) x[2]))
               {
                  u.setSL ((Integer) x[0]);
                  // The chain is sorted again because the object's detail level has changed.
                  c.reSort (u);
                  note (q, u, "Detail");
               }
         }
      }
   }

   /** the values of a rule, as many as a digit of n, or null (reported) */
   private static String[] arr (TSBuf b, String f, String k, String n)
   {
      final String[] v = b.getArr ();
      // n lists the allowed counts as digits: "23" means 2 or 3 values, and "35" means 3 or 5. The
      // first value must not be empty.
      if (v != null && n.contains ("" + v.length) && v[0].length () > 0)   return v;
      TSUtil.Log.Err ("TSUtO006", f, k);
      return null;
   }

   /** the object type of a name, or -1 (reported) */
   private static int ot (String f, String n)
   {
      final int t = TSUiD.setOT (n == null ? null : n.toLowerCase ());
      if (t < 0)   TSUtil.Log.Err ("TSUtO002", f, n);
      return t;
   }

   private static void defs (String f, int t, int m)
   {
      // -1 was already reported by ot. Type numbers without a case are logged.
      switch (t)
      {
         case -1: break;
         case 0:  TSTrkObj.mskAdd (m); break;
         case 1:  TSDynTrk.mskAdd (m); break;
         case 2:  TSSignal.mskAdd (m); break;
         case 3:  TSStatic.mskAdd (m); break;
         case 4:  TSForest.mskAdd (m); break;
         case 6:  TSSiding.mskAdd (m); break;
         case 8:  TSSpeed.mskAdd (m); break;
         case 9:  TSCarSp.mskAdd (m); break;
         case 10: TSLevelCr.mskAdd (m); break;
         case 11: TSHazard.mskAdd (m); break;
         case 12: TSTransf.mskAdd (m); break;
         case 13: TSColli.mskAdd (m); break;
         case 14: TSTelep.mskAdd (m); break;
         default: TSUtil.Log.Err ("TSUtO003", f, "Defaults", TSUiD.getName (t));
      }
   }

   /** object u converted to type t in its chain; the defaults it may get are set */
   private static TSUiD cnv (TSChain c, TSQuad q, TSUiD u, int t)
   {
      final TSUiD n;
      String s;
      // The pairs in Cnv reach this code as follows. A Static becomes a TSTrkObj, a signal becomes
      // a TSStatic, and a TSTrkObj with t == 1 becomes a TSDynTrk. The other pairs only set
      // options on u in place; for example, 1>3 sets options 8 and 10.
      if (u instanceof TSStatic)
      {
         n = new TSTrkObj ((TSStatic) u);
         for (TSShape h : TSUtilT.Shp == null ? new TSShape[0] : TSUtilT.Shp)
            if (h != null && h.chkNme (u.chgNme (null)) == null)   n.chgShR (h);
         n.setMsk (2);
      }
      else if (u instanceof TSSignal)   n = new TSStatic ((TSSignal) u);
      else if (t == 1)
      {
         n = new TSDynTrk ((TSTrkObj) u);
         n.setMsk (1);
      }
      else
      {
         if (u instanceof TSDynTrk)   u.setOpt (8);
         if (t == 3)                  u.setOpt (10);
         note (q, u, "Convert");
         return u;
      }
      // The masks are reset from the control value getCtl(1). Then each bit of getCtl(2) for which
      // setDef returns a value is set and logged.
      n.resMsk (n.getMsk (n.getCtl (1)));
      n.chgQDf (q);
      for (int i = 0; i < 32; i++)
         if ((n.getCtl (2) >>> i & 1) != 0 && (s = n.setDef (i, n.getUiD (0))) != null)
         {
            n.setMsk (i);
            TSUtil.Log.Log ("TSUtW003", n.getName (true) + " " + q.getInf (1) + " " + n.getUiD (0), s);
         }
      // The new object takes u's place in the chain.
      c.replace (u, n);
      note (q, n, "Convert");
      return n;
   }

   /** signal s changed by the control definition d: shape, sub-objects, offset, or a Static */
   private static TSUiD sig (TSChain c, TSQuad q, TSSignal s, TSSigCDef d)
   {
      if (!d.getCmdT (0).isEmpty ())
      {
         int m = 0;
         for (TSSigCDefE e : d.getCmdT (0))
            if ((s.chgMsk (0) & e.getCMsk ()) != 0)   m |= 1 << e.getCzNr ();
         s.chgMsk (m);
         final ArrayList<TSRefC> k = new ArrayList<TSRefC> ();
         // Only the track item references whose index matches an entry are renumbered and kept. If
         // none matches, the table is set to null.
         for (int i = 0; i < s.get$TrI (0); i++)
            for (TSSigCDefE e : d.getCmdT (0))
               if (s.chgTrI (0, i, null).chgIx (Integer.MIN_VALUE) == e.getCsNr ())
               {
                  s.chgTrI (0, i, null).chgIx (e.getCzNr ());
                  k.add (s.chgTrI (0, i, null));
                  break;
               }
         s.setSUTab (k.isEmpty () ? null : k);
      }
      TSUiD u = s;
      if (d.isStatic ())
      {
         u = new TSStatic (s);
         u.chgQDf (q);
         c.replace (s, u);
      }
      else   s.chgSigS (d.chgSigS (null));
      u.chgNme (d.getNme (false));
      // The offset is added to the object's position when both the offset and the position exist.
      final TSPos o = d.crPos (), p = u.crPos ();
      if (o != null && p != null)
      {
         u.modPos (o);
         p.addPosX (o.getPosX ());
         p.addPosY (o.getPosY ());
         p.addPosZ (o.getPosZ ());
         u.setPos (p);
      }
      note (q, u, "Signal");
      return u;
   }

   /** a Static n at the end of track object u; a neighbour tile without world file gets a new one */
   private static void end (TSRoute r, TSChain c, TSQuad q, TSUiD u, String n, int sl)
   {
      // The quad's first info is read as "x z". Every missing tile of the 3×3 block around it gets
      // a temporary quad; for example, tile 100 200 covers 99–101 and 199–201.
      final String[] p = q.getInf (0).split (" ");
      final int x = Integer.parseInt (p[0]), z = Integer.parseInt (p[1]);
      final ArrayList<TSQuad> nq = new ArrayList<TSQuad> ();
      for (int i = -1; i < 2; i++)
         for (int j = -1; j < 2; j++)
            if (r.fndWrld (x + i, z + j) == null)   nq.add (new TSQuad (x + i, z + j, null, null, null));
      r.getQDf (false).addAll (nq);
      final String e = u.crStatic (c, q, n, sl, r);
      // After crStatic, the temporary quads are removed unless getInf(3) is set for them.
      for (TSQuad t : nq)
         if (t.getInf (3) == null)   r.getQDf (false).remove (t);
      if (e != null)   TSUtil.Log.Err ("TSUtO005", u.getName (true) + " " + q.getInf (1) + " " + u.getUiD (0), e);
      else             note (q, u, "TrackEnd");
   }

   private static void note (TSQuad q, TSUiD u, String k)
   {
      TSUtil.Log.Log ("TSUtO010", u.getName (true) + " " + q.getInf (1) + " " + u.getUiD (0), k);
   }

} /*class TSUtilO*/
