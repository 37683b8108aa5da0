/*
 * Runs TSUtil.main with the Demo route and a small rules file, either on a private copy of the
 * sample tree made by sim or on stubs/sim itself, then checks the world files written to a fresh
 * destination and the log. arg writes the rules, picks a new destination and stores it in the
 * shared field Out. run and w read whatever Out names, so w must come after the run whose output
 * it checks. Tests that edit input files first take a copy, so stubs/sim itself is never changed.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Rules option: one test per rule kind, each a run of Demo with a small rules file. */
public class TSUtilOTest
{
   /**
    * TemporaryFolder gives each test a fresh root and deletes it afterwards; every copy, rules
    * file, destination and log lives under it.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder ();

   /**
    * Names of the two Demo world files that the tests read back from the destination's World
    * folder.
    */
   static final String A = "w-006133+014814.w", B = "w-006132+014814.w";
   /**
    * Set on every call of arg, so it always names the destination of the latest run; the log is a
    * sibling file at the same path plus ".log".
    */
   File Out;

   /** a copy of stubs/sim */
   File sim () throws Exception
   {
      // newFolder ("sim") throws if that folder already exists, so sim can be called at most once
      // per test.
      return TSSim.sim (tmp.newFolder ("sim"));
   }

   /** the tokens of a run of Demo in sim s with the rules r; Out its destination */
   String[] arg (File s, String r) throws Exception
   {
      // The rules go, as UTF-8, into an unnamed temporary file whose path is passed in the Rules
      // token.
      final File f = tmp.newFile ();
      Files.write (f.toPath (), r.getBytes (StandardCharsets.UTF_8));
      Out = tmp.newFolder ();
      // Token order is debug level "0", log file, destination, then System, Route and Rules, each
      // given as a single token with spaces around the parentheses.
      return new String[] {"0", Out.getPath () + ".log", Out.getPath (), "System ( " + s.getPath () + " )",
                           "Route ( Demo )", "Rules ( " + f.getPath () + " )"};
   }

   /** the log of the run */
   String run (File s, String r) throws Exception
   {
      // main runs in this JVM, so the log is complete by the time it returns and can be read
      // straight away.
      TSUtil.main (arg (s, r));
      // The bytes are decoded with the platform default charset.
      return new String (Files.readAllBytes (new File (Out.getPath () + ".log").toPath ()));
   }

   /**
    * Reads world file n from the World folder of the destination of the latest run.
    */
   String w (String n) throws Exception
   {
      return TSSim.read (new File (Out, "World/" + n));
   }

   @Test public void rename () throws Exception
   {
      final File s = sim ();
      // Changes a StaticFlags value and a CollideFlags value in B before the run; the assertion on
      // b then expects the prefix AC there, where A gets S for the same shape.
      TSSim.rep (new File (s, "Routes/Demo/World/" + B),
                 "StaticFlags ( 00100000 )\r\n\t\tPosition ( -1024", "StaticFlags ( 00180000 )\r\n\t\tPosition ( -1024",
                 "CollideFlags ( 39 )\r\n\t\tFileName", "CollideFlags ( 37 )\r\n\t\tFileName");
      // The Pattern rule maps A1tPnt(.*) to P$1, so A1tPnt5dLft.s becomes P5dLft.s, which is
      // written as Demo_P5dLft.s. TreeTexture keeps the old name, as the assertions check.
      run (s, "Pattern ( TSUtO101 \"A1tPnt(.*)\" \"P$1\" )\nPrefix ( TSUtO100 A1t S A AC )");
      final String a = w (A), b = w (B);
      assertTrue (a, a.contains ("FileName ( S100mStrt.s )\r\n\t\tTreeTexture ( A1t100mStrt.s )\r\n"));
      assertTrue (a, a.contains ("FileName ( Demo_P5dLft.s )\r\n\t\tTreeTexture ( A1tPnt5dLft.s )\r\n"));
      assertTrue (b, b.contains ("FileName ( AC100mStrt.s )\r\n\t\tTreeTexture ( A1t100mStrt.s )\r\n"));
   }

   @Test public void convert () throws Exception
   {
      // Works on stubs/sim directly because only the destination is written. Several Convert rules
      // share a line, and the last two name an impossible pair and an unknown type.
      final String l = run (new File ("stubs/sim"), "Convert ( Static TrackObj DemoHouse.s )\n"
         + "Convert ( TrackObj Static A1t100mStrt.s ) Convert ( Dyntrack TrackObj )\n"
         + "Convert ( TrackObj Dyntrack A1tPnt5dLft.s ) Convert ( Static Forest ) Convert ( Statik TrackObj )");
      final String a = w (A), b = w (B);
      // The converted DemoHouse.s object becomes a TrackObj with Elevation ( 0 ), and the log
      // reports that this default was set for TrackObj 4 on tile -6133 14814.
      assertTrue (a, a.contains ("\tTrackObj (\r\n\t\tUiD ( 4 )\r\n\t\tSectionIdx ( 4294967280 )\r\n\t\tElevation ( 0 )\r\n"
                                 + "\t\tFileName ( DemoHouse.s )"));
      assertTrue (l, l.contains ("TrackObj -6133 14814 4: default set, TrackObj(4)-Elevation"));
      assertTrue (a, a.contains ("\tStatic (\r\n\t\tUiD ( 1 )\r\n\t\tSectionIdx ( 1 )\r\n"));
      // The Dyntrack object keeps its TrackSections but has no JNodePosn.
      assertTrue (a, a.contains ("\tDyntrack (\r\n\t\tUiD ( 2 )\r\n\t\tTrackSections (\r\n") && !a.contains ("JNodePosn"));
      assertTrue (b, b.contains ("\tTrackObj (\r\n\t\tUiD ( 1 )\r\n\t\tSectionIdx ( 40000 )\r\n") && !b.contains ("TrackSections"));
      // Neither bad rule stops the run; each one only adds a line to the log.
      assertTrue (l, l.contains ("Convert ( Static Forest ) is not possible") && l.contains ("unknown object type Statik"));
   }

   @Test public void defaults () throws Exception
   {
      // Runs in a separate JVM from target/classes, so that the exit code and the console output
      // can be checked. This needs compiled classes and a java on the PATH.
      final ArrayList<String> c = new ArrayList<String> (Arrays.asList ("java", "-cp", "target/classes", "TSUtil"));
      // arg is still needed so that Out names the destination for w below, even though the run
      // happens in the child process.
      c.addAll (Arrays.asList (arg (new File ("stubs/sim"), "Defaults ( TrackObj 06000000 ) Defaults ( LevelCr 00000000 )\n"
                                                           + "Convert ( Static TrackObj DemoHouse.s )")));
      // Standard error is merged into standard output, and everything is read before waitFor, so
      // the child cannot block on a full pipe.
      final Process p = new ProcessBuilder (c).redirectErrorStream (true).start ();
      final String o = new String (p.getInputStream ().readAllBytes ());
      assertEquals (o, 0, p.waitFor ());
      final String a = w (A);
      // Unlike in convert, no Elevation line comes between SectionIdx and FileName once a Defaults
      // rule for TrackObj is given.
      assertTrue (a, a.contains ("\t\tUiD ( 4 )\r\n\t\tSectionIdx ( 4294967280 )\r\n\t\tFileName ( DemoHouse.s )"));
      // The console output must not contain the text "Defaults (".
      assertFalse (o, o.contains ("Defaults ("));
   }

   @Test public void trackEnd () throws Exception
   {
      final File s = sim (), d = new File (s, "Routes/Demo/World");
      // Renaming B leaves tile -6132 without a world file, so the TrackEnd rule must create one,
      // as the log line checks.
      new File (d, B).renameTo (new File (d, "w-006131+014814.w"));
      // Both declarators run in order, so run sets Out before w (B) reads the newly created file.
      final String l = run (s, "TrackEnd ( A1t100mStrt.s DemoBuffer.s 1 )"), b = w (B);
      assertTrue (l, l.contains ("TrackObj -6131 14814 2: new world file for tile -6132,14814"));
      assertTrue (b, b.contains ("\tStatic (\r\n\t\tUiD ( 1 )\r\n\t\tFileName ( DemoBuffer.s )\r\n\t\tStaticFlags ( 00040080 )\r\n"
                                 + "\t\tPosition ( 924 0 -340 )\r\n\t\tQDirection ( 0 0.707106781 0 0.707106781 )\r\n"
                                 + "\t\tVDbId ( 4294967295 )\r\n\t\tStaticDetailLevel ( 1 )\r\n\t)"));
      // A gets its own DemoBuffer.s object with UiD 10 at X 724.
      assertTrue (w (A).contains ("\t\tUiD ( 10 )\r\n\t\tFileName ( DemoBuffer.s )\r\n\t\tStaticFlags ( 00040080 )\r\n"
                                  + "\t\tPosition ( 724 0 -340 )"));
   }

   @Test public void detail () throws Exception
   {
      // Each Detail rule gives a level, object types and optionally the current levels it applies
      // to; the type Foo is unknown and is only logged.
      final String l = run (new File ("stubs/sim"), "Detail ( 2 Types ( Forest Static ) Levels ( 0 ) )\n"
                             + "Detail ( 5 Types ( Static ) Levels ( 1 2 ) ) Detail ( 4 Types ( Foo ) )");
      final String a = w (A);
      assertTrue (a, a.contains ("UiD ( 4 )\r\n\t\tFileName ( DemoHouse.s )") && a.contains ("VDbId ( 0 )\r\n\t\tStaticDetailLevel ( 5 )"));
      assertTrue (a, a.contains ("TreeSize ( 4 8 )") && a.contains ("Position ( 700 0 -400 )\r\n\t\tQDirection ( 0 0 0 1 )\r\n"
                                 + "\t\tVDbId ( 0 )\r\n\t\tStaticDetailLevel ( 2 )"));
      // A split into eight pieces means seven occurrences of StaticDetailLevel ( 0 ) remain in A.
      assertEquals (a, 8, a.split ("StaticDetailLevel \\( 0 \\)").length);
      assertTrue (l, l.contains ("unknown object type Foo"));
   }

   @Test public void signal () throws Exception
   {
      final File s = sim ();
      final File f = new File (s, "Routes/Demo/sigcfg.dat");
      final String c = TSSim.read (f);
      // i is the start of the first SignalShape block, and j is the end of the shape list just
      // before ScriptFiles. If either marker is missing, indexOf returns -1 and substring throws.
      final int i = c.indexOf ("\tSignalShape ("), j = c.indexOf ("\r\n)\r\nScriptFiles");
      // Appends a copy of the blocks from i to j, with DemoSig.s renamed to DemoSig2.s, before the
      // list end, which adds a second signal shape.
      TSSim.write (f, c.substring (0, j) + "\r\n" + c.substring (i, j).replace ("DemoSig.s", "DemoSig2.s")
                      + c.substring (j));
      // Raises the shape count from 1 to 2 to match the added entry.
      TSSim.rep (f, "SignalShapes ( 1", "SignalShapes ( 2");
      // Replaces the DemoSig.s signal with DemoSig2.s, using the SubObj and Offset values given in
      // the rule.
      run (s, "Signal ( DemoSig.s DemoSig2.s SubObj ( 0 1 ) Offset ( 1 0 0 ) )");
      final String a = w (A);
      assertTrue (a, a.contains ("\tSignal (\r\n\t\tUiD ( 3 )\r\n\t\tFileName ( DemoSig2.s )\r\n\t\tStaticFlags ( 00000000 )\r\n"
                                 + "\t\tPosition ( 910 0 -342 )"));
      assertTrue (a, a.contains ("SignalSubObj ( 00000002 )\r\n\t\tSignalUnits ( 1\r\n\t\t\tSignalUnit ( 1\r\n"));
      // The second and third runs need no edits, so they use stubs/sim directly, each with a new
      // destination from arg.
      run (new File ("stubs/sim"), "Signal ( DemoSig.s DemoSig.s SubObj ( 1 1 ) )");
      assertTrue (w (A), w (A).contains ("SignalSubObj ( 00000002 )\r\n\t\tSignalUnits ( 0 )\r\n"));
      // Static ( ) turns the signal into a Static object; NoSig.s is not in sigcfg.dat, so that
      // rule is only logged.
      final String l = run (new File ("stubs/sim"), "Signal ( DemoSig.s DemoPost.s Static ( ) ) Signal ( DemoSig.s NoSig.s )");
      assertTrue (w (A).contains ("\tStatic (\r\n\t\tUiD ( 3 )\r\n\t\tFileName ( DemoPost.s )\r\n\t\tStaticFlags ( 00000000 )\r\n"
                                  + "\t\tPosition ( 910 0 -343 )\r\n\t\tQDirection ( 0 0.707106781 0 0.707106781 )\r\n"
                                  + "\t\tVDbId ( 1 )\r\n\t\tStaticDetailLevel ( 0 )\r\n\t)"));
      assertTrue (l, l.contains ("signal shape NoSig.s is not in sigcfg.dat"));
   }
}
