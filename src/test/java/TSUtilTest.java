/*
 * Runs TSUtil in this JVM to check that the .trk route header is written and reproduced unchanged,
 * and in separate JVMs to check that faulty arguments or input give a nonzero exit code and a
 * message in the output or log. headerRoundTrip writes its first result into a folder laid out as
 * sys/Routes/Demo, so that the result can serve as the System of a second run whose .trk must
 * match exactly.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line start: the route header (.trk) and the token errors. */
public class TSUtilTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder ();

   @Test public void headerRoundTrip () throws Exception
   {
      // Creates the nested folders sys/Routes/Demo; the first run writes into Demo, and the second
      // run uses sys as its System.
      final File d1 = tmp.newFolder ("sys", "Routes", "Demo");
      TSUtil.main (new String[] {"0", "+", d1.getPath (), "System ( stubs/sim )", "Route ( Demo )"});
      final String t1 = TSSim.read (new File (d1, "Demo.trk"));
      // The written file must begin with the byte order mark U+FEFF followed by this fixed header.
      assertTrue (t1, t1.startsWith ("\uFEFFSIMISA@@@@@@@@@@JINX0r1t"));
      assertTrue (t1, t1.contains ("RouteStart ( -6133 14814 120.5 -340.25 )"));
      assertTrue (t1, t1.contains ("\"with two world tiles.\" )"));
      assertTrue (t1, t1.contains ("MilepostUnitsKilometers ( )"));
      assertTrue (t1, t1.contains ("Era ( 1990 )"));
      final File d2 = tmp.newFolder ("out");
      TSUtil.main (new String[] {"0", "+", d2.getPath (), "System ( " + d1.getParentFile ().getParent () + " )", "Route ( Demo )"});
      assertEquals (t1, TSSim.read (new File (d2, "Demo.trk")));
      // a comment inside an item kept as read is dropped whole
      final File s = TSSim.sim (tmp.newFolder ("sim"), "Routes/Demo"), d3 = tmp.newFolder ("out3");
      // Adds a nested _x ( a ) item inside Era; the written file must keep only Era ( 1990 ).
      TSSim.rep (new File (s, "Routes/Demo/Demo.trk"), "Era ( 1990 )", "Era ( 1990 _x ( a ) )");
      TSUtil.main (new String[] {"0", "+", d3.getPath (), "System ( " + s + " )", "Route ( Demo )"});
      assertTrue (TSSim.read (new File (d3, "Demo.trk")).contains ("\tEra ( 1990 )\r\n"));
   }

   @Test public void tokenErrors () throws Exception
   {
      final File log = tmp.newFile ("log.txt");
      // No Route option is given, so the run must fail and say so in the log. The output is
      // drained before waitFor so the child cannot block.
      final Process p = new ProcessBuilder ("java", "-cp", "target/classes", "TSUtil", "0", log.getPath (), "+",
            "System ( stubs/sim )").redirectErrorStream (true).start ();
      p.getInputStream ().readAllBytes ();
      assertNotEquals (0, p.waitFor ());
      assertTrue (new String (Files.readAllBytes (log.toPath ())).contains ("Route ( ... ) is missing"));
      final Process q = new ProcessBuilder ("java", "-cp", "target/classes", "TSUtil", "q7", "+", "+",
            "System ( stubs/sim ) Route ( Demo ) Shift ( x 1 )").redirectErrorStream (true).start ();
      // Both the bad debug level and the non-numeric Shift value must appear in the output of this
      // one run.
      TSSim.has (new String (q.getInputStream ().readAllBytes ()), "debug level 'q7' is not 0..6", "option shift: wrong");
      assertNotEquals (0, q.waitFor ());
      // The folder "no" does not exist, so the log file cannot be opened.
      final File l = new File (tmp.getRoot (), "no/log.txt");
      final Process r = new ProcessBuilder ("java", "-cp", "target/classes", "TSUtil", "0", l.getPath (), "+",
            "System ( stubs/sim ) Route ( Demo )").redirectErrorStream (true).start ();
      TSSim.has (new String (r.getInputStream ().readAllBytes ()), "cannot open the log file " + l.getAbsolutePath ());
      assertNotEquals (0, r.waitFor ());
      final File s = TSSim.sim (tmp.newFolder ("sim"), "Routes/Demo"), d = tmp.newFolder ("out");
      // Removing a closing parenthesis from the .trk must make the run fail with "')' missing"
      // before anything is written, which leaves the destination empty.
      TSSim.rep (new File (s, "Routes/Demo/Demo.trk"), "Mountains ( 0 )", "Mountains ( 0");
      final Process t = new ProcessBuilder ("java", "-cp", "target/classes", "TSUtil", "0", "+", d.getPath (),
            "System ( " + s + " ) Route ( Demo )").redirectErrorStream (true).start ();
      TSSim.has (new String (t.getInputStream ().readAllBytes ()), "Demo.trk: ')' missing");
      assertNotEquals (0, t.waitFor ());
      assertEquals (0, d.list ().length);
   }
}
