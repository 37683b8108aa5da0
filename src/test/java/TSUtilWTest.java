/*
 * Tests the reading, checking and writing of route world files (.w) and their sound files (.ws).
 * The first two tests copy a demo sim into a temporary folder, run it through TSSim, and inspect
 * the written World files and the returned log. The links test builds a route in memory through
 * the static fields TSUtil.Log and TSUtil.Rte, then calls TSUtilW load, check and write in that
 * order. The last test exercises the chain, sound and Dyntrack objects directly.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The world files (.w, .ws): round trip, required items, defaults, unknown items, views, links. */
public class TSUtilWTest
{
   /**
    * JUnit gives each test a new empty folder and deletes it afterwards, so no test sees another's
    * output.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder ();

   /**
    * A and B are two world tiles and S is the sound file for tile A, all named as they appear in a
    * World folder.
    */
   static final String A = "w-006133+014814.w", B = "w-006132+014814.w", S = "w-006133+014814.ws";

   /** a copy of stubs/sim; its Demo World folder */
   File sim () throws Exception
   {
      return new File (TSSim.sim (tmp.newFolder ("sim")), "Routes/Demo/World");
   }

   static String run (File w, File out) throws Exception
   {
      // w is Routes/Demo/World, so the two getParentFile calls and getParent reach the sim root.
      // The log goes to out plus ".log", and the returned string is searched as that log.
      return TSSim.run (new File (out + ".log"), w.getParentFile ().getParentFile ().getParent (), out);
   }

   /**
    * Checks that output is a fixed point: files written once, copied back as input and written
    * again must come out identical.
    */
   @Test public void roundTrip () throws Exception
   {
      final File w = sim (), o1 = new File (tmp.getRoot (), "o1"), o2 = new File (tmp.getRoot (), "o2");
      run (w, o1);
      final String a = TSSim.read (new File (o1, "World/" + A));
      assertTrue (a, a.contains ("\tSiding (\r\n\t\tUiD ( 7 )\r\n\t\tSidingData ( ffff0000 )\r\n\t\tTrItemId ( 0 3 )\r\n"));
      assertTrue (a, a.contains ("\tTr_Watermark ( 2 )\r\n\tVDbIdCount ( 2 )\r\n\tViewDbSphere (\r\n\t\tVDbId ( 0 )"));
      assertTrue (a, a.contains ("\t\tViewDbSphere (\r\n\t\t\tVDbId ( 1 )\r\n\t\t\tPosition ( 900 0 -340 )"));
      assertTrue (a, a.contains ("LevelCrData ( 00000000 1 )\r\n\t\tLevelCrTiming ( 60 15 5 )\r\n\t\tTrItemId ( 0 7 )"));
      assertTrue (TSSim.read (new File (o1, "World/" + S)).contains ("\t\tFileName ( DemoBell.sms )\r\n\t\tUiD ( 11 )"));
      assertTrue (TSSim.read (new File (o1, "World/" + B)).contains ("SectionCurve ( 0 ) 40000 100 0"));
      // Files.copy throws if any input file in World has no written counterpart in o1, so every
      // input file must be written.
      for (File f : w.listFiles ())   Files.copy (new File (o1, "World/" + f.getName ()).toPath (), f.toPath (),
                                                  java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      run (w, o2);
      for (String n : new String[] {A, B, S})
         assertEquals (n, TSSim.read (new File (o1, "World/" + n)), TSSim.read (new File (o2, "World/" + n)));
   }

   /**
    * Breaks tile A in several ways and checks that each fault is logged and repaired in the
    * output.
    */
   @Test public void requiredDefaultsUnknownViews () throws Exception
   {
      final File w = sim (), o = new File (tmp.getRoot (), "o");
      final File f = new File (w, A);
      // replaceFirst takes a regex, so its parentheses are escaped and only the first signal loses
      // its FileName. The replace calls that follow match literal text.
      TSSim.write (f, TSSim.read (f).replaceFirst ("\t\tFileName \\( DemoSig.s \\)\r\n", "")
                        .replace ("\t\tFileName ( DemoHouse.s )\r\n", "\t\tFileName ( DemoHouse.s )\r\n\t\tFoo ( 1 )\r\n")
                        .replace ("\t\tSpeed_Text_Size ( 0.2 0.2 0 )\r\n", "")
                        .replace ("\t\tLevelCrTiming ( 60 15 5 )\r\n", "").replace ("00000000 1", "00000000 3")
                        .replace ("ffff0000 )\r\n\t\tTrItemId ( 0 1",
                                  "ffff0000 )\r\n\t\tDemoBogus ( 1 )\r\n\t\tFileName ( X.s )\r\n\t\tTrItemId ( 0 1")
                        .replace ("VDbId ( 1 )", "VDbId ( 2 )").replace ("VDbIdCount ( 2 )", "VDbIdCount ( 3 )")
                        .replace ("\t\tViewDbSphere (", "\t\tViewDbSphere ( VDbId ( 1 ) Radius ( 5 ) )\r\n\t\tViewDbSphere ("));
      // The edit sets LevelCrData to 3 TrItems while the entry keeps one TrItemId, which gives the
      // mismatch message checked below.
      final String l = run (w, o), a = TSSim.read (new File (o, "World/" + A));
      assertTrue (l, l.contains ("Signal -6133 14814 3: required item FileName missing"));
      // The unknown item Foo is reported in lower case.
      assertTrue (l, l.contains ("Static -6133 14814 4") && l.contains ("foo"));
      assertTrue (l, l.contains ("Speedpost -6133 14814 6: default set, Speedpost(6)-Speed_Text_Size"));
      assertTrue (l, l.contains ("LevelCr -6133 14814 9: default set, LevelCr(9)-LevelCrTiming"));
      TSSim.has (l, "Platform -6133 14814 8: unknown item demobogus",
                 "LevelCr -6133 14814 9: LevelCrData declares 3 TrItems, list 0 has 1");
      assertTrue (a, a.contains ("\t\tPlatformData ( ffff0000 )\r\n\t\tFileName ( X.s )\r\n\t\tTrItemId ( 0 1 )"));
      // The dropped items are written back with defaults, and no null values appear in the text.
      assertTrue (a, a.contains ("\t\tSpeed_Text_Size (") && a.contains ("\t\tLevelCrTiming (") && !a.contains ("null"));
      // The sphere set to VDbId 2 and the inserted sphere with VDbId 1 come out as a count of 2
      // with no id 2.
      assertTrue (a, a.contains ("VDbIdCount ( 2 )") && a.contains ("\t\tVDbId ( 1 )\r\n") && !a.contains ("VDbId ( 2 )"));
   }

   @Test public void links () throws Exception
   {
      final File log = tmp.newFile ("log.txt"), o = tmp.newFolder ("o");
      // These static fields are shared by all TSUtil code, so they must be set before the load
      // call below.
      TSUtil.Dbg = 0;
      TSUtil.Log = new TSLogg (log.getPath ());
      TSUtil.Log.Open (false);
      // This test reads stubs/sim in place and writes only to o.
      final TSRoute r = TSUtil.Rte = new TSRoute ("Demo", new File ("stubs/sim"), new File ("stubs/sim/Routes/Demo"), o, null);
      r.setVal ("Demo", "Demo", null, null, true);
      r.getQDf (true);
      final TSTrItm[] it = {new TSTrItm (3, 3), new TSTrItm (2, 4), new TSTrItm (6, 7), new TSTrItm (9, 6)};
      r.getTrI (0, 9).addAll (java.util.Arrays.asList (it));
      r.addType (new TStType (0, "Demo", "a.sms", "b.sms"));
      r.setScT (1, 40000);
      r.chgScT (40000, new TSScL (40000, 50, 0));
      r.setShT (1, 40000);
      r.chgShT (40000, new TSShL (40000));
      final TSTrNde n = new TSTrNde (2, 2, 3);
      final TSVector[] v = {new TSVector (1, 1), new TSVector (9, 1), new TSVector (1, 1)};
      for (int i = 0; i < 3; i++)
      {
         // The vectors get UiDs 1, 2 and 5. The log checks below expect messages for 2 and 5 but
         // not for 1, and v[0] must end linked to UiD 1.
         v[i].setID (-6133, 14814, new int[] {1, 2, 5}[i]);
         v[i].setPos (new TSQPos (-6133, 14814, new TSPos (0, 0, 0)));
         n.chgNde (i, v[i]);
      }
      r.getTrN (0, 1).add (n);
      TSUtilW.load ();
      TSUtilW.check ();
      TSUtilW.write ();
      // The log is closed before it is read, so all of its output is in the file.
      TSUtil.Log.Close ();
      final String l = new String (Files.readAllBytes (log.toPath ())), a = TSSim.read (new File (o, "World/" + A));
      // chgRef is called with null, and its result is checked for the type of world object linked
      // to each TrItem.
      assertTrue (it[0].chgRef (null) instanceof TSSiding);
      assertEquals (1, it[0].incCnt (0));
      assertTrue (it[2].chgRef (null) instanceof TSLevelCr);
      assertTrue (it[3].chgRef (null) instanceof TSSRgn);
      assertTrue (l, l.contains ("Siding -6133 14814 7: TrItem 4 is a PlatformItem"));
      assertTrue (l, l.contains ("Speedpost -6133 14814 6: "));
      assertTrue (a, a.contains ("\t\tTrItemId ( 0 -1 )\r\n\t\tFileName ( DemoSig.s )"));
      assertTrue (l, l.contains ("Dyntrack -6132 14814 1: ") && !l.contains ("Soundregion"));
      assertEquals (1, v[0].chgUid (null).getUiD (0));
      assertTrue (l, l.contains ("TrackNode 2 UiD -6133 14814 2: ") && l.contains ("TrackNode 2 UiD -6133 14814 5: "));
      assertFalse (l, l.contains ("TrackNode 2 UiD -6133 14814 1"));
   }

   /** a chain walked while the next object is removed; a sound chained twice, a copied sound raised;
    *  a Dyntrack without curves written flat */
   @Test public void objects ()
   {
      final TSChain c = new TSChain ();
      final TSSignal[] s = {new TSSignal (1, 0), new TSSignal (2, 0), new TSSignal (3, 0)};
      for (int i = 0; i < 3; i++)
      {
         s[i].setUiD (i + 1);
         c.add (s[i]);
      }
      // After next(true) returns the first signal, the second is removed, and next(false) must
      // step on to the third.
      assertSame (s[0], c.next (true));
      c.remove (s[1]);
      assertSame (s[2], c.next (false));
      final TSSnd a = new TSSnd (1, 0, 0), b = new TSSnd (2, 0, 0);
      // The first chaining of a sound returns false and a repeat returns true. A signal chained to
      // itself also returns true.
      assertFalse (b.chainUiD (a));
      assertTrue (b.chainUiD (a));
      assertTrue (s[2].chainUiD (s[2]));
      a.setPos (new TSPos (0, 5, 0));
      // Raising a copy of a must leave a's own height at 5.
      new TSSnd (a, 3, 0).adjHgt (2);
      assertEquals (5, a.crPos ().getPosY (), 0);
      // With no curves, the Dyntrack definition is one flat section line.
      assertEquals ("\t\t\t\tSectionCurve ( 0 ) 4294967295 0 0", new TSDynTrk ().crDef (1, 2, false, false));
   }
}
