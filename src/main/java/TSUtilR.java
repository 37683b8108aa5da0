/*
 * Reads the object catalogue into per-class lists in TSUtil.Rte. It then gathers each shape that
 * those definitions and the world objects name, and each image those shapes and objects use.
 * Finally it writes the catalogue back out and copies the gathered files. load must run before
 * check, since check walks the lists load fills; check rebuilds the shared name sets Shp and Tex
 * that write then uses to choose which shape and texture files to copy. Problems go to TSUtil.Log
 * and processing goes on.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/*
*******************************************************************************
 *   - TSUtil's part for the object catalogue (.ref, TSObjL.dat) and the files copied along
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
*******************************************************************************
*/

class TSUtilR
{
   /** .ref keywords by their TSObjDef bit; values of Shadow, Align, PickupType by bit - 16 */
   private static final String[] RefK = {"class", "description", "filename", "shadow", "align", "", "",
      "pickuptype", "storematrix", "nodirlight", "tunnelentrance", "animshape"};
   /**
    * Each value group is scanned from a start index until a null or the array end: shadow from 0
    * (five values), align from 8 (one), pickuptype from 12 (three). A match at index j sets bit 16
    * + j, so shadow "rect" sets bit 18.
    */
   private static final String[] RefV = {"none", "round", "rect", "treeline", "dynamic", null, null, null,
      "none", null, null, null, "_fuel_diesel_", "_fuel_water_", "_fuel_coal_"};

   /** shapes the catalogue lists and the world objects use, textures their images and the objects name */
   static TSNameSet Shp, Tex;

   /**
    * Each top-level keyword opens one entry, and entries are counted from 0, so an entry without
    * FileName gets the key "#n". Reading stops at a read error, at the end or at a closing
    * bracket.
    */
   static void load ()
   {
      final File f = TSUtil.Rte.getFile (30);
      if (f == null || !f.isFile ())   return;
      final TSFileX fx = new TSFileX ("ref", f);
      String e = fx.open (false), k;
      final TSBuf b = new TSBuf (fx);
      for (int n = 0; e == null && (k = b.getKE (true)) != null && k.length () > 0; n++)
      {
         // A negative type is logged, and the entry's inner keywords are then skipped, not read.
         final int ot = TSUiD.setOT (k);
         int m = 0;
         String cl = "", sha = "#" + n, dsc = null, s;
         if (ot < 0)      TSUtil.Log.Err ("TSUtR002", f.getPath (), k);
         while (ot >= 0 && (s = b.getKE (true)) != null && s.length () > 0)
         {
            final int i = Arrays.asList (RefK).indexOf (s);
            if (i < 0)    TSUtil.Log.Err ("TSUtR002", f.getPath (), s);
            // Known keywords set the bit of their RefK index, e.g. "filename" sets bit 2, which
            // the FileName test below reads.
            m = TSOpts.setMsk (i, m);
            if (i == 0)   cl = TSUtilA.str (b);
            if (i == 1)   dsc = TSUtilA.str (b);
            if (i == 2)   sha = b.getVal (1);
            if (i == 3 || i == 4 || i == 7)
            {
               final String v = b.getVal (2);
               // An unmatched value sets no bit.
               for (int j = i == 3 ? 0 : i == 4 ? 8 : 12; j < RefV.length && RefV[j] != null; j++)
                  if (RefV[j].equals (v))   m = TSOpts.setMsk (16 + j, m);
            }
            b.skpFwd ();
         }
         // no FileName: bit 31 with a placeholder shape, so the entry has a key and writes no FileName
         if (!TSOpts.chkMsk (2, m))   m = TSOpts.setMsk (31, TSOpts.setMsk (2, m));
         // A definition goes into the list for its class; if that list's add returns false, the
         // shape key and class are logged.
         if (ot >= 0 && !TSUtil.Rte.addList (cl).add (new TSObjDef (m, ot, sha, dsc)))
            TSUtil.Log.Err ("TSUtR003", f.getPath (), sha, cl);
         b.skpFwd ();
         // Takes up any error from the inner reads so the outer loop stops.
         e = b.getErr ();
      }
      if (e == null)   e = b.getErr ();
      fx.close ();
      if (e != null)   TSUtil.Log.Err ("TSUtl007", f.getPath (), e);
      for (Iterator<?> i = TSUtil.Rte.getIt (25); TSUtil.Dbg > 0 && i.hasNext ();)
         System.out.println (((TSObjLst) i.next ()).toStr ());
   }

   /**
    * Shape and texture folders are indexed by lower-case name, so a file found in several folders
    * resolves to the first. A shape is read, and an image checked, only when Shp or Tex accepts
    * its name.
    */
   static void check ()
   {
      final TSRoute r = TSUtil.Rte;
      final TSNameSet s = lst (r.getFile (15), r.getFile (31, "Shapes"), r.getFile (-2)),
                      t = lst (r.getFile (17), r.getFile (31, "Textures"), r.getFile (-3));
      Shp = new TSNameSet ();
      Tex = new TSNameSet ();
      for (Iterator<?> i = TSUtil.Rte.getIt (25); i.hasNext ();)
      {
         final TSObjLst l = (TSObjLst) i.next ();
         for (Iterator<TSObjDef> j = l.getIt (); j != null && j.hasNext ();)
         {
            final TSObjDef d = j.next ();
            // When refers(s) holds, the definition is logged and its shape is not read.
            if (d.getName () != null && d.refers (s))
               TSUtil.Log.Err ("TSUtR001", TSUtil.Rte.getFile (30).getPath (), d.getName (), l.getName ());
            else if (d.getName () != null && Shp.add (d.getName ()))
               rdShp (new File (s.get (d.getName ().toLowerCase ())), t);
         }
      }
      for (TSQuad q : TSUtil.Rte.getQDf (false))
         for (TSUiD u = q.getUid (true); u != null; u = q.getUid (false))
         {
            // A FileName line among the object's raw lines replaces its own name, and the last
            // such line wins.
            String n = u.chgNme (null);
            for (String x : TSUtilW.Raw.getOrDefault (u, new ArrayList<String> ()))   // Platform, Gantry, Pickup
            {
               final TSBuf b = new TSBuf (x);
               if ("filename".equals (b.getKE (true)))   n = b.getVal (1);
            }
            if (u instanceof TSForest || u instanceof TSTransf)   chkTex (n, q.getInf (2), t);
            if (u instanceof TSSpeed)    chkTex (((TSSpeed) u).chgTNme (null), q.getInf (2), t);
            // Only names ending ".s" in any case go on; one found in no shape folder is logged
            // with the quad's info.
            if (n == null || !n.toLowerCase ().endsWith (".s") || !Shp.add (n))   continue;
            if (s.get (n.toLowerCase ()) == null)   TSUtil.Log.Err ("TSUtR004", n, q.getInf (2));
            else   rdShp (new File (s.get (n.toLowerCase ())), t);
         }
   }

   /**
    * The route's folders (1) are copied before the source route's (31). For shapes, both name and
    * name + "d" are copied. Folder 16 is copied whole.
    */
   static void write ()
   {
      wrRef (TSUtil.Rte.getFile (60));
      wrRef (TSUtil.Rte.getFile (99));
      final TSNameSet d = new TSNameSet ();
      for (int i = 23; i < 30; i++)   d.add (TSUtil.Rte.getFile (i).getName ());
      for (int r : new int[] {1, 31})                  // the route's files first, then the source route's
      {
         cpy (TSUtil.Rte.getFile (r, "Shapes"), 45, Shp, null);
         cpy (TSUtil.Rte.getFile (r, "Shapes"), 45, Shp, "d");
         cpy (TSUtil.Rte.getFile (r, "Textures"), 47, Tex, null);
      }
      cpy (TSUtil.Rte.getFile (16), 46, lst (TSUtil.Rte.getFile (16)), null);
      cpy (TSUtil.Rte.getFile (1), 2, d, null);
   }

   /** the files of the folders dirs, lower-case name to path, the first folder wins */
   private static TSNameSet lst (File... dirs)
   {
      // Null or non-directory folders are skipped; putIfAbsent keeps the first folder's path for a
      // name.
      final TSNameSet ns = new TSNameSet ();
      for (File i : dirs)
         if (i != null && i.isDirectory ())
            for (File f : i.listFiles ())
               ns.putIfAbsent (f.getName ().toLowerCase (), f.getPath ());
      return ns;
   }

   /** the images a shape names, each checked once through TSTexture */
   private static void rdShp (File f, TSNameSet t)
   {
      // "shape" and "images" are entered rather than skipped, so their nested entries are visited,
      // "images" first consuming its count. Each "image" is checked under this shape's file name.
      final TSFileS fs = new TSFileS (f);
      String e = fs.open (false, 0), k;
      final TSBuf b = new TSBuf (fs);
      while (e == null && (k = b.getKE (true)) != null)
      {
         if (k.equals ("images"))   b.getNV ();
         if (k.equals ("image"))    chkTex (b.getVal (1), f.getName (), t);
         if (!k.equals ("shape") && !k.equals ("images"))   b.skpFwd ();
         e = b.getErr ();
      }
      fs.close ();
      if (e != null)   TSUtil.Log.Err ("TSUtl007", f.getPath (), e);
   }

   private static void chkTex (String n, String shp, TSNameSet t)
   {
      // A name seen before returns at once, whether its check passed or failed.
      if (!Tex.add (n))   return;
      final String p = t.get (n.toLowerCase ());
      // A name missing from the texture folders is tried as Textures/<name> under route folder 1.
      final TSTexture x = new TSTexture (p == null ? new File (TSUtil.Rte.getFile (1), "Textures/" + n) : new File (p),
         TSTexture.IN);
      String e = x.getErr ();
      // The error comes from opening or from read returning null; close runs either way.
      if (e == null && x.read () == null)   e = x.getErr ();
      x.close ();
      if (e != null)   TSUtil.Log.Err ("TSUtR005", n, shp, e);
   }

   private static void wrRef (File f)
   {
      final ArrayList<String> l = new ArrayList<String> ();
      // With the leading empty line, a size below 2 means no definition gave a line, so no file is
      // written.
      l.add ("");
      for (Iterator<?> i = TSUtil.Rte.getIt (25); i.hasNext ();)
         for (Iterator<TSObjDef> j = ((TSObjLst) i.next ()).getIt (); j != null && j.hasNext ();)
            j.next ().crDef (l);
      if (l.size () < 2)   return;
      TSUtil.wrFle (new TSFileX ("ref", f), f, l);
   }

   /** the files of ns in the folder i, name + sfx, copied to getFile(o) unless there already */
   private static void cpy (File i, int o, TSNameSet ns, String sfx)
   {
      // Each name cpyFle hands back is logged as TSUtR006.
      if (i == null || !i.isDirectory () || ns.isEmpty ())   return;
      final TSCopySet c = new TSCopySet (i);
      c.putAll (ns);
      for (Iterator<String> it = c.cpyFle (TSUtil.Rte.getFile (o), sfx, new ArrayList<String> ()); it.hasNext ();)
         TSUtil.Log.Err ("TSUtR006", it.next ());
   }

} /*class TSUtilR*/
