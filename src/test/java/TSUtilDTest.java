import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import java.util.stream.Stream;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class TSUtilDTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder ();

   private static String log (File f) throws Exception
   {
      return new String (Files.readAllBytes (f.toPath ()));
   }

   /** Demo plus an index tile without world file: both reported; Tiles ( 100 ) creates the tile of
    *  world tile B (flat at 100 m) and the world file of the planted tile */
   @Test public void tilesOption () throws Exception
   {
      final Path s = tmp.getRoot ().toPath ().resolve ("sim");
      try (Stream<Path> w = Files.walk (Paths.get ("stubs/sim")))
      {
         for (Path p : (Iterable<Path>) w::iterator)
            if (!Files.isDirectory (p))
            {
               final Path q = s.resolve (Paths.get ("stubs/sim").relativize (p));
               Files.createDirectories (q.getParent ());
               Files.copy (p, q);
            }
      }
      final Path x = s.resolve ("Routes/Demo/TD/td_idx.dat");
      Files.write (x, new String (Files.readAllBytes (x), "UTF-16LE")
            .replace ("Tile ( -6133 14814 )", "Tile ( -6133 14814 ) Tile ( -6131 14814 )").getBytes ("UTF-16LE"));
      final String[] a = {"0", tmp.newFile ("log1").getPath (), "+", "System ( " + s + " )", "Route ( Demo )"};
      TSUtil.main (a);
      String l = log (new File (a[1]));
      assertTrue (l, l.contains (TSLogg.getMsg ("TSUtD001", "-6132 14814", "w-006132+014814.w")));
      assertTrue (l, l.contains (TSLogg.getMsg ("TSUtD002", "-6131 14814", "-11f03148.t")));

      final File d = tmp.newFolder ("out");
      a[1] = tmp.newFile ("log2").getPath ();
      a[2] = d.getPath ();
      TSUtil.main (new String[] {a[0], a[1], a[2], a[3], a[4], "Tiles ( 100 )"});
      l = log (new File (a[1]));
      assertTrue (l, l.contains (TSLogg.getMsg ("TSUtD004", "-11f0314c.t", "-6132 14814")));
      assertTrue (new File (d, "World/w-006131+014814.w").isFile ());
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
      assertEquals (131072, y.length);
      assertEquals (100, f + ((y[0] & 255) + 256 * (y[1] & 255)) * c, 1e-3);
   }

   /** the index written with the created tile lists both Demo tiles and reads back the same */
   @Test public void indexRoundTrip () throws Exception
   {
      final File d1 = tmp.newFolder ("sys", "Routes", "Demo"), d2 = tmp.newFolder ("out");
      TSUtil.main (new String[] {"0", "+", d1.getPath (), "System ( stubs/sim )", "Route ( Demo )", "Tiles ( 100 )"});
      TSUtil.main (new String[] {"0", "+", d2.getPath (), "System ( " + d1.getParentFile ().getParent () + " )",
            "Route ( Demo )"});
      String i = "";
      for (TSTile t : TSUtil.Rte.getTle (0, false))   i += t.getId (true) + ";";
      assertEquals ("-6132 14814;-6133 14814;", i);
      assertArrayEquals (Files.readAllBytes (d1.toPath ().resolve ("TD/td_idx.dat")),
                         Files.readAllBytes (d2.toPath ().resolve ("TD/td_idx.dat")));
      assertTrue (new File (d2, "Tiles/-11f0314c.t").isFile ());
   }
}
