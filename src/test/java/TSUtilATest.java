/*
 * Each test copies stubs/sim into a temporary folder, plants text changes in files of the Demo
 * route, runs TSUtil.main on the copy with output to the folder "out", and then checks the log for
 * expected messages and the written files for the values kept. The private sim and run helpers
 * join the planted changes and one run, so a test can call run only once: a second copy into the
 * same folder would make Files.copy throw because its targets already exist. roundTrip and
 * serviceData call TSSim directly, and unset calls the classes with no run at all.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** activities, paths, services, traffic and consists (TSUtilA) run through TSUtil.main */
public class TSUtilATest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder ();

   /**
    * R is the route folder inside the simulation copy, so planting uses R + name, while output is
    * read from "out/" + name because "out" itself is the route folder written.
    */
   private static final String R = "Routes/Demo/", A = "Activities/DemoAct.act",
      S = "Services/DemoSrv.srv", T = "Traffic/DemoTrf.trf", P = "Paths/DemoPath.pat";

   /** a copy of stubs/sim with the changes planted: file, old text, new text, … */
   private File sim (String... p) throws Exception
   {
      final File s = TSSim.sim (new File (tmp.getRoot (), "sim"));
      // p is read as triples of file, old text and new text, so a length that is not a multiple of
      // 3 runs past the array; rep asserts that the old text is present, so a planted change that
      // matches nothing fails the test instead of running on unchanged data.
      for (int i = 0; i < p.length; i += 3)   TSSim.rep (new File (s, R + p[i]), p[i + 1], p[i + 2]);
      return s;
   }

   private String run (String... p) throws Exception
   {
      // The log goes to a fresh temporary file, and the output goes to "out" under the temporary
      // root.
      return TSSim.run (tmp.newFile (), sim (p), new File (tmp.getRoot (), "out"));
   }

   private static String norm (String s)
   {
      // All whitespace is removed and case is folded, so that layout written differently still
      // compares equal; for example "Name ( Board )" becomes "name(board)".
      return s.replaceAll ("\\s", "").toLowerCase ();
   }

   /** the text of a message up to its first parameter */
   private static String pre (String k)
   {
      // The message template for key k is cut before its first '%'; a template with no '%' gives
      // indexOf -1, and substring then throws.
      final String t = TSLogg.getKey (k);
      return t.substring (0, t.indexOf ('%'));
   }

   @Test
   public void roundTrip () throws Exception
   {
      // o lies in o/Routes/Demo, so the first output is a route inside a system tree that the
      // second run can read as its source.
      final File s = sim (), o = new File (tmp.getRoot (), "o/Routes/Demo"), o2 = new File (tmp.getRoot (), "o2");
      final String log = TSSim.run (tmp.newFile (), s, o);
      // every reference found
      for (String l : log.split ("\\R"))
         assertFalse (l, l.matches (".*---> Demo\\w*\\.\\w+: .*"));
      // Only the Trains folder is copied next to the written route, so the second run finds
      // consists and wagons outside the route.
      TSSim.sim (new File (tmp.getRoot (), "o"), "Trains");
      TSSim.run (tmp.newFile (), new File (tmp.getRoot (), "o"), o2);
      for (String f : new String[] {A, S, T, P})
      {
         // Both generations must match the source after norm, so a value lost on the first write
         // or changed on the read-back fails here.
         assertEquals (f, norm (TSSim.read (new File (s, R + f))), norm (TSSim.read (new File (o, f))));
         assertEquals (f, norm (TSSim.read (new File (s, R + f))), norm (TSSim.read (new File (o2, f))));
      }
   }

   @Test
   public void stopCorrection () throws Exception
   {
      // The activity's copy of the arrival time and the traffic's platform are made to differ; the
      // log must show both stop values, and the written activity must hold the traffic time 30300
      // again.
      final String log = run (A, "ArrivalTime ( 30300 )", "ArrivalTime ( 30333 )",
         T, "PlatformStartID ( 1 )", "PlatformStartID ( 2 )");
      TSSim.has (log, "DemoAct.act: traffic copy, service DemoSrv, stop 0 differs from the traffic file: "
         + "TSStStp{1,150.0,0,<false>,T(30333,30360)} / TSStStp{2,150.0,0,<false>,T(30300,30360)}",
         "DemoTrf.trf: " + pre ("TSStStpA") + "2", "DemoAct.act: " + pre ("TSStStpB") + "1");
      final String a = TSSim.read (new File (tmp.getRoot (), "out/" + A));
      assertTrue (a.contains ("ArrivalTime ( 30300 )") && !a.contains ("30333"));
   }

   @Test
   public void names () throws Exception
   {
      // Each triple redirects one reference to a missing name, and the last ones split quoted
      // values into "a" + "b" parts, including two in Demo.ref.
      final String log = run (S, "PathID ( DemoPath )", "PathID ( NoPath )",
         A, "PathID ( DemoPath )", "PathID ( NoPath )",
         A, "Player_Service_Definition ( DemoSrv", "Player_Service_Definition ( NoSrv",
         A, "Traffic_Definition ( DemoTrf", "Traffic_Definition ( NoTrf",
         A, "DemoSrv 30000\r\n\t\t\t\tUiD", "DemoSrv 30001\r\n\t\t\t\tUiD",
         A, "\"Demo Activity\"", "\"Demo \" + \"Activity\"", A, "Name ( Board )", "Name ( \"Bo\" + \"ard\" )",
         "Demo.ref", "\"Signals\"", "\"Sig\" + \"nals\"", "Demo.ref", "\"Demo home signal\"", "\"Demo \" + \"home signal\"");
      // Because the service and the activity now name NoPath and NoTrf, the real path and traffic
      // files are expected to be reported as not used.
      TSSim.has (log, "DemoSrv.srv: path NoPath not found", "DemoAct.act: path NoPath not found",
         "DemoAct.act: service NoSrv not found", "DemoAct.act: traffic NoTrf not found",
         "DemoAct.act: service DemoSrv is not in traffic NoTrf", "DemoPath.pat is not used",
         "DemoTrf.trf is not used");
      // values in several string parts read whole
      TSSim.has (TSSim.read (new File (tmp.getRoot (), "out/" + A)), "Name ( \"Demo Activity\" )", "Name ( Board )");
      TSSim.has (TSSim.read (new File (tmp.getRoot (), "out/Demo.ref")), "Class ( \"Signals\" )", "( \"Demo home signal\" )");
   }

   /** a service stop missing from the traffic and the activity's instances is added to them, reported,
       written in SkipCount order (the traffic has 0 and 2) */
   @Test
   public void serviceStop () throws Exception
   {
      final String log = run (S, "\t\t)\r\n\t)", "\t\t)\r\n\t\tStationStop ( PlatformStartID ( 1 ) DistanceDownPath ( 400 ) "
         + "SkipCount ( 1 ) )\r\n\t)", T, "ID ( 1 )\r\n", "ID ( 1 )\r\n\t\tSkipCount ( 2 ) PlatformStartID ( 1 )\r\n");
      TSSim.has (log, "DemoTrf.trf: service DemoSrv, stop 1 of DemoSrv.srv was missing",
         "DemoAct.act: service DemoSrv, stop 1 of DemoTrf was missing");
      // k lazily skips to each SkipCount and keeps its digit, and the branch .+ (under the global
      // (?s)) swallows the tail with an empty group, so "x SkipCount ( 0 ) y SkipCount ( 1 ) z"
      // becomes "01".
      final String a = TSSim.read (new File (tmp.getRoot (), "out/" + A)), k = "(?s).*?SkipCount \\( (\\d) \\)|.+";
      assertEquals ("012", TSSim.read (new File (tmp.getRoot (), "out/" + T)).replaceAll (k, "$1"));
      // From the instance with UiD ( 1 ) on, the activity holds two stop lists, each expected in
      // the order 0, 1, 2.
      assertEquals ("012012", a.substring (a.indexOf ("UiD ( 1 )")).replaceAll (k, "$1"));
   }

   @Test
   public void items () throws Exception
   {
      // Each id now points at a track item of another kind, or at one that does not exist.
      final String log = run (S, "PlatformStartID ( 1 )", "PlatformStartID ( 99 )",
         A, "SidingItem ( 3 )", "SidingItem ( 98 )", A, "ActivityFailedSignal ( 0 )", "ActivityFailedSignal ( 97 )");
      TSSim.has (log, "DemoSrv.srv: track item 99 is no platform item", "DemoAct.act: track item 98 is no siding item",
         "DemoAct.act: track item 97 is no signal item");
   }

   @Test
   public void events () throws Exception
   {
      final String log = run (A, "ActivateEvent ( 2 )", "ActivateEvent ( 9 )", A, "StationStop ( 0 )",
         "StationStop ( 5 )", A, "Name ( Board )", "Name ( Board ) Speed ( 10 )", A, "EventTypeLocation", "EventTypeX");
      TSSim.has (log, "DemoAct.act: event 1: outcome event 9 not found",
         "DemoAct.act: event 3: station stop 5 is not in the player service",
         "DemoAct.act: event 3: item speed not allowed", "DemoAct.act: unknown event type eventtypex");
   }

   @Test
   public void positions () throws Exception
   {
      // The tile is moved off every world tile, and an EndPosition is removed so that its speed
      // zone lacks an end.
      final String log = run (A, "Tile ( -6132 14814", "Tile ( -7000 14814", A, "EndPosition ( -6133 14814 150 -300 )", "");
      TSSim.has (log, "DemoAct.act: position -7000 14814 50 20 lies in no world tile", "DemoAct.act: speed zone 0 is incomplete");
   }

   @Test
   public void serviceData () throws Exception
   {
      // UiD 1 becomes 0, clashing with another service; Efficiency is removed; the consist and
      // wagon names point at missing files.
      final File s = sim (A, "UiD ( 1 )", "UiD ( 0 )", S, "Efficiency ( 0.9 )", "",
         S, "Train_Config ( DemoCon )", "Train_Config ( NoCon )", A, "WagonData ( DemoWag", "WagonData ( NoWag");
      // The service file is dated one hour (3600000 ms) after the activity, which produces the
      // message that it changed after the activity.
      new File (s, R + S).setLastModified (new File (s, R + A).lastModified () + 3600000);
      TSSim.has (TSSim.run (tmp.newFile (), s, new File (tmp.getRoot (), "out")),
         "DemoAct.act: service DemoSrv has the UiD of another service",
         "DemoSrv.srv: required item Efficiency missing", "DemoAct.act: DemoSrv.srv changed after the activity",
         "DemoSrv.srv: consist NoCon not found", "NoWag.wag not found");
   }

   /** an unknown file date is never newer; an unset time or index sorts first */
   @Test
   public void unset ()
   {
      assertTrue (new TSAct ().chkDate (1000) <= 0);
      assertTrue (new TSTrf ().chkDate (1000) <= 0);
      assertTrue (new TSSrv ().chkDate (1000) <= 0);
      // x gets a time and the second service does not, so the unset one must sort first; the
      // TSRefC pair does the same for an index.
      final TSXtSrv x = new TSXtSrv ("A");
      x.setTime (30000);
      assertTrue (new TSXtSrv ("B").compareTo (x) < 0);
      final TSRefC r = new TSRefC (1);
      r.chgIx (5);
      assertTrue (new TSRefC (1).compareTo (r) < 0);
   }

}
