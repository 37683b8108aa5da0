/*
 * Runs TSUtil with Source ( dir ) so that a second route is merged into Demo: Demo2 itself, Demo
 * merged into itself, or a Demo2 changed on disk first. Output goes to a route folder inside a
 * copy that holds only global and Trains, or inside a full copy. The written files are then
 * searched for renumbered ids, shared records, renamed names and copied files. readBack runs the
 * merged system once more as a check and fails on unexpected findings. sectionMap drives
 * TSUtilM.map and TSScC directly on hand-built sections and shapes.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Source ( dir ): a second route merged into the route; numbers, deduplication, renames, section mapping. */
public class TSUtilMergeTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder ();

   /** a copy of stubs/sim (or of its global and Trains only) */
   File sim (String n, boolean all) throws Exception
   {
      // Copying only global and Trains leaves the route folder empty, so it holds nothing but what
      // the merge writes.
      return all ? TSSim.sim (tmp.newFolder (n)) : TSSim.sim (tmp.newFolder (n), "global", "Trains");
   }

   /** the merged route in o/Routes/Demo read back: no finding but the known ones */
   void readBack (File o) throws Exception
   {
      // The destination "+" checks only; any line with "--->" fails unless it names DemoShed.s or
      // contains "terrain".
      for (String s : TSSim.run (tmp.newFile (), o, "+").split ("\n"))
         assertFalse (s, s.contains ("--->") && !s.contains ("DemoShed.s") && !s.contains ("terrain"));
   }

   /** the numbers after key in t; each once */
   static int once (String t, String key)
   {
      final HashSet<String> h = new HashSet<String> ();
      // Only digits that follow the key directly count; each number must be new to the set, so
      // "UiD ( 1 ) UiD ( 2 )" returns 2, and a second "UiD ( 1 )" fails with the message "UiD (
      // 1".
      final Matcher m = Pattern.compile (Pattern.quote (key) + "(-?\\d+)").matcher (t);
      while (m.find ())   assertTrue (key + m.group (1), h.add (m.group (1)));
      return h.size ();
   }

   @Test public void merge () throws Exception
   {
      final File o = sim ("o", false), d = new File (o, "Routes/Demo");
      // The source system is given as the relative path "stubs/sim", and Demo2 is merged into
      // Demo, written to d.
      final String l = TSSim.run (tmp.newFile (), "stubs/sim", d, "Source ( stubs/sim/Routes/Demo2 )");
      assertTrue (l, l.contains ("ScriptFile DemoSig.sigscr renamed to DemoSig$.sigscr") && !l.contains ("differs"));
      final String c = TSSim.read (new File (d, "World/w-006131+014814.w")),
                   s = TSSim.read (new File (d, "World/w-006131+014814.ws")),
                   t = TSSim.read (new File (d, "Demo.tdb")), g = TSSim.read (new File (d, "SigCfg.dat"));
      // The curve section 40001 and the item ids 8 and 9 come from Demo2 and are numbered after
      // Demo's own.
      assertTrue (c, c.contains ("SectionCurve ( 0 ) 40001 50 0") && c.contains ("SectionIdx ( 40001 )")
                  && c.contains ("\t\t\t\tTrItemId ( 0 8 )") && c.contains ("VDbIdCount ( 1 )"));
      assertTrue (s, s.contains ("SoundregionTrackType ( 0 )\r\n\t\tTrItemId ( 0 9 )"));
      // 14 distinct track node numbers and 10 distinct item ids show that the merged numbers do
      // not clash.
      assertEquals (14, once (t, "TrackNode ( "));
      assertEquals (10, once (t, "TrItemId ( "));
      assertTrue (t, t.contains ("TrItemRef ( 9 )\r\n\t\t\t\t\tTrItemRef ( 8 )") && t.contains ("TrPin ( 10 1 )")
                  && t.contains ("TrSignalType ( 00000000 0 0 DemoHome )\r\n\t\t\tTrSignalDirs ( 1\r\n\t\t\t\tTrSignalDir ( 10")
                  && t.contains ("40001 40001 -6131 14814 4 ") && t.contains ("TrItemId ( 9 )") && !t.contains ("TrItemSRData ( 0 1 "));
      assertTrue (TSSim.read (new File (d, "ttype.dat")).matches ("(?s).*TrackTypes \\( 2\r\n\tTrackType \\( \"Demo\" .*\"Demo2\" .*"));
      assertTrue (TSSim.read (new File (d, "tsection.dat")).contains ("40001 50 0 )\r\n)\r\nSectionIdx ( 2"));
      // Only one SignalType remains and the name Demo2Home is absent from SigCfg.dat, while the
      // renamed script copied with it contains SCRIPT Demo2Home.
      assertTrue (g, g.contains ("SignalTypes ( 1") && !g.contains ("Demo2Home") && g.contains ("LightsTab ( 2")
                  && g.contains ("ScriptFile ( DemoSig$.sigscr )"));
      // The script is read as bytes in the platform charset, not as UTF-16LE through TSSim.read.
      assertTrue (new String (Files.readAllBytes (new File (d, "DemoSig$.sigscr").toPath ())).contains ("SCRIPT Demo2Home"));
      readBack (o);
   }

   /** Demo into itself: every record equal, every object and number twice */
   @Test public void intoItself () throws Exception
   {
      final File o = sim ("o", false), d = new File (o, "Routes/Demo");
      TSSim.run (tmp.newFile (), "stubs/sim", d, "Source ( stubs/sim/Routes/Demo )");
      final String a = TSSim.read (new File (d, "World/w-006133+014814.w")), t = TSSim.read (new File (d, "Demo.tdb")),
                   g = TSSim.read (new File (d, "SigCfg.dat"));
      // Each object of tile -6133 appears twice, so 18 distinct UiDs are expected, and every
      // record such as a track type or script file stays single.
      assertEquals (18, once (a, "UiD ( "));
      assertEquals (4, once (TSSim.read (new File (d, "World/w-006132+014814.w")), "UiD ( "));
      assertEquals (4, once (TSSim.read (new File (d, "World/w-006133+014814.ws")), "UiD ( "));
      assertTrue (a, a.contains ("VDbIdCount ( 2 )") && a.contains ("PlatformData ( ffff0000 )\r\n\t\tTrItemId ( 0 9 )"));
      assertEquals (14, once (t, "TrackNode ( "));
      assertEquals (16, once (t, "TrItemId ( "));
      assertEquals (16, once (TSSim.read (new File (d, "Demo.tit")), "TrItemId ( "));
      assertTrue (t, t.contains ("PlatformTrItemData ( 00000000 10 )") && t.contains ("TrItemRef ( 15 )\r\n\t\t\t\t\tTrItemRef ( 8 )"));
      assertTrue (TSSim.read (new File (d, "ttype.dat")).contains ("TrackTypes ( 1"));
      assertTrue (TSSim.read (new File (d, "tsection.dat")).contains ("TrackPath ( 40001 1 40001 )"));
      assertTrue (g, g.contains ("SignalTypes ( 1") && g.contains ("LightTextures ( 1") && g.contains ("ScriptFiles (\r\n\t"
                  + "ScriptFile ( DemoSig.sigscr )\r\n)"));
      readBack (o);
   }

   /** Demo2 moved into tile A, records of other content: clashing names renamed, textures copied,
       a differing signal shape reported; objects after the tile's, its view merged into the tile's */
   @Test public void otherContent () throws Exception
   {
      final File s = sim ("s", true), d = new File (s, "Routes/Demo2"), o = new File (s, "o");
      Files.copy (new File (d, "Textures/DemoLTex.ace").toPath (), new File (d, "Textures/Demo2LTex.ace").toPath ());
      // The tile files are moved from -6131 to -6133 by name and by content, together with a
      // texture name, a light colour and the entry "Red" changed to "Rot"; the files without 6131
      // in their name are rewritten in place and are therefore not deleted.
      for (File f : new File[] {new File (d, "World/w-006131+014814.w"), new File (d, "World/w-006131+014814.ws"),
                                new File (d, "Demo2.tdb"), new File (d, "Demo2.tit"), new File (d, "sigcfg.dat")})
      {
         TSSim.write (new File (f.getParent (), f.getName ().replace ("6131", "6133")), TSSim.read (f)
            .replace ("-6131 ", "-6133 ").replace ("\"DemoLTex.ace\"", "\"Demo2LTex.ace\"")
            .replace ("colour ( 255 0 255 0 )", "colour ( 255 0 200 0 )")
            .replace ("Entry ( \"Red\"", "Entry ( \"Rot\"").replace ("Light ( 0 \"Red\"", "Light ( 0 \"Rot\""));
         if (f.getName ().contains ("6131"))   f.delete ();
      }
      final String l = TSSim.run (tmp.newFile (), s, o, "Source ( " + d + " )"), g = TSSim.read (new File (o, "SigCfg.dat")),
                   a = TSSim.read (new File (o, "World/w-006133+014814.w"));
      // Names that clash with other content get a trailing $, and a differing signal shape is only
      // reported.
      assertTrue (l, l.contains ("LightTex DemoLTex renamed to DemoLTex$") && l.contains ("LightsTabEntry Green renamed to Green$")
                  && l.contains ("SignalShape DemoSig.s differs"));
      assertTrue (g, g.contains ("LightTex ( \"DemoLTex$\"\t\"Demo2LTex.ace\"") && g.contains ("LightsTabEntry ( \"Green$\"")
                  && g.contains ("SignalType ( \"Demo2Home\"") && g.contains ("SignalLight ( 1 \"Green$\"")
                  && g.contains ("SignalShapes ( 1") && !g.contains ("Rot"));
      assertTrue (new File (o, "Textures/Demo2LTex.ace").isFile ());
      // The source objects are numbered after the tile's own objects, up to UiD 13.
      assertEquals (13, once (a, "UiD ( "));
      assertTrue (a, a.contains ("UiD ( 13 )\r\n\t\tTrackSections") && a.contains ("VDbIdCount ( 2 )")
                  && a.contains ("Radius ( 1100 )"));
      assertTrue (TSSim.read (new File (o, "Demo.tdb")).contains ("TrEndNode ( 0 )\r\n\t\t\tUiD ( -6133 14814 10 "));
   }

   /** an object merged in keeps a shape only the source has: copied with its .sd and texture */
   @Test public void sourceShape () throws Exception
   {
      final File s = sim ("s", true), d = new File (s, "Routes/Demo2"), h = new File (s, "Routes/Demo/Shapes/DemoHouse.s"),
                 o = new File (s, "o");
      // A new shape is made from DemoHouse.s with its texture name changed; h + "d" gives
      // DemoHouse.sd, which is copied as its .sd.
      TSSim.write (new File (d, "Shapes/Demo2Shed.s"), TSSim.read (h).replace ("DemoHouse.ace", "Demo2Shed.ace"));
      Files.copy (new File (h + "d").toPath (), new File (d, "Shapes/Demo2Shed.sd").toPath ());
      Files.copy (new File (s, "Routes/Demo/Textures/DemoHouse.ace").toPath (), new File (d, "Textures/Demo2Shed.ace").toPath ());
      // A Static object using the new shape is planted before Tr_Watermark.
      TSSim.rep (new File (d, "World/w-006131+014814.w"), "\tTr_Watermark", "\tStatic (\r\n\t\tUiD ( 5 )\r\n\t\tFileName ( Demo2Shed.s )"
         + "\r\n\t\tStaticFlags ( 00000000 )\r\n\t\tPosition ( 0 0 -300 )\r\n\t\tQDirection ( 0 0 0 1 )\r\n\t\tVDbId ( 0 )"
         + "\r\n\t\tStaticDetailLevel ( 0 )\r\n\t)\r\n\tTr_Watermark");
      final String l = TSSim.run (tmp.newFile (), s, o, "Source ( " + d + " )");
      // The log must not name Demo2Shed, which shows that the shape was found in the source and
      // copied rather than reported missing.
      assertFalse (l, l.contains ("Demo2Shed"));
      for (String n : new String[] {"Shapes/Demo2Shed.s", "Shapes/Demo2Shed.sd", "Textures/Demo2Shed.ace"})
         assertTrue (n, new File (o, n).isFile ());
   }

   /** a road database, tsection.dat and ttype.dat only the source has: written with the merged route */
   @Test public void sourceOnly () throws Exception
   {
      final File s = sim ("s", true), d = new File (s, "Routes/Demo2"), o = new File (s, "o");
      // With Demo's tsection.dat and ttype.dat removed, only the source supplies them.
      new File (s, "Routes/Demo/tsection.dat").delete ();
      new File (s, "Routes/Demo/ttype.dat").delete ();
      // h is the header of Demo2.tit before TrItemTable, and i holds the two road items.
      final String h = TSSim.read (new File (d, "Demo2.tit")).split ("TrItemTable")[0], i = "CarSpawnerItem ( TrItemId ( 0 ) "
         + "TrItemPData ( -190 -300 -6131 14814 ) )\r\nLevelCrItem ( TrItemId ( 1 ) TrItemPData ( -140 -300 -6131 14814 ) )\r\n";
      TSSim.write (new File (d, "Demo2.rit"), h + "TrItemTable ( 2\r\n" + i + ")\r\n");
      // For the database copy, PData becomes RData and a 0 is inserted before -300, so
      // "TrItemPData ( -190 -300 …" becomes "TrItemRData ( -190 0 -300 …".
      TSSim.write (new File (d, "Demo2.rdb"), h + "TrackDB ( TrackNodes ( 1\r\nTrackNode ( 1 TrVectorNode ( TrVectorSections ( 1 1 1 "
         + "-6131 14814 1 0 0 00 -6131 14814 -200 0 -340 0 1.5708 0 ) TrItemRefs ( 2 TrItemRef ( 0 ) TrItemRef ( 1 ) ) ) ) )\r\n"
         + "TrItemTable ( 2\r\n" + i.replace ("PData ( -1", "RData ( -1").replace (" -300", " 0 -300") + ") )\r\n");
      // The world objects refer to road items 0 and 1 through TrItemId ( 1 0 ) and ( 1 1 ).
      TSSim.rep (new File (d, "World/w-006131+014814.w"), "\tTr_Watermark", "\tCarSpawner ( UiD ( 5 ) TrItemId ( 1 0 ) "
         + "Position ( -190 0 -300 ) QDirection ( 0 0 0 1 ) VDbId ( 0 ) )\r\n\tLevelCr ( UiD ( 6 ) LevelCrData ( 00000000 1 ) "
         + "TrItemId ( 1 1 ) FileName ( DemoSig.s ) Position ( -140 0 -300 ) QDirection ( 0 0 0 1 ) VDbId ( 0 ) )\r\n\tTr_Watermark");
      TSSim.run (tmp.newFile (), s, o, "Source ( " + d + " )");
      final String r = TSSim.read (new File (o, "Demo.rdb")), w = TSSim.read (new File (o, "World/w-006131+014814.w"));
      assertTrue (r, r.contains ("TrItemRef ( 0 )\r\n\t\t\t\t\tTrItemRef ( 1 )") && r.contains ("CarSpawnerItem (\r\n\t\t\tTrItemId ( 0 )")
                  && r.contains ("LevelCrItem (\r\n\t\t\tTrItemId ( 1 )"));
      assertTrue (TSSim.read (new File (o, "Demo.rit")).contains ("LevelCrItem (\r\n\t\tTrItemId ( 1 )\r\n\t\tTrItemPData ( -140 "));
      assertTrue (w, w.contains ("TrItemId ( 1 0 )") && w.contains ("TrItemId ( 1 1 )"));
      assertTrue (TSSim.read (new File (o, "tsection.dat")).contains ("TrackPath ( 40000 1 40000 )"));
      assertTrue (TSSim.read (new File (o, "ttype.dat")).contains ("\"Demo2\""));
   }

   /**
    * A shape numbered n with file name f is built with a single section index whose sections are
    * p, in order.
    */
   static TSShape shp (int n, String f, TSSect... p)
   {
      final TSScIdx i = new TSScIdx (p.length, 0, new TSPos (0, 0, 0));
      for (int j = 0; j < p.length; j++)   i.chgScR (j, p[j]);
      final TSShape h = new TSShape (n, f);
      h.setVal (0, 0, new TSScIdx[] {i}, null);
      return h;
   }

   /** other global numbers: sections to equal ones, shapes to one of the same file and paths */
   @Test public void sectionMap () throws Exception
   {
      final File l = tmp.newFile ();
      TSUtil.Log = new TSLogg (l.getPath ());
      TSUtil.Log.Open (false);
      // Index 0 stays null so that the array position equals the section number; s holds this
      // route's sections and m the other route's.
      final TSSect[] s = {null, new TSSect (1, 1.5, 100), new TSSect (2, 1.5, 0)},
                     m = {null, null, null, new TSSect (3, 1.5, 0), new TSSect (4, 1.5, 100)};
      s[2].setCrv (500, 5);
      m[3].setCrv (500, 5);
      final TSShape[] h = {null, shp (1, "A.s", s[1]), shp (2, "B.s", s[1], s[2]), shp (3, "C.s", s[2])},
                      n = {null, shp (1, "B.s", m[4], m[3]), shp (2, "a.s", m[4]), shp (3, "C.s", m[4])};
      TSUtilM.map (s, h, m, n);
      TSUtil.Log.Close ();
      // Sections go to the equal ones: s[1] to 4 and s[2] to 3. A.s goes to a.s (2), which differs
      // only in case and has the same path, and B.s goes to 1. C.s has a path that matches none,
      // so it gets -4 and is logged.
      assertEquals (4, s[1].getNr (false));
      assertEquals (3, s[2].getNr (false));
      assertEquals (2, h[1].getNr (false));
      assertEquals (1, h[2].getNr (false));
      assertEquals (-4, h[3].getNr (false));
      assertTrue (new String (Files.readAllBytes (l.toPath ())).contains ("global track shape 3 (C.s) matches no shape"));
      // a partner's match at its second candidate connects to this section's only one
      final TSScC c = new TSScC (new TSSect (10, 1.5, 0)), p = new TSScC (new TSSect (100, 1.5, 0));
      c.check (new TSSect (22, 1.5, 0));
      p.check (new TSSect (110, 1.5, 0));
      p.check (new TSSect (112, 1.5, 0));
      p.cmpNr (112);
      assertTrue (c.doConn (p));
   }
}
