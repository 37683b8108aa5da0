/*
 * Reads the global and route track section tables, the track types and, for track (0) and road
 * (1), the node and item databases into TSUtil.Rte and the static arrays here. It then links
 * references by number, checks them, and writes back the tables that were read. load must come
 * before check and write: it resets the shared state, records in Rd which files were read, and
 * queues findings in Fnd that only check passes to the log. All reading goes through key(), which
 * ends every loop once Err is set. Writing uses ref and nr, so linked nodes and items appear under
 * their new numbers.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

/*
*******************************************************************************
 *   - TSUtil's part for the track database: tsection.dat, ttype.dat, .tdb/.rdb/.tit/.rit
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
*******************************************************************************
*/

class TSUtilT
{
   /** global tsection.dat, index = section / shape number */
   static TSSect[] Sect;
   /**
    * Entries for numbers not read stay null; the array grows when a number reaches past the
    * declared count.
    */
   static TSShape[] Shp;

   private static ArrayList<String[]> Fnd;       // findings: where, message
   private static String Err;                    // first read error of the open file
   /**
    * Bit 0 stands for the global tsection.dat, whose getFile index -1 load clamps to 0; write
    * tests bits 3, 22 and 6 to 9.
    */
   static int Rd;                                // bit i: getFile(i) was read (or by a merged source, TSUtilM)
   /**
    * write emits table entries only from these numbers upward.
    */
   private static int ScU, ShU;                  // first numbers of the route tables
   private static final int[] Ser = {1, 1};      // Serial of .tdb, .rdb
   /** type data lines (crDef t) of each item type in the .tdb */
   private static final int[][] ItT = {{}, {21, 22}, {24, 25, 26, 27, 21}, {24, 21}, {21},
      {}, {}, {}, {21}, {21}, {21}};

   /**
    * Files are read in a fixed order: global and route section tables, track types, then .tdb,
    * .rdb, .tit, .rit. The .tit and .rit pass only fills items already made from the databases, so
    * those must come first. For i from 3, d = (i - 3) % 2 and tit = i > 4, so i 3 gives the track
    * .tdb, 4 the road .rdb, 5 the track .tit and 6 the road .rit.
    */
   static void load ()
   {
      Sect = null;
      Shp = null;
      Fnd = new ArrayList<String[]> ();
      Rd = 0;
      final String[] t = {"gts", "lts", "ttp", "tdb", "rdb", "tit", "rit"};
      final int[] m = {-1, 3, 22, 6, 7, 8, 9};
      for (int i = 0; i < m.length; i++)
      {
         final File f = TSUtil.Rte.getFile (m[i]);
         if (f == null || !f.isFile ())   continue;
         final TSFileX fx = new TSFileX (t[i], f);
         Err = fx.open (false);
         if (Err == null)
         {
            final TSBuf b = new TSBuf (fx);
            if (i == 0)        rdGts (b);
            else if (i == 1)   rdLts (b);
            else if (i == 2)   rdTtp (b);
            else               rdDb (b, (i - 3) % 2, i > 4);
            fx.close ();
            // Set once the file opened, even if a read error later stopped it part way; that error
            // is logged just after.
            Rd |= 1 << Math.max (0, m[i]);
         }
         if (Err != null)      TSUtil.Log.Err ("TSUtl007", f.getPath (), Err);
      }
      // Linking runs after all files are in, so references can point across files.
      for (int d = 0; d < 2; d++)
      {
         lnkDb (d);
         if (TSUtil.Dbg > 0 && TSUtil.Rte.getTrN (d, 0) != null)
            for (TSTrNde n : TSUtil.Rte.getTrN (d, 0))   System.out.println (n.toStr ());
         if (TSUtil.Dbg > 0 && TSUtil.Rte.getTrI (d, 0) != null)
            for (TSTrItm n : TSUtil.Rte.getTrI (d, 0))   System.out.println (n.toStr ());
      }
   }

   /**
    * Findings queued by load and by this method are logged together at the end and Fnd is cleared,
    * so a second check does not repeat them. World lookups run only when the route has quads (w).
    */
   static void check ()
   {
      final TSRoute r = TSUtil.Rte;
      final TreeSet<TSQuad> q = r.getQDf (false);
      final boolean w = q != null && !q.isEmpty ();
      for (int d = 0; d < 2; d++)
      {
         if (r.getTrN (d, 0) != null)
            for (TSTrNde n : r.getTrN (d, 0))
            {
               final String c = "TrackNode " + n.getNr (true);
               for (int i = 0; i < n.get$Nde (); i++)
               {
                  final TSVector v = n.chgNde (i, null);
                  if (w && v.fndWrld (q, false) == null)   err (c, v.getMsg (2, null));
                  if (w && v.fndWrld (q, true) == null)    err (c, v.getMsg (3, null));
                  // End nodes (type 1) get only the world checks; vector nodes also check their
                  // section, and every non-end node checks its shape.
                  if (n.getTyp () == 1)   continue;
                  String e = n.getTyp () == 2 ? v.chkSc (Sect, r) : null;
                  final String h = v.chkSh (Shp, r);
                  err (c, e);
                  err (c, h);
                  final int s = v.getSh (true);
                  // Section-to-shape agreement is checked only when both lookups passed. It uses
                  // the route table's shape if chkShT(s, true) accepts it, otherwise the global
                  // Shp entry.
                  if (e == null && h == null && n.getTyp () == 2)
                     err (c, v.chkScR (r.chkShT (s, true) == null ? r.chgShT (s, null) : Shp[s]));
               }
            }
         if (r.getTrI (d, 0) != null)
            for (TSTrItm i : r.getTrI (d, 0))
            {
               final String c = "TrItem " + i.getNr (true);
               for (int p = 0; w && p < 2; p++)
                  if (i.crPos (p) != null && i.fndWrld (q, p) == null)   err (c, i.getMsg (p));
               final TSTrItm o = (TSTrItm) ref (i.setIRef (-1, 0));
               // A partner pair that points both ways is checked once, from the lower-numbered
               // side; a partner that does not point back is checked from each item that names it.
               if (o != null && (o.getNr (true) > i.getNr (true) || ref (o.setIRef (-1, 0)) != i))
                  err (c, i.chkRef (o, i.getTyp () != 10));
               if (i.getTyp () == 1 && ((TSTrItm01) i).getSgD (0) != null)
                  for (TSTrItm01T t : ((TSTrItm01) i).getSgD (0))
                  {
                     err (c, t.chkTrN (r.getTrN (d, 0)));
                     if (w)   t.fndWrld (q);
                  }
               // In check mode crItm only collects findings: a level 0 pass, then a second pass at
               // level 35 with world quads or 7 without.
               crItm (null, i, 0, true);
               crItm (null, i, w ? 35 : 7, true);
            }
      }
      for (String[] s : Fnd)   TSUtil.Log.Err ("TSUtT001", s[0], s[1]);
      Fnd.clear ();
   }

   /**
    * Only files that load read are written, each to its destination index via put.
    */
   static void write ()
   {
      final TSRoute r = TSUtil.Rte;
      ArrayList<String> l = new ArrayList<String> ();
      if ((Rd & 1 << 3) != 0)
      {
         // Counts run from the first route number, clamped at 0. For example, get$Sc giving 40000
         // with ScU 37000 gives n 3000 and indices 37000 to 39999; empty slots are skipped, and
         // sections chained through chgScR follow.
         final int n = Math.max (0, r.get$Sc (false) - ScU), m = Math.max (0, r.get$Sh (false) - ShU);
         l.add ("TrackSections ( " + n);
         for (int i = ScU; i < ScU + n; i++)
            if (r.chgScT (i, null) != null)   l.add ("\tTrackSection ( " + r.chgScT (i, null).crDef (0) + " )");
         for (TSScL s = r.chgScR (null); s != null; s = s.chgScR (null))   l.add ("\tTrackSection ( " + s.crDef (0) + " )");
         l.add (")");
         l.add ("SectionIdx ( " + m);
         for (int i = ShU; i < ShU + m; i++)
            if (r.chgShT (i, null) != null)   l.add (r.chgShT (i, null).crDef (1));
         for (TSShL s = r.chgShR (null); s != null; s = s.chgShR (null))   l.add (s.crDef (1));
         l.add (")");
         put (33, "lts", l);
      }
      if ((Rd & 1 << 22) != 0)
      {
         final int n = Math.max (0, r.set$Type (0));
         l = new ArrayList<String> ();
         l.add ("TrackTypes ( " + n);
         for (int i = 0; i < n; i++)
            if (r.chgType (i, null) != null)   l.add ("\t" + r.chgType (i, null).crLine (40));
         l.add (")");
         put (52, "ttp", l);
      }
      for (int d = 0; d < 2; d++)
      {
         // 1 << 6 + d parses as 1 << (6 + d), so d 0 tests bit 6 (.tdb) and d 1 bit 7 (.rdb). Item
         // tables are written only when bit 8 + d is set and the item list exists.
         if ((Rd & 1 << 6 + d) != 0)     wrDb (d);
         if ((Rd & 1 << 8 + d) == 0 || r.getTrI (d, 0) == null)   continue;
         l = new ArrayList<String> ();
         l.add ("TrItemTable ( " + r.getTrI (d, 0).size ());
         for (TSTrItm i : r.getTrI (d, 0))   crItm (l, i, 1, false);
         l.add (")");
         put (38 + d, d == 0 ? "tit" : "rit", l);
      }
   }

   /*****    read    *************************************************/

   /** next keyword with its "(", null at ")", at the end or after an error */
   private static String key (TSBuf b)
   {
      // The buffer's error is copied into Err after each keyword. Once it is set, every later call
      // returns null at once, which unwinds all the nested reader loops.
      if (Err != null)   return null;
      final String k = b.getKE (true);
      Err = b.getErr ();
      return k == null || k.length () == 0 ? null : k;
   }

   private static void err (String c, String m)
   {
      // A null message means the check passed, so callers hand check results straight in.
      if (m != null)     Fnd.add (new String[] {c, m});
   }

   /**
    * TrackSections and TrackShapes each start with a count that sizes Sect or Shp; any other block
    * has its count read and is skipped. An entry number at or past the array length grows the
    * array to number + 1, e.g. length 10 and n 12 give length 13.
    */
   private static void rdGts (TSBuf b)
   {
      String k;
      while ((k = key (b)) != null)
      {
         final int c = k.equals ("tracksections") ? 1 : k.equals ("trackshapes") ? 2 : 0;
         final int m = (int) b.getNV ();
         if (c == 1)     Sect = new TSSect[m];
         if (c == 2)     Shp = new TSShape[m];
         while (c > 0 && key (b) != null)
         {
            final int n = (int) b.getNV ();
            TSSect s = null;
            String f = null;
            int o = 0;
            double e = 0;
            final ArrayList<TSScIdx> p = new ArrayList<TSScIdx> ();
            while ((k = key (b)) != null)
            {
               switch (k)
               {
                  // SectionCurve and SectionSkew take effect only after SectionSize has made the
                  // section.
                  case "sectionsize":   s = new TSSect (n, b.getFV (), b.getFV ()); break;
                  case "sectioncurve":  if (s != null)  s.setCrv (b.getFV (), b.getFV ()); break;
                  case "sectionskew":   if (s != null)  s.setSkew (b.getFV ()); break;
                  case "filename":      f = b.getVal (1); break;
                  case "mainroute":     o = (int) b.getNV (); break;
                  case "clearancedist": e = b.getFV (); break;
                  // Count j, a position, one more value, then j section numbers; numbers outside
                  // Sect, or all of them if TrackSections was not read yet, stay unlinked.
                  case "sectionidx":
                     final int j = (int) b.getNV ();
                     final TSPos x = new TSPos (b.getFV (), b.getFV (), b.getFV ());
                     final TSScIdx i = new TSScIdx (j, b.getFV (), x);
                     for (int h = 0; h < j; h++)
                     {
                        final int g = (int) b.getNV ();
                        if (Sect != null && g >= 0 && g < Sect.length)   i.chgScR (h, Sect[g]);
                     }
                     p.add (i);
               }
               b.skpFwd ();
            }
            // A section entry without SectionSize is not stored.
            if (c == 1 && s != null)
            {
               if (n >= Sect.length)     Sect = Arrays.copyOf (Sect, n + 1);
               Sect[n] = s;
            }
            else if (c == 2)
            {
               final TSShape h = new TSShape (n, f);
               h.setVal (o, e, p.toArray (new TSScIdx[0]), null);
               for (TSScIdx i : p)
                  for (int g = 0; g < i.get$Sc (); g++)
                     if (i.chgScR (g, null) != null)   h.addSc (i.chgScR (g, null));
               if (n >= Shp.length)      Shp = Arrays.copyOf (Shp, n + 1);
               Shp[n] = h;
            }
            b.skpFwd ();
         }
         b.skpFwd ();
      }
   }

   /**
    * In each block the first entry fixes the table's start number (ScU or ShU) through setScT or
    * setShT, together with the block's count; later entries are stored under their own numbers.
    */
   private static void rdLts (TSBuf b)
   {
      final TSRoute r = TSUtil.Rte;
      String k;
      while ((k = key (b)) != null)
      {
         final boolean c = k.equals ("tracksections");
         final int n = (int) b.getNV ();
         for (int i = 0; (c || k.equals ("sectionidx")) && key (b) != null; i++)
         {
            if (c)
            {
               // SectionCurve is entered and skipped, so the section number and its two values
               // come next.
               key (b);                           // SectionCurve ( 0|1 )
               b.skpFwd ();
               final int x = (int) b.getNV ();
               if (i == 0)
               {
                  err ("tsection.dat", r.setScT (n, x));
                  ScU = x;
               }
               r.chgScT (x, new TSScL (x, b.getFV (), b.getFV ()));
               err ("tsection.dat", r.chkScT (x, Double.NaN, 0));
            }
            else
            {
               final int x = (int) b.getNV (), m = (int) b.getNV ();
               if (i == 0)
               {
                  err ("tsection.dat", r.setShT (n, x));
                  ShU = x;
               }
               final TSShL h = new TSShL (x);
               // Each listed section must already be in the route table: a found one is linked
               // both ways, and a missing one gives a finding.
               for (int j = 0; j < m; j++)
               {
                  final int y = (int) b.getNV ();
                  final TSScL s = r.chgScT (y, null);
                  if (s == null)    err ("tsection.dat", r.chkScT (y, Double.NaN, 0));
                  else
                  {
                     h.addScR (s);
                     h.addSc (s);
                     s.chgShR (h);
                  }
               }
               r.chgShT (x, h);
               err ("tsection.dat", r.chkShT (x, false));
            }
            b.skpFwd ();
         }
         b.skpFwd ();
      }
   }

   /**
    * Entries numbered below the value set$Type returns replace that slot; later ones are appended.
    */
   private static void rdTtp (TSBuf b)
   {
      while (key (b) != null)
      {
         final int n = TSUtil.Rte.set$Type ((int) b.getNV ());
         for (int i = 0; key (b) != null; i++)
         {
            final TStType t = new TStType (i, b.getVal (1), b.getVal (1), b.getVal (1));
            if (i < n)     TSUtil.Rte.chgType (i, t);
            else           TSUtil.Rte.addType (t);
            b.skpFwd ();
         }
         b.skpFwd ();
      }
   }

   /** .tdb/.rdb (tit false) or .tit/.rit; d 0 track, 1 road */
   private static void rdDb (TSBuf b, int d, boolean tit)
   {
      // Only .tdb and .rdb have an outer TrackDB block. For .tit and .rit no item list is taken,
      // because rdItm finds and updates the items already read.
      String k;
      if (!tit && key (b) == null)   return;      // TrackDB (
      while ((k = key (b)) != null)
      {
         // Each block starts with a number: the serial itself or the entry count, passed on as a
         // size of at least 1.
         final int n = (int) b.getNV ();
         if (k.equals ("serial"))        Ser[d] = n;
         else if (k.equals ("tracknodes"))
         {
            final ArrayList<TSTrNde> l = TSUtil.Rte.getTrN (d, Math.max (1, n));
            while (key (b) != null)
            {
               l.add (rdNde (b, (int) b.getNV ()));
               b.skpFwd ();
            }
         }
         else if (k.equals ("tritemtable"))
         {
            final ArrayList<TSTrItm> l = tit ? null : TSUtil.Rte.getTrI (d, Math.max (1, n));
            while ((k = key (b)) != null)
            {
               final TSTrItm i = rdItm (b, k, d, tit);
               if (l != null && i != null)   l.add (i);
               b.skpFwd ();
            }
         }
         b.skpFwd ();
      }
   }

   /**
    * The defaults describe an end node: type 1, one pin in, none out, no shape. TrJunctionNode
    * sets type 3 and the shape that the UiD line then takes, so it must come before UiD.
    * TrVectorNode sets type 2.
    */
   private static TSTrNde rdNde (TSBuf b, int nr)
   {
      final ArrayList<TSVector> v = new ArrayList<TSVector> ();
      final ArrayList<TSRefC> p = new ArrayList<TSRefC> (), it = new ArrayList<TSRefC> ();
      int t = 1, h = -1, i = 1, o = 0;
      String k;
      while ((k = key (b)) != null)
      {
         switch (k)
         {
            case "trjunctionnode":
               b.getNV ();
               h = (int) b.getNV ();
               t = 3;
               break;
            case "uid":
               v.add (rdVec (b, -1, h, false));
               break;
            case "trvectornode":
               t = 2;
               while ((k = key (b)) != null)
               {
                  final int n = (int) b.getNV ();
                  // The two getNV calls run left to right: the first is the section, the second
                  // the shape.
                  for (int j = 0; j < n && k.equals ("trvectorsections"); j++)
                     v.add (rdVec (b, (int) b.getNV (), (int) b.getNV (), true));
                  while (k.equals ("tritemrefs") && key (b) != null)
                  {
                     it.add (new TSRefC ((int) b.getNV ()));
                     b.skpFwd ();
                  }
                  b.skpFwd ();
               }
               break;
            case "trpins":
               // In and out pin counts come first, then one TrPin per pin with its node number and
               // end index.
               i = (int) b.getNV ();
               o = (int) b.getNV ();
               while (key (b) != null)
               {
                  final TSRefC c = new TSRefC ((int) b.getNV ());
                  c.chgIx ((int) b.getNV ());
                  p.add (c);
                  b.skpFwd ();
               }
         }
         b.skpFwd ();
      }
      final TSTrNde n = new TSTrNde (t, nr, v.size ());
      // setTyp gets the total pin count and the in count; whatever it returns is queued as a
      // finding.
      err ("TrackNode " + nr, n.setTyp (i + o, i));
      for (int j = 0; j < v.size (); j++)   n.chgNde (j, v.get (j));
      for (int j = 0; j < p.size (); j++)   n.chgTrN (j, p.get (j));
      for (TSRefC c : it)                    n.getItm (it.size ()).add (c);
      return n;
   }

   /** one TrVectorSections entry (x) or UiD line */
   private static TSVector rdVec (TSBuf b, int sc, int sh, boolean x)
   {
      // Reads three id numbers, the connection data (two more values for a vector section), tile x
      // and z, a position and a direction, in that order.
      final TSVector v = new TSVector (sh, sc);
      err ("TrackNode", v.setID ((int) b.getNV (), (int) b.getNV (), (int) b.getNV ()));
      v.setConn ((int) b.getNV (), x ? (int) b.getNV () : 0, x ? b.getHV (2) : 0);
      final int qx = (int) b.getNV (), qz = (int) b.getNV ();
      v.setPos (new TSQPos (qx, qz, new TSPos (b.getFV (), b.getFV (), b.getFV ())));
      v.setDir (b.getFV (), b.getFV (), b.getFV ());
      return v;
   }

   /** x [y] z tileX tileZ */
   private static TSQPos rdPos (TSBuf b, boolean y)
   {
      // The file gives coordinates before tiles, while TSQPos takes tiles first; the locals keep
      // the reads in file order.
      final double x = b.getFV (), h = y ? b.getFV () : 0, z = b.getFV ();
      return new TSQPos ((int) b.getNV (), (int) b.getNV (), new TSPos (x, h, z));
   }

   private static TSTrItm rdItm (TSBuf b, String nme, int d, boolean tit)
   {
      TSTrItm i = null;
      String k;
      while ((k = key (b)) != null)
      {
         // In the databases TrItemId makes a new item of the type the block keyword names; in .tit
         // and .rit it finds the item with that number. Until an item exists, other keywords are
         // skipped.
         if (k.equals ("tritemid"))
         {
            final int n = (int) b.getNV ();
            i = tit ? TSUtil.Rte.fndTrI (d, new TSRefC (n)) : newItm (TSTrItm.setTyp (nme), n);
            if (i == null)   err (nme, TSLogg.getMsg ("TSUtT002", n));
         }
         else if (i != null)
            switch (k)
            {
               case "tritemsdata":   i.setDta (b.getFV (), b.getHV (8)); break;
               case "tritemrdata":   i.setPos (0, rdPos (b, true)); break;
               case "tritempdata":   i.setPos (1, rdPos (b, false)); break;
               case "platformname": case "sidingname": case "speedposttritemdata":
                  i.chgLne (0, b.skpVal ()); break;
               case "station":       i.chgLne (1, b.skpVal ()); break;
               case "platformminwaitingtime":       i.chgLne (2, b.skpVal ()); break;
               case "platformnumpassengerswaiting": i.chgLne (3, b.skpVal ()); break;
               // The hex value comes before the reference number, so it is read into o first.
               case "platformtritemdata": case "sidingtritemdata":
                  final int o = b.getHV (8);
                  i.setIRef ((int) b.getNV (), o);
                  break;
               case "pickuptritemdata": ((TSTrItm08) i).setItm ((int) b.getNV (), b.getHV (8)); break;
               case "tritemsrdata":
                  b.getNV ();
                  ((TSTrItm09) i).chgSR1Dta ((int) b.getNV ());
                  ((TSTrItm09) i).chgSR2Dta (b.getFV ());
                  break;
               case "crossovertritemdata":
                  i.setIRef ((int) b.getNV (), 0);
                  ((TSTrItm10) i).setShRef ((int) b.getNV ());
                  break;
               case "trsignaltype":
                  ((TSTrItm01) i).setSigT (b.getHV (8), (int) b.getNV (), b.getFV (), b.getVal (1));
                  break;
               // In the databases the direction list is made with its count. In .tit and .rit it
               // already exists, and the j-th entry gets a position and direction; entries past
               // its size are skipped.
               case "trsignaldirs": case "trsignalrdirs":
                  final TSTrItm01 s = (TSTrItm01) i;
                  final int n = (int) b.getNV ();
                  if (!tit)        s.getSgD (Math.max (1, n));
                  for (int j = 0; (k = key (b)) != null; j++)
                  {
                     if (k.equals ("trsignaldir"))
                     {
                        final int x = (int) b.getNV ();
                        // The node is looked up now, so TrackNodes must come before TrItemTable in
                        // the same file.
                        s.getSgD (0).add (new TSTrItm01T (x, fndNde (d, x), b.skpVal ()));
                     }
                     else if (s.getSgD (0) != null && j < s.getSgD (0).size ())
                     {
                        s.getSgD (0).get (j).setPos (rdPos (b, true));
                        s.getSgD (0).get (j).chgDir (b.getFV ());
                     }
                     b.skpFwd ();
                  }
            }
         b.skpFwd ();
      }
      return i;
   }

   private static TSTrItm newItm (int typ, int n)
   {
      // A negative type from an unknown name gives null; any other type without its own class gets
      // a plain TSTrItm.
      switch (typ)
      {
         case 1:  return new TSTrItm01 (n);
         case 2:  return new TSTrItm02 (n);
         case 3:  return new TSTrItm03 (n);
         case 4:  return new TSTrItm04 (n);
         case 8:  return new TSTrItm08 (n);
         case 9:  return new TSTrItm09 (n);
         case 10: return new TSTrItm10 (n);
      }
      return typ < 0 ? null : new TSTrItm (typ, n);
   }

   private static TSTrNde fndNde (int d, int nr)
   {
      final ArrayList<TSTrNde> l = TSUtil.Rte.getTrN (d, 0);
      if (l == null)     return null;
      // Numbering normally runs from 1 in list order, so nr is tried at index nr - 1 first (5 at
      // index 4); otherwise the list is searched.
      if (nr > 0 && nr <= l.size () && l.get (nr - 1).getNr (true) == nr)   return l.get (nr - 1);
      for (TSTrNde n : l)
         if (n.getNr (true) == nr)   return n;
      return null;
   }

   /** pins → nodes, item refs → items, partners, sound regions → ttype, crossover shapes */
   private static void lnkDb (int d)
   {
      final TSRoute r = TSUtil.Rte;
      if (r.getTrN (d, 0) != null)
         for (TSTrNde n : r.getTrN (d, 0))
         {
            // Each pin's node number is resolved; a found node is linked and its count raised by
            // one, and a number with no node gives a finding.
            for (int i = 0; i < n.getTyp (); i++)
            {
               final TSRefC c = n.chgTrN (i, null);
               final TSTrNde m = c == null ? null : fndNde (d, c.chgNr (Integer.MIN_VALUE));
               if (m != null)
               {
                  c.chgRef (m);
                  m.incCnt (1);
               }
               else if (c != null)
                  err ("TrackNode " + n.getNr (true), TSLogg.getMsg ("TSUtT003", c.chgNr (Integer.MIN_VALUE)));
            }
            // Each item ref is resolved by number; the item is tied to this node and its count
            // raised.
            if (n.getItm (0) != null)
               for (TSRefC c : n.getItm (0))
               {
                  final TSTrItm t = r.fndTrI (d, c);
                  if (t == null)
                  {
                     err ("TrackNode " + n.getNr (true), TSLogg.getMsg ("TSUtT004", c.chgNr (Integer.MIN_VALUE)));
                     continue;
                  }
                  t.setTrNde (n);
                  t.incCnt (1);
               }
         }
      if (r.getTrI (d, 0) != null)
         for (TSTrItm i : r.getTrI (d, 0))
         {
            r.fndTrI (d, i.setIRef (-1, 0));
            if (i.getTyp () == 1)     ((TSTrItm01) i).chkSgD ();
            // Type 9 items link to the track type numbered by their first data value; a missing
            // type stores null.
            if (i.getTyp () == 9)
            {
               final TStType t = r.chgType (((TSTrItm09) i).chgSR1Dta (-1), null);
               if (t != null)   t.incCnt (1);
               ((TSTrItm09) i).chgTRef (t);
            }
            // Type 10 items link their shape number to the global shape when it lies within Shp.
            final TSRefC c = i.getTyp () == 10 ? ((TSTrItm10) i).setShRef (-1) : null;
            final int s = c == null ? -1 : c.chgNr (Integer.MIN_VALUE);
            if (Shp != null && s >= 0 && s < Shp.length)   c.chgRef (Shp[s]);
         }
   }

   /*****    write    ************************************************/

   private static void put (int m, String t, ArrayList<String> l)
   {
      // Every written file starts with an empty line.
      l.add (0, "");
      TSUtil.wrFle (new TSFileX (t, TSUtil.Rte.getFile (m)), TSUtil.Rte.getFile (m), l);
   }

   /** number to write: the linked object's new number, else the number read */
   private static Object ref (TSRefC c)
   {
      return c == null ? null : c.chgRef (null);
   }

   private static int nr (TSRefC c)
   {
      final Object o = ref (c);
      if (o instanceof TSTrItm)   return ((TSTrItm) o).getNr (false);
      if (o instanceof TSTrNde)   return ((TSTrNde) o).getNr (false);
      return c.chgNr (Integer.MIN_VALUE);
   }

   private static int sh (TSVector v)
   {
      // A negative new shape number means none was set, so the number read is written.
      return v.getSh (false) < 0 ? v.getSh (true) : v.getSh (false);
   }

   private static void wrDb (int d)
   {
      final TSRoute r = TSUtil.Rte;
      final ArrayList<String> l = new ArrayList<String> ();
      l.add ("TrackDB (");
      l.add ("\tSerial ( " + Ser[d] + " )");
      if (r.getTrN (d, 0) != null)
      {
         l.add ("\tTrackNodes ( " + r.getTrN (d, 0).size ());
         for (TSTrNde n : r.getTrN (d, 0))
         {
            // A vector node writes all its sections on one TrVectorSections line, each with
            // section, shape and id, then its item refs. Other nodes write their first vector
            // after an end or junction header.
            l.add ("\t\tTrackNode ( " + n.getNr (false));
            final TSVector u = n.chgNde (0, null);
            if (n.getTyp () == 2)
            {
               String s = "\t\t\t\tTrVectorSections ( " + n.get$Nde ();
               for (int i = 0; i < n.get$Nde (); i++)
               {
                  final TSVector v = n.chgNde (i, null);
                  // The new section number is used when non-negative, otherwise the one read.
                  s += v.crDef ((v.getSc (false) < 0 ? v.getSc (true) : v.getSc (false)) + " " + sh (v) + " "
                               + v.getId (false), true);
               }
               l.add ("\t\t\tTrVectorNode (");
               l.add (s + ")");
               if (n.getItm (0) != null)
               {
                  l.add ("\t\t\t\tTrItemRefs ( " + n.getItm (0).size ());
                  for (TSRefC c : n.getItm (0))   l.add ("\t\t\t\t\tTrItemRef ( " + nr (c) + " )");
                  l.add ("\t\t\t\t)");
               }
               l.add ("\t\t\t)");
            }
            else if (u != null)
            {
               l.add (n.getTyp () == 1 ? "\t\t\tTrEndNode ( 0 )"
                                       : "\t\t\tTrJunctionNode ( 0 " + sh (u) + " 0 )");
               l.add (u.crDef (u.getId (false), false));
            }
            l.add (n.getPin ());
            // Only pins holding a reference are written, each with its target's new number and end
            // index.
            for (int i = 0; i < n.getTyp (); i++)
            {
               final TSRefC c = n.chgTrN (i, null);
               if (c != null)   l.add ("\t\t\t\tTrPin ( " + nr (c) + " " + c.chgIx (Integer.MIN_VALUE) + " )");
            }
            l.add ("\t\t\t)");
            l.add ("\t\t)");
         }
         l.add ("\t)");
      }
      if (r.getTrI (d, 0) != null)
      {
         l.add ("\tTrItemTable ( " + r.getTrI (d, 0).size ());
         for (TSTrItm i : r.getTrI (d, 0))   crItm (l, i, 0, false);
         l.add ("\t)");
      }
      l.add (")");
      put (36 + d, d == 0 ? "tdb" : "rdb", l);
   }

   /** one item: .tdb (lv 0) or .tit lines into l; chk: crDef check mode, findings only */
   private static void crItm (ArrayList<String> l, TSTrItm i, int lv, boolean chk)
   {
      // Write mode adds the header and line types 16, 17 (.tdb only) and, when present, 19 for
      // position 0 in .tdb or 18 for position 1 otherwise. Level 0 then adds the item type's ItT
      // entry (type 2 gives 24, 25, 26, 27, 21), so the type must lie from 0 to 10. Other levels
      // add 22 only for signals.
      final String p = lv == 0 ? "\t\t" : "\t";
      final ArrayList<Integer> t = new ArrayList<Integer> ();
      if (!chk)
      {
         l.add (p + i.getName () + " (");
         t.add (16);
         if (lv == 0)                  t.add (17);
         if (i.crPos (lv == 0 ? 0 : 1) != null)   t.add (lv == 0 ? 19 : 18);
      }
      if (lv == 0)
         for (int k : ItT[i.getTyp ()])   t.add (k);
      else if (i.getTyp () == 1)      t.add (22);
      for (int k : t)
      {
         final ArrayList<TSTrItm01T> g = k == 22 ? ((TSTrItm01) i).getSgD (0) : null;
         // Line type 22 is asked for size + 2 times, once per signal direction plus two more;
         // every other type once.
         for (int j = 0; j < (g == null ? 1 : g.size () + 2); j++)
         {
            final String s = i.crDef (k, j, chk, lv);
            // In check mode an indented result is dropped; any other non-null one is a finding.
            if (s != null && !chk)                   l.add (s);
            else if (s != null && s.charAt (0) != '\t')   err ("TrItem " + i.getNr (true), s);
         }
      }
      if (!chk)     l.add (p + ")");
   }

} /*class TSUtilT*/
