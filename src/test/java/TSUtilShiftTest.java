/*
 * Runs the Shift and Height options on Demo and checks the coordinates in the written track
 * database, path, activity, tile and world files. Both runs are in-process, and shift first moves
 * some items onto a tile that has no world file. distance checks TSQPos.cmpAbs across a tile
 * border. outOfRange runs a separate JVM with a shift that goes past the tile range; it must exit
 * with status 5 and create no destination.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The options Shift and Height on Demo: what is written, and a shift out of range. */
public class TSUtilShiftTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder ();

   /**
    * "+" is given as the log token. The destination is always "o" under the root, so run can be
    * used only once per test.
    */
   File run (Object sys, String opt) throws Exception
   {
      final File o = new File (tmp.getRoot (), "o");
      TSUtil.main (new String[] {"0", "+", o.getPath (), "System ( " + sys + " )", "Route ( Demo )", opt});
      return o;
   }

   @Test public void shift () throws Exception
   {
      final File sim = TSSim.sim (tmp.newFolder ("s")), d = new File (sim, "Routes/Demo");
      // on a tile without world file: item 7, node 7, the start, the event Approach and the wagons
      TSSim.rep (new File (d, "Demo.tdb"), "870 0 -340 -6133", "870 0 -340 -6134",
                 "UiD ( -6133 14814 2 0 -6133 14814 967.5", "UiD ( -6134 14814 2 0 -6134 14814 967.5");
      TSSim.rep (new File (d, "Demo.tit"), "870 -343 -6133", "870 -343 -6134");
      TSSim.rep (new File (d, "Demo.trk"), "RouteStart ( -6133", "RouteStart ( -6134");
      TSSim.rep (new File (d, "Activities/DemoAct.act"), "Location ( -6133", "Location ( -6134", "Tile ( -6132", "Tile ( -6134");
      final File o = new File (tmp.getRoot (), "o");                   // tile A moved, tile B made and moved
      // Shift ( 1 -1 ) adds 1 to each tile X and -1 to each tile Z: A at -6133 14814 goes to -6132
      // 14813, and B at -6132 14814 goes to -6131 14813.
      final String l = TSSim.run (tmp.newFile ("l"), sim, o, "Shift ( 1 -1 ) Tiles ( 100 )");
      assertEquals ("[w-006131+014813.w, w-006132+014813.w, w-006132+014813.ws]",
                    new TreeSet<String> (Arrays.asList (new File (o, "World").list ())).toString ());
      final String a = TSTile.getTNme (-6132, 14813, 1), b = TSTile.getTNme (-6131, 14813, 1);
      assertEquals ("[" + a + ".t, " + a + "_y.raw, " + b + ".t, " + b + "_y.raw]",
                    new TreeSet<String> (Arrays.asList (new File (o, "Tiles").list ())).toString ());
      assertTrue (TSSim.read (new File (o, "TD/td_idx.dat")).contains ("Tile ( -6132 14813 )\r\n\t\tTile ( -6131 14813 )\r\n"));
      // The log must hold message TSUtD004 for b's .t file together with the unshifted tile -6132
      // 14814.
      TSSim.has (l, TSLogg.getMsg ("TSUtD004", b + ".t", "-6132 14814"));
      for (String n : new String[] {a, b})                               // each .t names its raw files under its own name
      {
         final TSFileT t = new TSFileT (new File (o, "Tiles/" + n + ".t"));
         // open returns null when it succeeds.
         assertNull (t.open (false, true));
         for (String s; (s = t.getData ()) != null; )
            if (s.contains ("buffer"))   assertTrue (s, s.contains ("( " + n + "_"));
         t.close ();
      }
      String all = "";
      for (String n : new String[] {"Demo.trk", "Demo.tdb", "Demo.tit", "Activities/DemoAct.act", "Paths/DemoPath.pat",
                                    "World/w-006132+014813.w"})
         all += TSSim.read (new File (o, n));
      // Example: TrItemRData ( 870 0 -340 -6134 14814 ), after the edit above, is shifted by (1,
      // -1) to -6133 14813.
      for (String s : new String[] {"RouteStart ( -6133 14813 120.5", "UiD ( -6131 14813 1 0 -6131 14813 -824",
            "UiD ( -6133 14813 2 0 -6133 14813 967.5 0 -341.9 ", "TrItemRData ( 910 0 -340 -6132 14813 )",
            "TrItemPData ( 910 -343 -6132 14813 )", "TrItemRData ( 870 0 -340 -6133 14813 )", "TrItemPData ( 870 -343 -6133 14813 )",
            "TrSignalRDir ( 910 0 -340 -6132 14813", "Location (-6133 14813 ", "Tile ( -6133 14813 50 20 )",
            "StartPosition ( -6132 14813 100", "JNodePosn ( -6132 14813 924"})
         assertTrue (s, all.contains (s));
      // No Z tile 14814 may remain anywhere in these files, so every reference was moved.
      assertFalse (all, all.contains ("14814"));
      // The path file must equal the source except for its two tile pairs, so nothing else in it
      // may change.
      assertEquals (TSSim.read (new File (d, "Paths/DemoPath.pat")).replace ("-6133 14814 120", "-6132 14813 120")
                    .replace ("-6132 14814 50", "-6131 14813 50"), TSSim.read (new File (o, "Paths/DemoPath.pat")));
   }

   @Test public void height () throws Exception
   {
      // Height ( 2.5 ) is expected to put Y 2.5 in place of 0 in the positions checked below.
      final File o = run ("stubs/sim", "Height ( 2.5 )");
      final String t = TSSim.read (new File (o, "Demo.tdb")) + TSSim.read (new File (o, "Demo.tit"))
                       + TSSim.read (new File (o, "Paths/DemoPath.pat"));
      final String w = TSSim.read (new File (o, "World/w-006133+014814.w")) + TSSim.read (new File (o, "World/w-006132+014814.w"));
      for (String s : new String[] {"824 2.5 -340 0 1.5708", "967.5 2.5 -341.9", "-924 2.5 -340", "TrItemRData ( 934 2.5 -340.1",
                                    "TrSignalRDir ( 910 2.5 -340", "TrackPDP ( -6132 14814 50 2.5 20"})
         assertTrue (s, t.contains (s));
      // No number followed by " 0 -34" may remain, so no position near Z -340 keeps Y 0.
      assertFalse (t, t.matches ("(?s).*\\d 0 -34.*"));
      assertTrue (w, w.contains ("JNodePosn ( -6133 14814 924 2.5 -340 )") && w.contains ("Position ( 900 2.5 -340 )"));
      assertFalse (w, w.matches ("(?s).*Position \\( \\S+ 0 .*"));
      assertTrue (TSSim.read (new File (o, "World/w-006133+014814.ws")).contains ("Position ( 850 4.5 -300 )"));
      // Rte is static and still holds this run's route, so getFlt (2, 0) returns the height 2.5.
      assertEquals (2.5, TSUtil.Rte.getFlt (2, 0), 0);
   }

   /** the distance of two positions on neighbouring tiles, one of them tile 0 */
   @Test public void distance ()
   {
      // Two identical local positions on tiles that differ by one in X must be 2048 apart,
      // whichever side cmpAbs is called on.
      final TSQPos a = new TSQPos (new TSQuad (0, 0, null, null, null), new TSPos (0, 0, 0)),
                   b = new TSQPos (new TSQuad (1, 0, null, null, null), new TSPos (0, 0, 0));
      assertEquals (2048, a.cmpAbs (b), 0);
      assertEquals (2048, b.cmpAbs (a), 0);
   }

   @Test public void outOfRange () throws Exception
   {
      final File o = new File (tmp.getRoot (), "o"), l = new File (tmp.getRoot (), "l");
      // Uses the java under java.home, so the child runs on the same JVM as the tests.
      final Process p = new ProcessBuilder (System.getProperty ("java.home") + "/bin/java", "-cp", "target/classes", "TSUtil",
         "0", l.getPath (), o.getPath (), "System ( stubs/sim )", "Route ( Demo )", "Shift ( 99999 0 )").start ();
      // waitFor with a timeout returns false if the child is still running after 60 seconds.
      assertTrue (p.waitFor (60, TimeUnit.SECONDS));
      assertEquals (5, p.exitValue ());
      assertFalse (o.exists ());
      final String s = new String (Files.readAllBytes (l.toPath ()));
      // -6133 plus 99999 gives tile X 93866, which is above 16383, so the run stops before writing
      // anything.
      assertTrue (s, s.contains ("w-006133+014814.w: world tile X 93866 above 16383 after the shift"));
   }
}
