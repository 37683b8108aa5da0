/*
 * Merges a second route, the source, into TSUtil.Rte in two calls that must come in order. load
 * installs a fresh TSRoute for the source directory as TSUtil.Rte, runs the TSUtilT, TSUtilG and
 * TSUtilW loaders and checks on it, keeps the result in the private static fields, and restores
 * the route. merge then moves the source's objects into the route with new numbers: global
 * sections and shapes are mapped, then the route tsection tables, types, sigcfg records, track
 * database and world files, in that order. merge uses TSUtilT.Sect and TSUtilT.Shp as the route's
 * own tables, and it clears Src so a second call does nothing.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;

/*
*******************************************************************************
 *   - TSUtil's part for Source ( dir ): a second route merged into the route
 *   - load: the source route read and checked by the area loaders into its own
 *     TSRoute (before the route); merge: its objects joined into TSUtil.Rte
 *     with new numbers, written by the area writers
*******************************************************************************
*/

class TSUtilM
{
   /** merged script files: their file in the source route (copied by TSUtilG) */
   static final HashMap<TSSigFle,File> Scr = new HashMap<TSSigFle,File> ();

   private static TSRoute Src;                   // the source route
   private static TSSect[] Sct;                  // its global tsection.dat
   private static TSShape[] Shp;
   private static int Rd;                        // its files read (TSUtilT.Rd): written with the route's

   /** the source route through the area loaders and checks; false if it cannot be read */
   static boolean load ()
   {
      // Both are reset first, so a missing or unreadable source leaves nothing for merge to use.
      Src = null;
      Scr.clear ();
      final File d = TSUtil.Rte.getFile (31);
      // No source directory is set: there is nothing to merge, and that is not an error.
      if (d == null)     return true;
      if (!d.isDirectory ())
      {
         TSUtil.Log.Err ("TSUtl005", d.getPath ());
         return false;
      }
      // The area loaders work on TSUtil.Rte, so the source is put there while they run and the
      // route is kept in r.
      final TSRoute r = TSUtil.Rte;
      TSUtil.Rte = new TSRoute (d.getName (), d.getParentFile ().getParentFile (), d, null, null);
      TSUtil.Log.Msg ("TSUtM001", d.getName (), d.getPath ());
      // If rdTrk fails, the loaders are skipped and Src stays null, so merge will return at once.
      final boolean ok = TSUtil.rdTrk ();
      if (ok)
      {
         TSUtil.Rte.getQDf (true);
         TSUtilT.load ();
         TSUtilG.load ();
         TSUtilW.load ();
         TSUtilT.check ();
         TSUtilG.check ();
         TSUtilW.check ();
         // TSUtilT's fields are copied here because, when merge runs, they hold the route's
         // tables.
         Src = TSUtil.Rte;
         Sct = TSUtilT.Sect;
         Shp = TSUtilT.Shp;
         Rd = TSUtilT.Rd;
      }
      // The route is restored whether or not the source could be read.
      TSUtil.Rte = r;
      return ok;
   }

   static void merge ()
   {
      if (Src == null)   return;
      final TSRoute r = TSUtil.Rte;
      // Section and shape numbers are mapped before anything else, so the objects moved later
      // carry the route's numbers.
      map (Sct, Shp, TSUtilT.Sect, TSUtilT.Shp);
      TSUtilT.Rd |= Rd;
      mrgLts (r);
      for (int i = 0; i < Src.set$Type (0); i++)
      {
         final TStType t = Src.chgType (i, null);
         final int k = t == null ? -1 : r.addType (t);
         if (k >= 0)   t.chgNr (k);                // an equal entry: its number
      }
      mrgSig (r);
      mrgDb (r);
      mrgWld (r);
      // This runs after mrgWld, so the source's track vectors can find the quads and UiDs that
      // mrgWld gave them.
      bind (r.getQDf (false));
      Src = null;
   }

   /*****    global tsection.dat: the source's numbers mapped to the route's    *****/

   /** sections to equal ones (TSScC), shapes to a matching one (TSShape.check); the same number tried first */
   static void map (TSSect[] s, TSShape[] h, TSSect[] m, TSShape[] n)
   {
      // If either route lacks a global table, nothing is mapped.
      if (s == null || h == null || m == null || n == null)   return;
      final TSScC[] c = new TSScC[s.length];
      for (int i = 0; i < c.length; i++)
         if (s[i] != null)
         {
            c[i] = new TSScC (s[i]);
            // The search starts at the section's own number and wraps around. For example, with 10
            // sections and i = 7, it checks 7, 8, 9, 0, … 6.
            for (int j = 0; j < m.length; j++)
               if (m[(i + j) % m.length] != null)   c[i].check (m[(i + j) % m.length]);
         }
      for (TSShape x : h)
      {
         int i = 0;
         while (x != null && i < n.length && !x.check (n[Math.floorMod (x.getNr (true) + i, n.length)], c))   i++;
         if (x != null && i == n.length)   TSUtil.Log.Err ("TSUtM002", "" + x.getNr (true), x.chkNme (null));
      }
      // Each section comparison is applied only after all the shapes have been matched.
      for (TSScC x : c)
         if (x != null)   x.doRef (true);
   }

   /*****    route tsection.dat: the source's sections and paths chained, renumbered    *****/

   private static void mrgLts (TSRoute r)
   {
      // n and m are the route's counts and u and v are the source's. A negative count means there
      // is no table.
      int n = r.get$Sc (false), m = r.get$Sh (false), u = Src.get$Sc (true), v = Src.get$Sh (true);
      // u steps back over the trailing run of indexes that isScL accepts, and v steps back while
      // chkShT gives null below it. Only the entries from u and v onward are moved.
      if (u < 0 || v < 0)   return;
      while (Src.isScL (u - 1))                  u--;
      while (Src.chkShT (v - 1, true) == null)   v--;
      if (n < 0)   r.setScT (0, n = u);            // the route has no table: the source's numbers kept
      if (m < 0)   r.setShT (0, m = v);
      // The route's chgScR chain is walked to its last link, so the moved sections are appended
      // after it.
      TSScL c = r.chgScR (null);
      while (c != null && c.chgScR (null) != null)   c = c.chgScR (null);
      for (TSScL s; u < Src.get$Sc (true); u++)
         if ((s = Src.chgScT (u, null)) != null)
         {
            // Numbering continues after the route's entries. For example, with n = 40, the moved
            // sections get 40, 41 and so on.
            s.setNr (n++);
            if (c == null)   r.chgScR (s);
            else             c.chgScR (s);
            c = s;
         }
      TSShL p = r.chgShR (null);
      while (p != null && p.chgShR (null) != null)   p = p.chgShR (null);
      for (TSShL s; v < Src.get$Sh (true); v++)
         if ((s = Src.chgShT (v, null)) != null)
         {
            s.setNr (m++);
            if (p == null)   r.chgShR (s);
            else             p.chgShR (s);
            p = s;
         }
      // The final counts cover the route's entries plus the appended ones.
      r.set$TSL (n, m);
   }

   /*****    sigcfg.dat: equal records kept once, clashing names renamed    *****/

   private static void mrgSig (TSRoute r)
   {
      // Each list is the route's list from argument 0, or from argument 1 when that gives null.
      final ArrayList<TSSigLTx> lx = r.getSigLTx (0) == null ? r.getSigLTx (1) : r.getSigLTx (0);
      final ArrayList<TSSigLgt> ll = r.getSigL (0) == null ? r.getSigL (1) : r.getSigL (0);
      final ArrayList<TSSigTyp> lt = r.getSigT (0) == null ? r.getSigT (1) : r.getSigT (0);
      final ArrayList<TSSigSh> ls = r.getSigS (0) == null ? r.getSigS (1) : r.getSigS (0);
      final TSNameSet ns = new TSNameSet ();
      final TSCopySet cs = new TSCopySet (Src.getFile (17));
      // ns collects the route's texture file names. Source textures that are not in it are put in
      // cs, to be copied from the source.
      for (TSSigLTx x : lx)   x.incFNme (ns);
      for (TSSigLTx x : nn (Src.getSigLTx (0)))
      {
         final TSSigLTx e = r.isSigTx (x);
         if (e != null)   x.chgNme (e.chgNme (null));       // the source's types name the one kept
         else
         {
            // The new record gets a name that no route record has. It is added below, so later
            // source records are compared against it.
            ren ("LightTex", x::chgNme, s -> r.fndSigX (s) != null);
            lx.add (x);
            if (!x.incFNme (ns))   x.incFNme (cs);           // a texture the route has not
         }
      }
      for (TSSigLgt x : nn (Src.getSigL (0)))
      {
         final TSSigLgt e = r.isSigL (x);
         if (e != null)   x.chgNme (e.chgNme (null));
         else
         {
            ren ("LightsTabEntry", x::chgNme, s -> r.fndSigL (s) != null);
            ll.add (x);
         }
      }
      // tm maps each source signal type to the route type that replaces it. Equal text matches
      // first; otherwise the same name matches, and that clash is logged.
      final HashMap<TSSigTyp,TSSigTyp> tm = new HashMap<TSSigTyp,TSSigTyp> ();
      for (TSSigTyp t : nn (Src.getSigT (0)))
      {
         TSSigTyp e = null;
         for (TSSigTyp x : lt)
            if (e == null && sig (x).equals (sig (t)))   e = x;
         if (e == null && (e = r.fndSigT (t.getNme ())) != null)
            TSUtil.Log.Err ("TSUtM003", "SignalType", t.getNme ());
         if (e == null)   lt.add (t);
         else             tm.put (t, e);
      }
      // Signal items in the source's first track database are pointed to the replacing type.
      for (TSTrItm i : nn (Src.getTrI (0, 0)))
         if (i instanceof TSTrItm01 && tm.get (((TSTrItm01) i).chgSigT (null)) != null)
            ((TSTrItm01) i).chgSigT (tm.get (((TSTrItm01) i).chgSigT (null)));
      for (TSSigSh h : nn (Src.getSigS (0)))
      {
         for (TSSigSObj o : nn (h.getSOT (0)))
            o.chgSigT (tm.get (o.chgSigT (null)));
         final TSSigSh e = r.fndSigS (h.getNme ());
         // A signal shape whose name the route already has is not added. It is logged only when
         // its text differs.
         if (e == null)                          ls.add (h);
         else if (!sig (e).equals (sig (h)))     TSUtil.Log.Err ("TSUtM003", "SignalShape", h.getNme ());
      }
      final LinkedHashMap<String,TSSigFle> sf = r.getSigF (1);
      for (TSSigFle f : Src.getSigF (0) == null ? new ArrayList<TSSigFle> () : Src.getSigF (0).values ())
      {
         final File a = f.getFile (Src, 1);
         final TSSigFle e = sf.get (a.getName ().toLowerCase ());
         // If a script file has the same name and byte-identical content, the route's file is
         // used.
         if (e != null && same (a, e.getFile (r, 1)))   continue;
         TSSigFle g = f;
         // A clashing name is tried with k = 1, 2 and so on until the route has no script file of
         // that name.
         for (int k = 1; sf.containsKey (g.getFile (r, 1).getName ().toLowerCase ()); k++)   g = new TSSigFle (f, k);
         if (g != f)   TSUtil.Log.Msg ("TSUtM004", "ScriptFile", a.getName (), g.getFile (r, 1).getName ());
         sf.put (g.getFile (r, 1).getName ().toLowerCase (), g);
         Scr.put (g, a);
      }
      // If no texture needs copying, or the route has no file for argument 2, nothing is copied.
      if (cs.size () == 0 || r.getFile (2) == null)   return;
      // Each name that cpyFle returns is logged as an error.
      for (Iterator<String> m = cs.cpyFle (r.getFile (47), null, new ArrayList<String> ()); m.hasNext (); )
         TSUtil.Log.Err ("TSUtM005", "LightTex", m.next ());
   }

   /** a name that no record of the route has: "$" appended */
   private static void ren (String k, Function<String,String> c, Predicate<String> u)
   {
      // c reads the name when given null and sets it when given a value. For example, if "Red" and
      // "Red$" are taken, the record becomes "Red$$".
      final String o = c.apply (null);
      String n = o;
      while (u.test (n))   n += "$";
      if (n.equals (o))    return;
      c.apply (n);
      TSUtil.Log.Msg ("TSUtM004", k, o, n);
   }

   /** a signal type's text without its name: equal text, equal type */
   private static String sig (TSSigTyp t)
   {
      final ArrayList<String> l = new ArrayList<String> ();
      // The ten crDef parts are added, starting at 1 when chgTyp(-1) is negative. Then the lights,
      // draw states and aspects are added, so the compared text covers the whole definition.
      for (int i = t.chgTyp (-1) < 0 ? 1 : 0; i < 10; i++)   l.add (t.crDef (i, false));
      for (int i = 0; i < t.get$SgL (-1); i++)
         if (t.chgSgL (i, null) != null)   t.chgSgL (i, null).crDef (l);
      for (int i = 0; i < t.get$SgD (-1); i++)
      {
         final TSSigDrSt d = t.chgDrSt (i, null);
         l.add (d == null ? null : d.chgNme (null) + d.chgSPos (Double.NaN));
         for (int j = 0; d != null && j < d.set$SgLi (0); j++)
            l.add (d.chgLight (j, null) == null ? null : d.chgLight (j, null).getNr () + " " + d.isLOpt (j));
      }
      for (int i = 0; i < t.get$SgA (-1); i++)
         if (t.chgAsp (i, null) != null)   t.chgAsp (i, null).crDef (l);
      return l.toString ();
   }

   private static String sig (TSSigSh h)
   {
      // A shape's crDef(1) text is followed by the ten parts of each sub-object.
      String s = h.crDef (1, false);
      for (TSSigSObj o : nn (h.getSOT (0)))
         for (int i = 0; i < 10; i++)   s += o.crDef (i, false);
      return s;
   }

   private static boolean same (File a, File b)
   {
      try
      {
         // Files.mismatch returns -1 only when the contents are equal. An error, such as a missing
         // file, counts as different.
         return Files.mismatch (a.toPath (), b.toPath ()) < 0;
      }
      catch (Exception x)
      {
         return false;
      }
   }

   /**
    * A null list becomes an empty one, so the loops need no null checks.
    */
   private static <T> ArrayList<T> nn (ArrayList<T> l)
   {
      return l == null ? new ArrayList<T> () : l;
   }

   /*****    world files: objects into the route's quads, new UiDs, views merged    *****/

   private static void mrgWld (TSRoute r)
   {
      final TreeSet<TSQuad> qs = r.getQDf (false);
      for (TSQuad s : Src.getQDf (false))
      {
         // A source quad goes into the route quad at the same tile coordinates, which is created
         // if the route has none.
         TSQuad q = r.fndWrld (s.dX (0), s.dZ (0));
         if (q == null)                     qs.add (q = new TSQuad (s.dX (0), s.dZ (0), null, null, null));
         if (s.getInf (2) != null)          q.setNme (true);
         if (s.getInf (4) != null)          q.setNme (false);
         if (q.chgWTab (null, 0) == null)   q.chgWTab (new TSChain (), 0);
         if (q.chgSTab (null, 0) == null)   q.chgSTab (new TSChain (), 0);
         // If the route quad had no objects, the source's control objects are taken over.
         final boolean nw = q.getUid (true) == null;
         for (TSUiD o = s.getUid (true); o != null; o = s.getUid (false))
         {
            if (o.isCtl () && !nw)   continue;        // the route's Tr_Watermark stays
            // Each object gets new ids from the quad's counters, so it cannot clash with the
            // route's ids.
            if (!o.isCtl ())         o.$reNew (q.getOId (), q.getWId ());
            o.chgQDf (q);
            o.chgView (view (q, o.chgView (null)));
            // mrgDb has already renumbered the items. The first number in a raw TrItemId line is
            // kept, and the second is looked up and replaced. For example, "TrItemId ( 0 17 )"
            // becomes "TrItemId ( 0 230 )" if item 17 is now 230.
            final ArrayList<String> w = TSUtilW.Raw.get (o);      // items passed through as text
            for (int i = 0; w != null && i < w.size (); i++)
            {
               final TSBuf b = new TSBuf (w.get (i));
               if (!"tritemid".equals (b.getKE (true)))   continue;
               final int db = (int) b.getNV ();
               final TSTrItm t = Src.fndTrI (db, new TSRefC ((int) b.getNV ()));
               if (t != null)   w.set (i, "\t\tTrItemId ( " + db + " " + t.getNr (false) + " )");
            }
            if (o instanceof TSTrkObj)   ((TSTrkObj) o).fndWrld (qs);
            q.chgWTab (null, 0).add (o);
         }
         for (TSSnd o = s.getSnd (true); o != null; o = s.getSnd (false))
         {
            // Sounds take their new ids from getSId instead of getWId.
            o.$reNew (q.getOId (), q.getSId ());
            o.chgView (view (q, o.chgView (null)));
            q.chgSTab (null, 0).add (o);
         }
      }
   }

   /** the copy of view v in the view tree of q, counted */
   private static TSView view (TSQuad q, TSView v)
   {
      if (v == null)     return null;
      // conVS merges v into q's view tree and hands back the matching copy through TSUtil.RetVal.
      q.chgView (v.conVS (q.chgView (null)));
      final TSView c = (TSView) TSUtil.RetVal;
      c.incCnt (1);
      // After the merge, the quad's view ids are renumbered from 0.
      q.chg$View (q.chgView (null).renID (0));
      return c;
   }

   /*****    track database: nodes and items numbered after the route's    *****/

   private static void mrgDb (TSRoute r)
   {
      for (int d = 0; d < 2; d++)
      {
         int n = 0, k = -1;
         // The route gets an empty list through argument 1 wherever only the source has one.
         if (Src.getTrN (d, 0) != null && r.getTrN (d, 0) == null)   r.getTrN (d, 1);
         if (Src.getTrI (d, 0) != null && r.getTrI (d, 0) == null)   r.getTrI (d, 1);
         // Nodes continue after the route's highest node number, starting from 0. Items continue
         // after its highest item number, starting from -1, so the first item in an empty route
         // gets 0.
         for (TSTrNde x : nn (r.getTrN (d, 0)))   n = Math.max (n, x.getNr (false));
         for (TSTrItm x : nn (r.getTrI (d, 0)))   k = Math.max (k, x.getNr (false));
         for (TSTrNde x : nn (Src.getTrN (d, 0)))
         {
            // For example, if the route's highest node is 120, the source's nodes become 121, 122
            // and so on.
            x.chgIx (++n);
            r.getTrN (d, 0).add (x);
         }
         for (TSTrItm x : nn (Src.getTrI (d, 0)))
         {
            x.setNr (++k);
            r.getTrI (d, 0).add (x);
         }
      }
   }

   /** the source's positions to the route's quads, its vectors to the new UiDs */
   private static void bind (TreeSet<TSQuad> q)
   {
      for (int d = 0; d < 2; d++)
      {
         for (TSTrNde x : nn (Src.getTrN (d, 0)))
            for (int i = 0; i < x.get$Nde (); i++)
            {
               final TSVector v = x.chgNde (i, null);
               // The quad is read without changing the vector, then looked up again with true.
               // setID takes the coordinates from the first result and the id from the vector's
               // new UiD.
               final TSQuad w = v.fndWrld (q, false);
               v.fndWrld (q, true);
               if (w != null && v.chgUid (null) != null)   v.setID (w.dX (0), w.dZ (0), v.chgUid (null).getUiD (2));
            }
         for (TSTrItm x : nn (Src.getTrI (d, 0)))
         {
            // Both positions of each item, and every signal direction entry, are matched to the
            // route's quads.
            x.fndWrld (q, 0);
            x.fndWrld (q, 1);
            if (x instanceof TSTrItm01)
               for (TSTrItm01T t : nn (((TSTrItm01) x).getSgD (0)))   t.fndWrld (q);
         }
      }
   }

} /*class TSUtilM*/
