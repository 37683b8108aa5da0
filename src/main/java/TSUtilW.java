/*
 * Loads each quad's world file (.w) and, when it exists, its sound file (.ws) into TSUtil.Rte,
 * checks the objects read, and writes them out again. For each matching file name, load builds a
 * TSQuad. rdW and rdS then read the file block by block: rdObj, rdItm and rdSnd turn keywords into
 * objects, and each item read sets a bit in the object's mask. VDbId references are queued and
 * setVw resolves them once the quad's view tree is complete. check relies on the quads load
 * filled: it first links the database vectors to objects by UiD, then compares each object's mask
 * with its required items. write emits the items whose mask bits are set, followed by the lines
 * kept in Raw.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/*
*******************************************************************************
 *   - TSUtil's part for the world files: .w and .ws
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
*******************************************************************************
*/

class TSUtilW
{
   /**
    * A vdbid at or above this value names a default view by its offset, so 0xFFFFFFF3 clears view
    * 3. Lower values are ids in the quad's view tree, queued for setVw. Raw below is filled only
    * for objects built as plain TSUiD (types 5, 7 and 15), and write appends those lines after the
    * masked items.
    */
   private static final long VDb0 = 0xFFFFFFF0L;   // VDbId of the default views 0..15
   /** items of the objects without a class of their own, passed through as read */
   static final HashMap<TSWrld,ArrayList<String>> Raw = new HashMap<TSWrld,ArrayList<String>> ();

   /** items kept as text: object name, then keyword, item bit and Dta slot; "*" = any object */
   private static final String[] DtaT = {
      "Forest scalerange 2 1 area 3 2 population 4 4 treesize 5 5",
      "LevelCr levelcrparameters 1 0 crashprobability 2 1 levelcrtiming 4 2",
      "Siding sidingdata 1 0",
      "Speedpost speed_sign_shape 2 0 speed_text_size 3 1",
      "Telepole population 1 0 startposition 2 1 endposition 3 2 starttype 4 5 endtype 5 6 "
         + "startdirection 6 7 enddirection 7 8 config 8 3 quality 9 9 direction 22 10 maxvisdistance 24 4",
      "Transfer width 1 0 height 2 1",
      "CarSpawner carfrequency 1 0 caravspeed 2 1",
      "* matrix3x3 23 3 maxvisdistance 24 4 collidefunction 18 2 nodirlight 29 0"};

   /*****    load    *************************************************/

   static void load ()
   {
      final TSRoute r = TSUtil.Rte;
      final File d = r.getFile (10);
      // Only names matching the mask are listed. A null folder or a failed listing gives null, and
      // nothing is loaded.
      final String[] l = d == null ? null
         : d.list (new TSFleMask (false, TSFleMask.convert ("w??????????????.w", false)));
      if (l == null)      return;
      for (String n : l)
      {
         // The sound file's name is the world file's name with "s" appended; the quad records it
         // only if that file exists.
         final File s = new File (d, n + "s");
         // Characters 1 to 7 and 8 to 14 are the quad's two coordinates: "-006133" parses to -6133
         // and "+014814" to 14814. A non-numeric name throws NumberFormatException.
         final TSQuad q = new TSQuad (Integer.parseInt (n.substring (1, 8)), Integer.parseInt (n.substring (8, 15)),
                                      n, s.isFile () ? n + "s" : null, null);
         // The quad joins the route before its files are read, so it stays even when reading logs
         // errors.
         r.getQDf (false).add (q);
         rdW (r, q, new File (d, n));
         // rdS must follow rdW because its queued VDbIds are resolved against the view tree that
         // rdW stored.
         if (s.isFile ())    rdS (q, s);
         if (TSUtil.Dbg > 0) System.out.println (q.toStr ());
      }
   }

   /** one .w file into the quad's chain and view tree */
   private static void rdW (TSRoute r, TSQuad q, File f)
   {
      final TSFileW fx = new TSFileW (f);
      String e = fx.open (false, 0), k;
      final TSBuf b = new TSBuf (fx);
      final TSChain c = new TSChain ();
      final ArrayList<Object> vw = new ArrayList<Object> ();
      int max = 0;
      // The first getKE reads the outer keyword; a null result turns the buffer's error into e and
      // skips the loop.
      if (e == null && b.getKE (true) == null)   e = b.getErr ();
      while (e == null && (k = nxt (b)) != null)
      {
         // Records the bracket level at the object's keyword, so skpFwd(lv) returns to it however
         // far the item readers got inside the block.
         final int lv = b.getBrL ();
         switch (k)
         {
            case "tr_watermark": c.add (new TSUiD (32, (int) b.getNV ())); break;
            case "vdbidcount":   q.chg$View ((int) b.getNV ()); break;
            case "viewdbsphere": q.chgView (rdV (b)); break;
            default:
               // Any other keyword is taken as an object; an unknown type is logged, and its block
               // is skipped by skpFwd(lv).
               final TSUiD o = rdObj (r, q, b, k, vw);
               if (o == null)
                  TSUtil.Log.Err ("TSUidD09", "Tr_Worldfile " + q.getInf (1), k);
               else
               {
                  c.add (o);
                  // max is the highest UiD read; chgWTab receives it together with the chain.
                  max = Math.max (max, o.getUiD (0));
               }
         }
         b.skpFwd (lv);
         e = b.getErr ();
      }
      fx.close ();
      // The error is logged after closing, and the objects read up to that point are still stored
      // in the quad.
      if (e != null)     TSUtil.Log.Err ("TSUtl007", f.getPath (), e);
      q.chgWTab (c, max);
      // Views are linked only now, after every viewdbsphere block has been stored in the quad.
      setVw (q, vw);
   }

   /**
    * Builds the class matching the keyword's type, then reads its items until the block ends. It
    * returns null, reading no items, when the type is unknown.
    */
   private static TSUiD rdObj (TSRoute r, TSQuad q, TSBuf b, String k, ArrayList<Object> vw)
   {
      final int ot = TSUiD.setOT (k), id = q.getOId ();
      final TSUiD o;
      switch (ot)
      {
         case 0:  o = new TSTrkObj (id, 0); break;
         case 1:  o = new TSDynTrk (id, 0); break;
         case 2:  o = new TSSignal (id, 0); break;
         case 3:  o = new TSStatic (id, 0); break;
         case 4:  o = new TSForest (id, 0); break;
         case 6:  o = new TSSiding (id, 0); break;
         case 8:  o = new TSSpeed (id, 0); break;
         case 9:  o = new TSCarSp (id, 0); break;
         case 10: o = new TSLevelCr (id, 0); break;
         case 11: o = new TSHazard (id, 0); break;
         case 12: o = new TSTransf (id, 0); break;
         case 13: o = new TSColli (id, 0); break;
         case 14: o = new TSTelep (id, 0); break;
         case 5: case 7: case 15:                  // Platform, Gantry, Pickup: items passed through
                  o = new TSUiD (id, ot, 0); break;
         default: return null;
      }
      o.chgQDf (q);
      TSFleTok t;
      // When rdItm reports an item as unhandled, a plain TSUiD keeps it as text "\t\tName ( value
      // )" if TSFileW knows the token; any other case is logged.
      for (; (k = nxt (b)) != null; b.skpFwd ())
         if (!rdItm (r, b, o, k, vw))   continue;
         else if (o.getClass () == TSUiD.class && (t = new TSFileW ().getTok (k)) != null)
            Raw.computeIfAbsent (o, x -> new ArrayList<String> ())
               .add ("\t\t" + t.getName () + " ( " + b.skpVal ().trim () + " )");
         else
            TSUtil.Log.Err ("TSUidD09", o.getName (true) + " " + q.getInf (1) + " " + o.getUiD (0), k);
      return o;
   }

   /** one item of a .w object; true if the object has no such item */
   private static boolean rdItm (TSRoute r, TSBuf b, TSUiD o, String k, ArrayList<Object> vw)
   {
      int bit;
      // Items listed in DtaT are handled first. d[0] is the mask bit, d[1] the Dta slot, and d[2]
      // is 1 for the "*" row.
      final int[] d = dtaK (o.getName (true), k);
      if (d != null)
      {
         // A "*" item is accepted only if the object's own definition of that bit starts with a
         // tab; otherwise it counts as unknown.
         if (d[2] != 0 && o.crDef (d[0], 0, true, false).charAt (0) != '\t')   return true;
         // The value is stored as the raw text that skpVal returns.
         o.setDta (d[1], b.skpVal ());
         o.setMsk (d[0]);
         return false;
      }
      switch (k)
      {
         // uid and staticdetaillevel set no mask bit.
         case "uid":         o.setUiD ((int) b.getNV ()); return false;
         case "staticdetaillevel": o.setSL ((int) b.getNV ()); return false;
         case "collideflags": o.chgCoF ((int) b.getNV ()); bit = 17; break;
         case "staticflags": o.setStF (b.getHV (8)); bit = 20; break;
         case "position":    o.setPos (new TSPos (b.getFV (), b.getFV (), b.getFV ())); bit = 21; break;
         case "qdirection":  o.setQDir (new TSQDir (b.getFV (), b.getFV (), b.getFV (), b.getFV ())); bit = 22; break;
         case "vdbid":
            final long v = b.getNV ();
            // v = 0xFFFFFFF2 clears default view 2 and sets bit 25. v = 5 is queued as the pair
            // (o, 5), and setVw sets bit 25 only if view 5 is found.
            if (v < VDb0)
            {
               vw.add (o);
               vw.add ((int) v);
               return false;
            }
            o.clrView ((int) (v - VDb0));
            bit = 25;
            break;
         case "filename":
            if (o instanceof TSForest || o.getClass () == TSUiD.class)   return true;
            o.chgNme (b.getVal (1));
            // Reading the name back with null tells whether it was taken; a null name makes the
            // item unknown.
            if (o.chgNme (null) == null)  return true;
            bit = 19;
            break;
         case "treetexture":
            if (o instanceof TSTrkObj)             // the original name of a renamed shape
            {
               ((TSTrkObj) o).modNme (o.chgNme (b.getVal (1)));
               return false;
            }
            if (!(o instanceof TSForest))   return true;
            o.chgNme (b.getVal (1));
            bit = 1;
            break;
         case "tritemid":
            if (o.getClass () == TSUiD.class)   return true;
            // A nonzero result from addTrI rejects the item.
            if (o.addTrI ((int) b.getNV (), (int) b.getNV ()) != 0)   return true;
            bit = 16;
            break;
         case "config":
         case "sectionidx":
            // For track objects only. config sets option 15 and always sets the shape; sectionidx
            // stores n in int 0 and sets the shape only if no config came first. TSTrkObj takes
            // its shape from shp(n), other objects from the route's chgShT.
            if (!o.isTrack ())   return true;
            final int n = (int) b.getNV ();
            if (k.equals ("config"))   o.setOpt (15);
            else                       o.setInt (0, n);
            if (k.equals ("config") || !o.isOpt (15))
               o.chgShR (o instanceof TSTrkObj ? shp (n) : r.chgShT (n, null));
            bit = 2;
            break;
         case "elevation":
            if (!o.isTrack ())   return true;
            o.chgElv (b.getFV ());
            bit = 3;
            break;
         case "jnodeposn":
            if (!(o instanceof TSTrkObj))   return true;
            ((TSTrkObj) o).setNdeP (new TSQPos ((int) b.getNV (), (int) b.getNV (),
                                                new TSPos (b.getFV (), b.getFV (), b.getFV ())));
            o.setOpt (8);
            bit = 4;
            break;
         case "tracksections":
            if (!(o instanceof TSDynTrk))   return true;
            // nxt enters each TrackSection, and the following nxt and skpFwd step over its
            // SectionCurve. Then the section number and two floats are read; i counts the
            // sections.
            for (int i = 0; nxt (b) != null; i++, b.skpFwd ())
            {
               nxt (b);                           // SectionCurve ( 0|1 ): the radius tells
               b.skpFwd ();
               final long s = b.getNV ();
               final TSScL l = new TSScL ((int) s, b.getFV (), b.getFV ());
               // A section numbered 4294967295 is not stored, but it still uses up slot i.
               if (s != 4294967295L)   ((TSDynTrk) o).chgScR (i, false, l);
            }
            bit = 1;
            break;
         case "signalsubobj":
            if (!(o instanceof TSSignal))   return true;
            ((TSSignal) o).chgMsk (b.getHV (8));
            bit = 27;
            break;
         case "signalunits":
            if (!(o instanceof TSSignal))   return true;
            // The unit count is read and ignored; the loop runs until the block ends.
            b.getNV ();
            // For each SignalUnit, u is read, then TrItemId is entered: its first value is skipped
            // and its second goes to addSgI. The two skpFwd calls leave both nested blocks.
            for (; nxt (b) != null; b.skpFwd (), b.skpFwd ())
            {
               final int u = (int) b.getNV ();
               nxt (b);
               b.getNV ();
               final String e = ((TSSignal) o).addSgI (u, (int) b.getNV ());
               if (e != null)   TSUtil.Log.Err ("TSUtW001", "Signal " + o.getUiD (0), e);
            }
            bit = 28;
            break;
         case "levelcrdata":
            if (!(o instanceof TSLevelCr))   return true;
            ((TSLevelCr) o).setDtaOpt (b.getHV (8));
            // After the hex flags, the declared item count is stored; chkObj compares it with the
            // items actually listed.
            o.chgItS ((int) b.getNV ());
            bit = 3;
            break;
         case "speed_digit_tex":
            if (!(o instanceof TSSpeed))   return true;
            ((TSSpeed) o).chgTNme (b.getVal (1));
            bit = 1;
            break;
         default:
            return true;
      }
      // This is reached by every handled item except uid, staticdetaillevel, the treetexture
      // rename and queued vdbids. chkObj and wrO depend on the bit set here.
      o.setMsk (bit);
      return false;
   }

   /** bit, Dta slot and "any object" of a text item, or null */
   private static int[] dtaK (String n, String k)
   {
      // Each DtaT row is a name followed by triples of keyword, bit and slot, scanned in order,
      // with "*" last. Because the object's own row comes first, a Telepole's maxvisdistance gives
      // {24, 4, 0}. Siding's sidingdata gives {1, 0, 0}, and matrix3x3 on any object gives {23, 3,
      // 1}. Since this runs before rdItm's switch, a Telepole's config never reaches the
      // track-shape case.
      for (String r : DtaT)
      {
         final String[] t = r.split (" ");
         if (t[0].equals (n) || t[0].equals ("*"))
            for (int i = 1; i < t.length; i += 3)
               if (t[i].equals (k))
                  return new int[] {Integer.parseInt (t[i + 1]), Integer.parseInt (t[i + 2]), t[0].equals ("*") ? 1 : 0};
      }
      return null;
   }

   /** the global TrackShape n of TSUtilT.Shp (read by name until the track database part is merged) */
   private static TSShape shp (int n)
   {
      final TSShape[] s = TSUtilT.Shp;
      // A table that is not loaded, or an index out of range such as n = -1, gives null.
      return s != null && n >= 0 && n < s.length ? s[n] : null;
   }

   /** one ViewDbSphere with its children */
   private static TSView rdV (TSBuf b)
   {
      TSView v = null;
      String k;
      for (; (k = nxt (b)) != null; b.skpFwd ())
      {
         // The view is created at the first item. Its id is that item's vdbid only when vdbid
         // comes first; otherwise the id is -1.
         if (v == null)   v = new TSView (k.equals ("vdbid") ? (int) b.getNV () : -1);
         switch (k)
         {
            case "position":     v.setPos (new TSPos (b.getFV (), b.getFV (), b.getFV ())); break;
            case "radius":       v.setRad (b.getFV ()); break;
            // Each nested sphere recurses and reads its own block.
            case "viewdbsphere": v.addVS (rdV (b)); break;
         }
      }
      // An empty block still returns a view, built without an id.
      return v == null ? new TSView () : v;
   }

   /** the VDbIds read: objects to their views */
   private static void setVw (TSQuad q, ArrayList<Object> vw)
   {
      // vw holds (object, VDbId) pairs, as rdItm and rdSnd add them.
      for (int i = 0; i < vw.size (); i += 2)
      {
         final TSView v = q.fndView ((Integer) vw.get (i + 1));
         if (v == null)      continue;             // missing: the default view
         final TSWrld o = (TSWrld) vw.get (i);
         if (o instanceof TSUiD)   ((TSUiD) o).chgView (v);
         else                      ((TSSnd) o).chgView (v);
         o.setMsk (25);
         // Each object linked to a view adds one to that view's count.
         v.incCnt (1);
      }
   }

   /** one .ws file into the quad's sound chain */
   private static void rdS (TSQuad q, File f)
   {
      final TSFileX fx = new TSFileX ("ws", f);
      String e = fx.open (false), k;
      final TSBuf b = new TSBuf (fx);
      final TSChain c = new TSChain ();
      final ArrayList<Object> vw = new ArrayList<Object> ();
      int max = 0;
      if (e == null && b.getKE (true) == null)   e = b.getErr ();
      while (e == null && (k = nxt (b)) != null)
      {
         final int lv = b.getBrL (), ot = TSSnd.setOT (k);
         // Type 0 makes a sound region and type 1 a sound source. Any other keyword is logged, and
         // skpFwd(lv) skips its block.
         final TSSnd o = ot == 0 ? new TSSRgn (q.getOId (), 0) : ot == 1 ? new TSSSrc (q.getOId (), 0) : null;
         if (o == null)
            TSUtil.Log.Err ("TSSndD09", "Tr_Worldsoundfile " + q.getInf (1), k);
         else
         {
            // Unlike .w objects, sound objects keep no raw text: every unhandled item is logged.
            for (; (k = nxt (b)) != null; b.skpFwd ())
               if (rdSnd (b, o, ot, k, vw))
                  TSUtil.Log.Err ("TSSndD09", o.getName (true) + " " + q.getInf (1) + " " + o.getUiD (0), k);
            c.add (o);
            max = Math.max (max, o.getUiD (0));
         }
         b.skpFwd (lv);
         e = b.getErr ();
      }
      fx.close ();
      if (e != null)     TSUtil.Log.Err ("TSUtl007", f.getPath (), e);
      q.chgSTab (c, max);
      setVw (q, vw);
   }

   /** one item of a .ws object; true if the object has no such item */
   private static boolean rdSnd (TSBuf b, TSSnd o, int ot, String k, ArrayList<Object> vw)
   {
      int bit;
      switch (k)
      {
         // Besides the UiD, setUiD receives 17 for regions and 29 for sources.
         case "uid":         o.setUiD ((int) b.getNV (), ot == 0 ? 17 : 29); return false;
         case "staticdetaillevel": o.setSL ((int) b.getNV ()); return false;
         case "filename":    o.chgNme (b.getVal (1)); bit = 19; break;
         case "staticflags": o.setStF (b.getHV (8)); bit = 20; break;
         // Position sets bit 21 on regions but bit 15 on sources.
         case "position":    o.setPos (new TSPos (b.getFV (), b.getFV (), b.getFV ())); bit = ot == 0 ? 21 : 15; break;
         case "qdirection":  o.setQDir (new TSQDir (b.getFV (), b.getFV (), b.getFV (), b.getFV ())); bit = 22; break;
         case "vdbid":
            final long v = b.getNV ();
            if (v < VDb0)
            {
               vw.add (o);
               vw.add ((int) v);
               return false;
            }
            o.clrView ((int) (v - VDb0));
            bit = 25;
            break;
         case "soundregionroty":
            if (ot != 0)   return true;
            o.setDta (0, b.skpVal ());
            bit = 1;
            break;
         case "soundregiontracktype":
            if (ot != 0)   return true;
            ((TSSRgn) o).chgType ((int) b.getNV ());
            bit = 2;
            break;
         case "tritemid":
            if (o.addTrI ((int) b.getNV (), (int) b.getNV ()) != 0)   return true;
            bit = 16;
            break;
         default:
            return true;
      }
      o.setMsk (bit);
      return false;
   }

   /** the next keyword of the block; null at its end */
   private static String nxt (TSBuf b)
   {
      final String k = b.getKE (true);
      // A null or empty keyword both end the block, so callers only test for null.
      return (k == null || k.length () == 0) ? null : k;
   }

   /*****    .w and .ws objects alike    *****************************/

   private static int ctl (TSWrld o, int n)
   {
      // Any TSWrld that is not a TSUiD is cast to TSSnd in these three helpers.
      return o instanceof TSUiD ? ((TSUiD) o).getCtl (n) : ((TSSnd) o).getCtl (n);
   }

   private static int uid (TSWrld o)
   {
      return o instanceof TSUiD ? ((TSUiD) o).getUiD (0) : ((TSSnd) o).getUiD (0);
   }

   private static String crd (TSWrld o, int i, int j, boolean chk, boolean ti)
   {
      // Sound objects receive 2 in place of the ti flag.
      return o instanceof TSUiD ? ((TSUiD) o).crDef (i, j, chk, ti) : ((TSSnd) o).crDef (i, j, chk, 2);
   }

   /*****    check    ************************************************/

   static void check ()
   {
      final TSRoute r = TSUtil.Rte;
      // ti records whether getTrI(0, 0) gives anything; it is passed on to crDef.
      final boolean ti = r.getTrI (0, 0) != null;
      if (r.getQDf (false) == null)   return;
      // Vectors are linked once for the whole route, before any quad is checked.
      lnkVec (r);
      for (TSQuad q : r.getQDf (false))
      {
         for (TSUiD o = q.getUid (true); o != null; o = q.getUid (false))   chkObj (r, q, o, ti);
         for (TSSnd o = q.getSnd (true); o != null; o = q.getSnd (false))   chkObj (r, q, o, ti);
         final TSView v = q.chgView (null);
         final ArrayList<String> m = new ArrayList<String> ();
         // clrView puts its messages in m and reports whether the tree is kept. A kept tree is
         // renumbered from 0 and its count stored; otherwise the count becomes 0.
         final boolean k = v != null && v.clrView (m);
         for (String s : m)   TSUtil.Log.Err ("TSUtW001", "ViewDbSphere " + q.getInf (1), s);
         if (k)   v.renID (0);
         q.chg$View (k ? v.count () : 0);
      }
   }

   /** the vectors of the track and road database to the track objects with their UiD */
   private static void lnkVec (TSRoute r)
   {
      TSVector v;
      for (int db = 0; db < 2; db++)
         if (r.getTrN (db, 0) != null)
            for (TSTrNde n : r.getTrN (db, 0))
               for (int i = 0; n != null && (v = n.chgNde (i, null)) != null; i++)
               {
                  // The vector takes the first non-control object in its quad whose UiD matches,
                  // through chkId.
                  final TSQuad q = v.fndWrld (r.getQDf (false), false);
                  TSUiD u = null;
                  for (TSUiD o = q == null ? null : q.getUid (true); o != null && u == null; o = q.getUid (false))
                     if (!o.isCtl () && o.getUiD (0) == v.getUid ())   u = o.chkId (v.getUid (), 0, 1);
                  final String c = "TrackNode " + n.getNr (true) + " UiD " + v.getId (false);
                  // A missing object is logged only when the quad was found; a vector outside
                  // every loaded quad is passed over.
                  if (u == null)
                  {
                     if (q != null)   TSUtil.Log.Err ("TSUtW005", c);
                     continue;
                  }
                  v.chgUid (u);
                  // When getSh is non-negative, the shape is checked against int 0, which holds
                  // the sectionidx stored by rdItm.
                  if (v.getSh (true) >= 0 && v.chkSh (u.getInt (0)) != null)
                     TSUtil.Log.Err ("TSUtW001", c, v.chkSh (u.getInt (0)));
               }
   }

   private static void chkObj (TSRoute r, TSQuad q, TSWrld o, boolean ti)
   {
      final String c = (o instanceof TSUiD ? ((TSUiD) o).getName (true) : ((TSSnd) o).getName (true))
                       + " " + q.getInf (1) + " " + uid (o);
      // req is the mask of required items. has is the read mask, with bit 31 added when bit 22 or
      // bit 23 is set (0xC00000), so either qdirection or matrix3x3 satisfies bit 31.
      final int req = ctl (o, 0), has = o.getMsk (-1) | (o.getMsk (0xC00000) != 0 ? 0x80000000 : 0);
      // k counts the set bits of req, so getItem(k) names the required item. For req = 0b1010,
      // bits 1 and 3 are checked as items 0 and 1.
      for (int i = 0, k = -1; i < 32; i++)
      {
         if ((req >>> i & 1) == 0)   continue;
         k++;
         if ((has >>> i & 1) == 0)
            TSUtil.Log.Err ("TSUtW002", c, o instanceof TSUiD ? ((TSUiD) o).getItem (k) : ((TSSnd) o).getItem (k));
      }
      // For each bit in ctl(o, 2), setDef may supply a value. A non-null text means it did: the
      // bit is marked and a line goes to Log rather than Err.
      final int add = ctl (o, 2);
      for (int i = 0; i < 32; i++)
         if ((add >>> i & 1) != 0)
         {
            final String s = o.setDef (i, uid (o));
            if (s == null)   continue;
            o.setMsk (i);
            TSUtil.Log.Log ("TSUtW003", c, s);
         }
      if (!(o instanceof TSSignal))                // signals: TSUtilG
         for (int db = 0; db < 2; db++)
            for (int i = 0; i < o.get$TrI (db); i++)
            {
               final TSTrItm t = r.fndTrI (db, o.chgTrI (db, i, null));
               if (t == null)   continue;          // reported by crDef below
               // An item of the wrong type is logged and not linked. Otherwise the item is given a
               // reference to the object and its count is raised.
               if (o.chkTrItmT (t.getTyp ()))
               {
                  TSUtil.Log.Err ("TSUtW004", c, "" + t.getNr (true), TSTrItm.getName (t.getTyp ()));
                  continue;
               }
               t.chgRef (o);
               t.incCnt (1);
            }
      if (o instanceof TSUiD)
      {
         final String e = ((TSUiD) o).chkRCnt (((TSUiD) o).chgShR (null));
         if (e != null)   TSUtil.Log.Err ("TSUtW001", c, e);
      }
      for (int db = 0; o instanceof TSLevelCr && db < 2; db++)   // a list with items, not as many as declared
         if (((TSLevelCr) o).chkItS (db) > 0)
            TSUtil.Log.Err ("TSUtW006", c, "" + ((TSLevelCr) o).chkItS (-1), "" + db, "" + ((TSLevelCr) o).chkItS (db));
      if (o instanceof TSTrkObj)   ((TSTrkObj) o).fndWrld (r.getQDf (false));
      // For each of up to five sections, curves pass getAng and getLR and other sections pass
      // getLR and 0. A valid section is replaced by the route's entry from chgScT.
      if (o instanceof TSDynTrk)
         for (int i = 0; i < 5; i++)
         {
            final TSScL s = ((TSDynTrk) o).chgScR (i, false, null);
            if (s == null)   continue;
            final String e = r.chkScT (s.getNr (true), s.isCurve () ? s.getAng () : s.getLR (), s.isCurve () ? s.getLR () : 0);
            if (e != null)   TSUtil.Log.Err ("TSUtW001", c, e);
            else             ((TSDynTrk) o).chgScR (i, false, r.chgScT (s.getNr (true), null));
         }
      if (o instanceof TSSRgn)
      {
         // chgType(-1) reads the stored type; when the route has that type, it is linked to the
         // region and counted.
         final TStType t = r.chgType (((TSSRgn) o).chgType (-1), null);
         if (t != null)
         {
            ((TSSRgn) o).chgTRef (t);
            t.incCnt (1);
         }
      }
      String s;
      // Every item bit from 1 to 30 is run through crd with checking on. Texts starting with a tab
      // are not errors, and bit 28 of signals is left to TSUtilG.
      for (int i = 1; i < 31; i++)
         if (o.getMsk (1 << i) != 0 && !(i == 28 && o instanceof TSSignal))
            for (int j = 0; (s = crd (o, i, j, true, ti)) != null; j++)
               if (!s.startsWith ("\t"))   TSUtil.Log.Err ("TSUtW001", c, s);
   }

   /*****    write    ************************************************/

   static void write ()
   {
      final TSRoute r = TSUtil.Rte;
      final boolean ti = r.getTrI (0, 0) != null;
      if (r.getQDf (false) == null)   return;
      final ArrayList<String> l = new ArrayList<String> (), m = new ArrayList<String> ();
      for (TSQuad q : r.getQDf (false))
      {
         // A quad without getInf(3) is not written. Its sound file is written only when getInf(5)
         // is also set.
         if (q.getInf (3) == null)   continue;
         l.clear ();
         m.clear ();
         l.add ("");
         l.add ("Tr_Worldfile (");
         // Control objects are collected in m and written after all other objects, just before
         // VDbIdCount.
         for (TSUiD o = q.getUid (true); o != null; o = q.getUid (false))
            if (o.isCtl ())   m.add (o.crDef (0, false));
            else
            {
               l.add ("\t" + o.getName (false) + " (");
               l.add ("\t\tUiD ( " + o.getUiD (2) + " )");
               wrO (l, o, ti);
            }
         l.addAll (m);
         l.add ("\tVDbIdCount ( " + q.chg$View (-1) + " )");
         // The view tree is written only for a positive count, and check sets the count to 0 when
         // clrView drops the tree.
         if (q.chg$View (-1) > 0)   wrV (l, q.chgView (null), "\t");
         l.add (")");
         // The same getFile(40, name) is given both to the writer and to wrFle.
         TSUtil.wrFle (new TSFileW (r.getFile (40, q.getInf (3))), r.getFile (40, q.getInf (3)), l);
         if (q.getInf (5) == null)   continue;
         l.clear ();
         l.add ("");
         l.add ("Tr_Worldsoundfile (");
         // Unlike world objects, no UiD line is added here for sound objects.
         for (TSSnd o = q.getSnd (true); o != null; o = q.getSnd (false))
         {
            l.add ("\t" + o.getName (false) + " (");
            wrO (l, o, ti);
         }
         l.add (")");
         TSUtil.wrFle (new TSFileX ("ws", r.getFile (40, q.getInf (5))), r.getFile (40, q.getInf (5)), l);
      }
   }

   /** the items of an object, in item order, and its closing bracket */
   private static void wrO (ArrayList<String> l, TSWrld o, boolean ti)
   {
      String s;
      // Items are written in bit order from 1 to 30, each bit giving lines until crd returns null.
      // An object with bits 19 and 21 gets its filename lines before its position lines.
      for (int i = 1; i < 31; i++)
         if (o.getMsk (1 << i) != 0)
            for (int j = 0; (s = crd (o, i, j, false, ti)) != null; j++)   l.add (s);
      // Raw lines come after the masked items and before the closing bracket.
      l.addAll (Raw.getOrDefault (o, new ArrayList<String> ()));
      l.add ("\t)");
   }

   private static void wrV (ArrayList<String> l, TSView v, String t)
   {
      l.add (t + "ViewDbSphere (");
      l.addAll (Arrays.asList (v.crDef (t + "\t")));
      // Each level adds one tab, and children follow their sphere's own lines, so the tree is
      // written depth first. getIt may return null.
      for (Iterator<TSView> i = v.getIt (); i != null && i.hasNext (); )   wrV (l, i.next (), t + "\t");
      l.add (t + ")");
   }

} /*class TSUtilW*/
