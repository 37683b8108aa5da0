/*
 * roundTrip runs Demo and checks that SigCfg.dat is written byte for byte equal to sigcfg.dat and
 * that the script and texture are copied. It then points a world signal unit at a missing track
 * item. linkFaults plants an unknown aspect, then adds hand-built track items, signals and a quad
 * to the route that the run left in TSUtil.Rte, and calls TSUtilG.check on a fresh log to check
 * both the messages and the links that were made. The route must therefore be loaded by the run
 * before the objects are added.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class TSUtilGTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder ();

   /**
    * The path is relative, so the tests expect to run from the project root.
    */
   private static final Path Demo = Paths.get ("stubs/sim/Routes/Demo");

   /** the written sigcfg.dat is the Demo one, byte for byte; script file and texture copied;
    *  then a signal unit without its item is reported in a run with no Source */
   @Test public void roundTrip () throws Exception
   {
      final File d = tmp.newFolder ("out");
      TSUtil.main (new String[] {"0", "+", d.getPath (), "System ( stubs/sim )", "Route ( Demo )"});
      assertArrayEquals (Files.readAllBytes (Demo.resolve ("sigcfg.dat")),
                         Files.readAllBytes (d.toPath ().resolve ("SigCfg.dat")));
      assertTrue (new File (d, "DemoSig.sigscr").isFile ());
      assertTrue (new File (d, "Textures/DemoLTex.ace").isFile ());
      final File s = TSSim.sim (new File (tmp.getRoot (), "sim"));
      // TrItemId ( 0 0 ) becomes ( 0 99 ), and the destination "+" makes this a check-only run
      // whose log must carry the TSUidD32 message.
      TSSim.rep (new File (s, "Routes/Demo/World/w-006133+014814.w"), "TrItemId ( 0 0 )", "TrItemId ( 0 99 )");
      TSSim.has (TSSim.run (tmp.newFile ("log"), s, "+"), "Signal -6133 14814 3: " + TSLogg.getMsg ("TSUidD32", null, 3, 0));
   }

   /** planted faults in sigcfg.dat, then hand-made world signals and track items linked */
   @Test public void linkFaults () throws Exception
   {
      final File s = TSSim.sim (new File (tmp.getRoot (), "sim"));
      TSSim.rep (new File (s, "Routes/Demo/sigcfg.dat"), "STOP\t\t\"Red\"", "STOP\t\t\"Nope\"");
      String l = TSSim.run (tmp.newFile ("log1"), s, "+");
      assertTrue (l, l.contains ("\"DemoHome\": unknown SignalAspect ( Nope )"));
      // After this run TSUtil.Rte still holds the loaded route, and the objects below are added to
      // it.
      assertTrue (l, l.contains (TSLogg.getKey ("TSSigTA1")));

      final TSRoute r = TSUtil.Rte;
      final TSTrItm01 i0 = new TSTrItm01 (0), i1 = new TSTrItm01 (1);
      i0.setSigT (0, 0, 0, "NoSuchType");
      // The type name is in lower case, which must give the TSSigTC2 message naming both DemoHome
      // and demohome.
      i1.setSigT (0, 0, 0, "demohome");
      r.getTrI (0, 3).add (i0);
      r.getTrI (0, 0).add (i1);
      r.getTrI (0, 0).add (new TSTrItm (4, 2));
      final TSSignal a = new TSSignal (1, 0), b = new TSSignal (2, 0);
      a.setUiD (3);
      a.chgNme ("demosig.s");
      // Unit 0 refers to item 1 (a signal item), unit 1 to item 2, and unit 5 to item 9, so unit 0
      // is the only unit expected without a message.
      a.addSgI (0, 1);
      a.addSgI (1, 2);
      a.addSgI (5, 9);
      b.setUiD (4);
      b.chgNme ("Nope.s");
      final TSChain ch = new TSChain ();
      ch.add (a);
      ch.add (b);
      final TSQuad q = new TSQuad (-6133, 14814, null, null, null);
      q.chgWTab (ch, 0);
      r.getQDf (true).add (q);
      // A new log is opened because the run above already closed TSUtil.Log.
      TSUtil.Log = new TSLogg (tmp.newFile ("log2").getPath ());
      TSUtil.Log.Open (false);
      TSUtilG.check ();
      TSUtil.Log.Close ();
      l = new String (Files.readAllBytes (tmp.getRoot ().toPath ().resolve ("log2")));
      TSSim.has (l, "SignalItem 0: unknown TrSignalType ( NoSuchType )",
            "SignalItem 1: " + TSLogg.getMsg ("TSSigTC2", "DemoHome", "demohome"),
            "Signal -6133 14814 3: unit 1, SignalSubObj is not a SIGNAL_HEAD",
            "Signal -6133 14814 3: unit 1, TrItem 2 is not a signal item",
            "Signal -6133 14814 3: unit 5, signal shape has no such SignalSubObj",
            "Signal -6133 14814 3: " + TSLogg.getMsg ("TSUidD32", null, a.getUiD (0), 2),
            "Signal -6133 14814 4: unknown FileName ( Nope.s )",
            "Signal -6133 14814 4: " + TSLogg.getMsg ("TSUidD31", b.getUiD (0)));
      assertFalse (l, l.contains ("unit 0"));
      // The shape name given in lower case must be linked to the route's DemoSig.s, and item 1
      // both to the DemoHome type and back to signal a.
      assertSame (r.fndSigS ("DemoSig.s"), a.chgSigS (null));
      assertSame (r.fndSigT ("DemoHome"), i1.chgSigT (null));
      assertSame (a, i1.chgRef (null));
      assertNull (new TSSigTyp ("NoFn").crDef (0, false));
   }
}
