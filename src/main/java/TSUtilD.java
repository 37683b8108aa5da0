/*
 * Loads the two terrain index files into the route's tile sets, then binds each level-0 index tile
 * to every world tile it covers. World tiles left unbound get a new size-1 tile when their .t file
 * exists, and are reported otherwise. check flags index tiles whose .t file is missing. write can
 * create those tiles at a given elevation and shift them by an offset. It then writes each
 * non-empty index through a quad tree and copies the tile and terrain texture files. check and
 * write work on the sets that load fills.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/*
*******************************************************************************
 *   - TSUtil's part for the terrain tiles and td_idx.dat
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
 *   - td_idx.dat / lo_td_idx.dat:  terrain_desc ( terrain_desc_size ( ql )
 *       terrain_desc_tiles ( TdFile ( x/512 z/512 ) Tile ( x z ) ... ) )
*******************************************************************************
*/

class TSUtilD
{
   /*****    load    *************************************************/

   static void load ()
   {
      final TSRoute r = TSUtil.Rte;
      // Level 0 and level 1 are each prepared with getTle (lo, true) before being filled from
      // their own index file.
      for (int lo = 0; lo < 2; lo++)
      {
         r.getTle (lo, true);
         rdIdx (r, lo);
      }
      // A tile whose getLen (1) is 2 at corner (10, 20) looks up world tiles (10,20), (10,21),
      // (11,20) and (11,21). A world tile already bound keeps its first tile.
      for (TSTile t : r.getTle (0, false))          // index tiles to their world tiles
         for (int x = 0; x < t.getLen (1); x++)
            for (int z = 0; z < t.getLen (1); z++)
            {
               final TSQuad q = r.fndWrld (t.getK (true) + x, t.getK (false) + z);
               if (q != null && q.chgTle (null) == null)   bind (r, t, q);
            }
      // World tiles still without a tile get a new one only if their .t file, named from getInf
      // (6), lies in folder 18.
      for (TSQuad q : r.getQDf (false))
      {
         if (q.chgTle (null) != null)     continue;
         if (r.getFile (18) != null && new File (r.getFile (18), q.getInf (6) + ".t").isFile ())
            bind (r, crTle (q), q);
         else
            TSUtil.Log.Err ("TSUtD001", q.getInf (0), q.getInf (2));
      }
      // An index tile that matched no world tile is reported but stays in the set.
      for (TSTile t : r.getTle (0, false))
         if (t.chgQDf (null) == null)   TSUtil.Log.Err ("TSUtD002", t.getId (true), t.getNme (2));
      if (TSUtil.Dbg > 0)
         for (int i = 10; i < 12; i++)
            for (Iterator<?> it = r.getIt (i); it.hasNext (); )
               System.out.println (((TSTile) it.next ()).toStr ());
   }

   /**
    * A missing index file is skipped without a message. ql starts at 1 and applies to every Tile
    * entry read after terrain_desc_size.
    */
   private static void rdIdx (TSRoute r, int lo)
   {
      final File f = r.getFile (4 + lo);
      if (f == null || !f.isFile ())   return;
      final TSFileX fx = new TSFileX (lo == 0 ? "td" : "tdl", f);
      String e = fx.open (false);
      final TSBuf b = new TSBuf (fx);
      int ql = 1;
      String k;
      while (e == null && (k = b.getKE (true)) != null)
      {
         switch (k)
         {
            case "terrain_desc":
            case "terrain_desc_tiles":
               // continue bypasses skpFwd, so the reader enters the block instead of jumping over
               // it.
               continue;                         // into the block
            case "terrain_desc_size":
               ql = (int) b.getNV ();
               break;
            case "tile":
               final int x = (int) b.getNV (), z = (int) b.getNV ();
               r.getTle (lo, false).add (new TSTile (x, z, ql, lo > 0, TSTile.getTNme (x, z, ql), null));
               break;
            case "":
            case "tdfile":
               break;
            default:
               TSUtil.Log.Err ("TSUtD005", f.getName (), k);
         }
         // Moves past the rest of the entry. A buffer error ends the loop and is logged after
         // close.
         b.skpFwd ();
         e = b.getErr ();
      }
      fx.close ();
      if (e != null)   TSUtil.Log.Err ("TSUtl007", f.getPath (), e);
   }

   /** a new tile of one world tile q */
   private static TSTile crTle (TSQuad q)
   {
      // getInf (0) holds the coordinates separated by a space. For example, "3 -5" gives x = 3 and
      // z = -5.
      final String[] p = q.getInf (0).split (" ");
      final int x = Integer.parseInt (p[0]), z = Integer.parseInt (p[1]);
      return new TSTile (x, z, 1, false, TSTile.getTNme (x, z, 1), null);
   }

   private static void bind (TSRoute r, TSTile t, TSQuad q)
   {
      // The set is a TreeSet, so re-adding a tile that is already there leaves the set unchanged.
      r.getTle (0, false).add (t);
      // Links the tile and the world tile to each other, in both directions.
      q.chgQDf (t.chgQDf (q));
      q.chgTle (t);
   }

   /** each index tile whose .t is missing: reported and marked for Tiles */
   static void check ()
   {
      // When folder 18 is null, every index tile is flagged and reported.
      final File d = TSUtil.Rte.getFile (18);
      for (TSTile t : TSUtil.Rte.getTle (0, false))
         if (d == null || !new File (d, t.getNme (2)).isFile ())
         {
            t.chgFlag (1);
            TSUtil.Log.Err ("TSUtD007", t.getId (true), t.getNme (2));
         }
   }

   /*****    write: Tiles option, td_idx.dat, tiles    ****************/

   /** the .t f of the shifted tile t written to dd under its new name, its raw files named under it */
   private static void mvTle (File f, File dd, TSTile t)
   {
      // The copy is written to dd under getNme (3). Every buffer value has getNme (0) replaced by
      // getNme (1), so references to raw files follow the new name.
      final File d = new File (dd, t.getNme (3));
      final TSFileT i = new TSFileT (f), o = new TSFileT (d);
      String e = i.open (false, true);
      if (e == null)     e = o.open (true, true);
      TSUtil.cpyMod (i, o, d, e, "buffer", b -> b.getVal (11).replace (t.getNme (0), t.getNme (1)));
   }

   static void write ()
   {
      final TSRoute r = TSUtil.Rte;
      // A NaN elevation skips all tile creation. A dx of Integer.MIN_VALUE means no shift is
      // requested.
      final double elv = TSUtil.Opt.getFlt (4, 1);
      final int dx = TSUtil.Opt.getInt (3, 0), dz = TSUtil.Opt.getInt (3, 1);
      if (!Double.isNaN (elv))
      {
         for (TSTile t : r.getTle (0, false))
            if (t.chgFlag (0))                    // index tile without .t, kept on its world tile
            {
               final String e = t.crTle (r.getFile (48), elv);
               if (e != null)   TSUtil.Log.Err ("TSUtD003", t.getNme (3), e);
               else             TSUtil.Log.Msg ("TSUtD004", t.getNme (3), t.getId (true));
            }
         // The new tile is bound to its world tile only when creating its .t file succeeded.
         for (TSQuad q : r.getQDf (false))
            if (q.chgTle (null) == null)
            {
               final TSTile t = crTle (q);
               if (dx != Integer.MIN_VALUE)   t.shft (dx, dz);
               final String e = t.crTle (r.getFile (48), elv);
               if (e != null)   TSUtil.Log.Err ("TSUtD003", t.getNme (3), e);
               else
               {
                  bind (r, t, q);
                  TSUtil.Log.Msg ("TSUtD004", t.getNme (3), q.getInf (0));
               }
            }
         // crQuad yields new world tiles until it returns null. Each one is bound, added, shifted
         // if requested, and given a world file holding only an empty Tr_Worldfile block.
         for (TSTile t : r.getTle (0, false))
            for (TSQuad q; (q = t.crQuad ()) != null; )
            {
               q.chgTle (t);
               r.getQDf (false).add (q);
               if (dx != Integer.MIN_VALUE)   q.shft (dx, dz);
               final File f = r.getFile (40, q.getInf (3));
               final TSFileW fw = new TSFileW (f);
               String e = fw.open (true, 0);
               if (e == null)   e = fw.putData ("\r\nTr_Worldfile (\r\n)");
               final String c = fw.close ();
               // A close error is reported only when no earlier error occurred.
               if (e == null)   e = c;
               if (e != null)   TSUtil.Log.Err ("TSUtl008", f.getPath (), e);
               else             TSUtil.Log.Msg ("TSUtD006", f.getPath (), t.getNme (2));
            }
      }
      for (int lo = 0; lo < 2; lo++)
      {
         final TreeSet<TSTile> s = r.getTle (lo, false);
         if (s.isEmpty ())   continue;
         wrIdx (r, lo, s);
         final File sd = r.getFile (18 + lo), dd = r.getFile (48 + lo);
         // Name indices 2, 4, … 14 are copied from sd to dd under the next odd index. When
         // shifting, the .t (index 2) goes through mvTle instead. A null sd copies nothing.
         for (TSTile t : s)
            for (int i = 2; i < 16 && sd != null; i += 2)
            {
               final File f = new File (sd, t.getNme (i));
               if (!f.isFile ())   continue;
               if (i == 2 && dx != Integer.MIN_VALUE)
               {
                  mvTle (f, dd, t);
                  continue;
               }
               try
               {
                  Files.copy (f.toPath (), new File (dd, t.getNme (i + 1)).toPath (), StandardCopyOption.REPLACE_EXISTING);
               }
               catch (Exception x)
               {
                  TSUtil.Log.Err ("TSCpyC14", f.getPath (), x.toString ());
               }
            }
      }
      // Every file of folder 20 goes into the copy set for folder 50. Each name the copy returns
      // is logged as an error.
      final File tx = r.getFile (20);
      if (tx == null)   return;
      final TSCopySet cs = new TSCopySet (tx);
      for (String n : tx.list ())   cs.add (n);
      for (Iterator<String> m = cs.cpyFle (r.getFile (50), null, new ArrayList<String> ()); m.hasNext (); )
         TSUtil.Log.Err ("TSUtG001", "Terrtex", m.next ());
   }

   /** the index through the TSTileC quad tree: a 512 block is one TdFile, its tiles follow */
   private static void wrIdx (TSRoute r, int lo, TreeSet<TSTile> s)
   {
      // The root covers −16384…16384 on both axes. ql comes from the first tile, so all tiles of a
      // level are placed at that size.
      final TSTileC rt = new TSTileC (-16384, -16384, 32768);
      final int ql = s.first ().getLen (1);
      for (TSTile t : s)
      {
         TSTileC c = rt;
         for (int x = -16384, z = -16384, l = 32768; c.chkQl (ql); )
         {
            l /= 2;
            // Bit 0 selects the east half and bit 1 the north half. For example, a tile at x =
            // 100, z = −200 first gets l = 16384 and i = 1, moving x to 0 while z stays at −16384.
            final int i = (t.getK (true) >= x + l ? 1 : 0) + (t.getK (false) >= z + l ? 2 : 0);
            x += (i & 1) * l;
            z += (i >> 1) * l;
            TSTileC h = c.chgChld (i, null);
            // Inner nodes are created while l > ql; at size ql the tile's own leaf is attached.
            if (h == null)   c.chgChld (i, h = l > ql ? new TSTileC (x, z, l) : t.crTleC ());
            c = h;
         }
      }
      final ArrayList<String> o = new ArrayList<String> ();
      o.add ("");
      o.add ("terrain_desc (");
      o.add ("\tterrain_desc_size ( " + ql + " )");
      o.add ("\tterrain_desc_tiles (");
      wrTC (rt, 32768, o);
      o.add ("\t)");
      o.add (")");
      TSUtil.wrFle (new TSFileX (lo == 0 ? "td" : "tdl", r.getFile (34 + lo)), r.getFile (34 + lo), o);
   }

   private static void wrTC (TSTileC c, int l, ArrayList<String> o)
   {
      if (c.isLeaf ())
      {
         o.add ("\t\tTile " + c.getId (1));
         return;
      }
      // Each 512 node writes its TdFile line before the Tile lines of its children, which are
      // visited in quadrant order 0 to 3.
      if (l == 512)   o.add (c.getId (-2));
      for (int i = 0; i < 4; i++)
         if (c.chgChld (i, null) != null)   wrTC (c.chgChld (i, null), l / 2, o);
   }

} /*class TSUtilD*/
