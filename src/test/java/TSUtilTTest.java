import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class TSUtilTTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder ();

   /**
    * Source names under Routes/Demo, and names in the destination root.
    */
   private static final String[] In = {"tsection.dat", "ttype.dat", "Demo.tdb", "Demo.tit"},
                                 Out = {"tsection.dat", "ttype.dat", "Demo.tdb", "Demo.tit"};

   /** a copy of stubs/sim, in the Demo file f each r[i] replaced by r[i+1] */
   private Path sim (String f, String... r) throws Exception
   {
      final File s = TSSim.sim (tmp.newFolder ());
      // Pairs r[i], r[i+1] replaced in file f; a null f leaves the copy unchanged.
      if (f != null)   TSSim.rep (new File (s, "Routes/Demo/" + f), r);
      return s.toPath ();
   }

   /** the log of a run on s with destination d (+ = check only) */
   private String run (Path s, String d) throws Exception
   {
      return TSSim.run (tmp.newFile (), s, d);
   }

   /** Demo loads and writes without findings to the same content; the written files reload to
       the same bytes */
   @Test public void roundTrip () throws Exception
   {
      final Path s = sim (null), o = tmp.newFolder ().toPath (), p = tmp.newFolder ().toPath ();
      final String l = run (s, o.toString ());
      assertFalse (l, l.contains ("TrackNode ") || l.contains ("TrItem ") || l.contains ("tsection.dat:"));
      for (int i = 0; i < In.length; i++)
      {
         // Whitespace is collapsed, so only layout may differ.
         assertEquals (TSSim.read (s.resolve ("Routes/Demo/" + In[i]).toFile ()).replaceAll ("\\s+", " "),
                       TSSim.read (o.resolve (Out[i]).toFile ()).replaceAll ("\\s+", " "));
         // The written files become the input, so the second run must reproduce them byte for
         // byte.
         Files.copy (o.resolve (Out[i]), s.resolve ("Routes/Demo/" + In[i]),
                     StandardCopyOption.REPLACE_EXISTING);
      }
      run (s, p.toString ());
      for (String f : Out)
         assertArrayEquals (f, Files.readAllBytes (o.resolve (f)), Files.readAllBytes (p.resolve (f)));
   }

   /** TSVector.chkSc / chkScR / chkSh against global and route tsection.dat */
   @Test public void vectorSections () throws Exception
   {
      TSSim.has (run (sim ("Demo.tdb", "( 1 1 1 -6133", "( 1 2 1 -6133", "( 1 2 2 -6133", "( 1 7 2 -6133",
                     "40000 40000 -6132", "40000 40009 -6132"), "+"),
           "TrackNode 2: " + TSLogg.getMsg ("TSNdeC12", null, 2, 1),
           "TrackNode 5: " + TSLogg.getMsg ("TSNdeC04", null, 7, 40001),
           "TrackNode 4: " + TSLogg.getMsg ("TSNdeH04", null, 40009, 40001));
   }

   /** route tsection.dat: sections and paths outside the tables (chkScT / chkShT) */
   @Test public void routeTables () throws Exception
   {
      TSSim.has (run (sim ("tsection.dat", "40000 1 40000", "40000 1 40003", "SectionIdx ( 1", "SectionIdx ( 0"),
                "+"),
           "tsection.dat: " + TSLogg.getMsg ("TSRteC03", null, 40003, 40001),
           "tsection.dat: " + TSLogg.getMsg ("TSRteH03", null, 40000, 40000));
   }

   /** TSTrNde.setTyp: an end node with two pins; a pin and an item ref that find nothing */
   @Test public void nodePins () throws Exception
   {
      TSSim.has (run (sim ("Demo.tdb", "TrPins ( 1 0", "TrPins ( 1 1", "TrPin ( 5 0 )", "TrPin ( 9 0 )",
                     "TrItemRef ( 7 )", "TrItemRef ( 17 )"), "+"),
           "TrackNode 1: " + TSLogg.getMsg ("TSTrNdT1", 1), "TrackNode 7: " + TSLogg.getMsg ("TSUtT003", 9),
           "TrackNode 2: " + TSLogg.getMsg ("TSUtT004", 17));
   }

   /** signal direction to a vector node: TSTrItm01T.chkTrN and the TrSignalRDir writer's check mode */
   @Test public void signalDirs () throws Exception
   {
      TSSim.has (run (sim ("Demo.tdb", "TrSignalDir ( 3", "TrSignalDir ( 2"), "+"),
           "TrItem 0: " + TSLogg.getMsg ("TSIt01T2", "2", 2),
           "TrItem 0: " + TSLogg.getMsg ("TSIt01CB", null, 0, 2));
   }

   /** platform partner on another node, siding partner on another node held only by the higher item
       (TSTrItm.chkRef) */
   @Test public void pairedItems () throws Exception
   {
      TSSim.has (run (sim ("Demo.tdb", "00000000 3 )", "00000000 1 )", "00000000 2 )", "00000000 3 )"), "+"),
           "TrItem 1: " + TSLogg.getKey ("TSTrItR2"), "TrItem 4: " + TSLogg.getKey ("TSTrItR2"));
   }

   /** check mode of the item writers: missing Station, sound region without a ttype.dat entry */
   @Test public void itemData () throws Exception
   {
      // Replacing the Station entry with "" removes it from the item.
      TSSim.has (run (sim ("Demo.tdb", "Station ( \"Demo Station\" )", "", "TrItemSRData ( 0 0",
                     "TrItemSRData ( 0 5"), "+"),
           "TrItem 1: " + TSLogg.getKey ("TSIt02C4"), "TrItem 6: " + TSLogg.getMsg ("TSIt09C1", 5));
      // a copied signal item keeps its flags
      final TSTrItm01 s = new TSTrItm01 (0);
      s.setSigT (5, 0, 0, "DemoHome");
      // The copy made by the constructor must write the same definition as its source.
      assertEquals (s.crDef (21, 0, false, 0), new TSTrItm01 (s, 1, false).crDef (21, 0, false, 0));
   }

}
