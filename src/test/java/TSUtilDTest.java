import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class TSUtilDTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder ();

   /** Demo plus an index tile without world file and .t: all reported; Tiles ( 100 ) creates the tile of
    *  world tile B (flat at 100 m) and the world file of the planted tile; B in the index without .t:
    *  Tiles creates its .t and keeps its world file */
   @Test public void tilesOption () throws Exception
   {
      final File s = TSSim.sim (new File (tmp.getRoot (), "sim"));
      // The tile -6131 14814 is planted in the index without a world file or a .t.
      TSSim.rep (new File (s, "Routes/Demo/TD/td_idx.dat"), "Tile ( -6133 14814 )", "Tile ( -6133 14814 ) Tile ( -6131 14814 )");
      // "+" checks only, so nothing is written.
      String l = TSSim.run (tmp.newFile ("log1"), s, "+");
      assertTrue (l, l.contains (TSLogg.getMsg ("TSUtD001", "-6132 14814", "w-006132+014814.w")));
      assertTrue (l, l.contains (TSLogg.getMsg ("TSUtD002", "-6131 14814", "-11f03148.t")));
      assertTrue (l, l.contains (TSLogg.getMsg ("TSUtD007", "-6131 14814", "-11f03148.t")));

      final File d = tmp.newFolder ("out");
      l = TSSim.run (tmp.newFile ("log2"), s, d, "Tiles ( 100 )");
      assertTrue (l, l.contains (TSLogg.getMsg ("TSUtD004", "-11f0314c.t", "-6132 14814")));
      assertTrue (new File (d, "World/w-006131+014814.w").isFile ());
      // -11f0314c.t is the tile file named in the TSUtD004 message for -6132 14814.
      final TSFileT t = new TSFileT (new File (d, "Tiles/-11f0314c.t"));
      assertNull (t.open (false, true));
      double f = Double.NaN, c = Double.NaN;
      for (String n; (n = t.getData ()) != null; )
      {
         final TSBuf b = new TSBuf (n);
         final String k = b.getKE (true);
         if ("terrain_sample_floor".equals (k))   f = b.getFV ();
         if ("terrain_sample_scale".equals (k))   c = b.getFV ();
      }
      t.close ();
      final byte[] y = Files.readAllBytes (d.toPath ().resolve ("Tiles/-11f0314c_y.raw"));
      // 131072 bytes are 256 × 256 samples of 2 bytes each.
      assertEquals (131072, y.length);
      // The first sample is read as little-endian unsigned 16-bit; floor + sample × scale must
      // give 100 m.
      assertEquals (100, f + ((y[0] & 255) + 256 * (y[1] & 255)) * c, 1e-3);

      // Renaming the planted entry puts B in the index without a .t.
      TSSim.rep (new File (s, "Routes/Demo/TD/td_idx.dat"), "-6131 14814", "-6132 14814");
      final File e = tmp.newFolder ("out2"), w = new File (s, "Routes/Demo/World/w-006132+014814.w");
      TSSim.run (tmp.newFile ("log3"), s, e, "Tiles ( 100 )");
      assertTrue (new File (e, "Tiles/-11f0314c_y.raw").isFile ());
      // B's world file is copied byte for byte, not recreated.
      assertArrayEquals (Files.readAllBytes (w.toPath ()), Files.readAllBytes (e.toPath ().resolve ("World/w-006132+014814.w")));
   }

   /** the index written with the created tile lists both Demo tiles and reads back the same */
   @Test public void indexRoundTrip () throws Exception
   {
      final File d1 = tmp.newFolder ("sys", "Routes", "Demo"), d2 = tmp.newFolder ("out");
      TSUtil.main (new String[] {"0", "+", d1.getPath (), "System ( stubs/sim )", "Route ( Demo )", "Tiles ( 100 )"});
      // The system root is d1's grandparent, so this run reads the route the first run wrote.
      TSUtil.main (new String[] {"0", "+", d2.getPath (), "System ( " + d1.getParentFile ().getParent () + " )",
            "Route ( Demo )"});
      String i = "";
      // TSUtil.Rte holds the route of the last run.
      for (TSTile t : TSUtil.Rte.getTle (0, false))   i += t.getId (true) + ";";
      assertEquals ("-6132 14814;-6133 14814;", i);
      assertArrayEquals (Files.readAllBytes (d1.toPath ().resolve ("TD/td_idx.dat")),
                         Files.readAllBytes (d2.toPath ().resolve ("TD/td_idx.dat")));
      assertTrue (new File (d2, "Tiles/-11f0314c.t").isFile ());
   }
}
