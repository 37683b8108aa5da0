/*
 * Tests the part of TSUtil that reads the route catalogue Demo.ref and copies route files, shapes,
 * .sd files and textures into the destination, reporting faults in the log. catalogue and listed
 * do a full run through TSSim.run on a private copy. copy runs once, then adds an extra tile to
 * TSUtil.Rte and calls TSUtilR.check and write directly, with TSUtil.Log opened before and closed
 * after. Those direct calls depend on the static state that the preceding run left in TSUtil.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TSUtilRTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder ();

   /**
    * Set by sim: the root of the copy, the destination path and the Demo route in the copy. Each
    * test calls sim first.
    */
   private Path sys, dst, rte;

   /** a copy of stubs/sim and an empty destination */
   private void sim () throws Exception
   {
      sys = TSSim.sim (tmp.newFolder ("sim")).toPath ();
      // Only a path here; "out" is created by the run or by put.
      dst = tmp.getRoot ().toPath ().resolve ("out");
      rte = sys.resolve ("Routes/Demo");
   }

   private static void put (Path p, String s) throws Exception
   {
      // Creates missing parent folders, so put can place a file in a destination that does not
      // exist yet. writeString writes UTF-8 and replaces any existing file.
      Files.createDirectories (p.getParent ());
      Files.writeString (p, s);
   }

   /** .ref read, missing shape, unknown and double entries reported, written back as read; route files copied */
   @Test
   public void catalogue () throws Exception
   {
      sim ();
      // ref holds the catalogue bytes from before the append below, and the copies in the
      // destination are compared against these bytes.
      final byte[] ref = Files.readAllBytes (rte.resolve ("Demo.ref"));
      // Appends UTF-16LE text: a Tunnel entry, and a Static entry naming demohouse.s that carries
      // an extra Width line. StandardOpenOption.APPEND keeps the existing content in front.
      Files.write (rte.resolve ("Demo.ref"), ("Tunnel (\r\n\tFileName ( T.s )\r\n)\r\nStatic (\r\n\tFileName ( demohouse.s )"
         + "\r\n\tClass ( \"Buildings\" )\r\n\tWidth ( 3 )\r\n)\r\n").getBytes (StandardCharsets.UTF_16LE),
         java.nio.file.StandardOpenOption.APPEND);
      final String log = TSSim.run (tmp.newFile (), sys, dst);
      assertTrue (log, log.contains ("shape DemoShed.s (class \"Buildings\")"));
      assertFalse (log, log.contains ("shape DemoHouse.s"));
      assertTrue (log, log.contains ("unknown entry tunnel") && log.contains ("unknown entry width"));
      assertTrue (log, log.contains ("demohouse.s listed twice"));
      assertArrayEquals (ref, Files.readAllBytes (dst.resolve ("Demo.ref")));
      // The same bytes must also appear as NewRoute/TSObjL.dat.
      assertArrayEquals (ref, Files.readAllBytes (dst.resolve ("NewRoute/TSObjL.dat")));
      assertArrayEquals (Files.readAllBytes (rte.resolve ("Demo.mkr")), Files.readAllBytes (dst.resolve ("Demo.mkr")));
   }

   /** shapes of world objects with .sd and textures copied, an existing file kept, faults reported */
   @Test
   public void copy () throws Exception
   {
      sim ();
      // Files already in the destination must survive, as the "old" assertions below check.
      put (dst.resolve ("Shapes/DemoHouse.s"), "old");
      put (dst.resolve ("Demo.mkr"), "old");
      // "broken" is 6 bytes long, which gives the "header has 6 bytes" message for this texture.
      put (rte.resolve ("Textures/DemoHouse.ace"), "broken");
      // Without DemoSig.sd, copying it fails, and the log gets message TSCpyC12 with the source
      // path.
      Files.delete (rte.resolve ("Shapes/DemoSig.sd"));
      TSSim.run (tmp.newFile (), sys, dst);
      final TSChain c = new TSChain ();
      int i = 1;
      // Creates four Static objects with UiDs 1 to 4; Gone.s has no shape file, so it is reported
      // against this tile's world file.
      for (String n : new String[] {"DemoHouse.s", "DemoSig.s", "A1t100mStrt.s", "Gone.s"})
      {
         final TSStatic s = new TSStatic (i++, 0);
         s.chgNme (n);
         c.add (s);
      }
      final TSQuad q = new TSQuad (1, 1, "w+000001+000001.w", null, null);
      // i is 5 after the loop, one past the last UiD used.
      q.chgWTab (c, i);
      // Adds the tile to the list that TSUtil.Rte returns from getQDf (false), so that check sees
      // its objects.
      TSUtil.Rte.getQDf (false).add (q);
      final File log = tmp.newFile ();
      // A fresh log file means the assertions see only the messages from check and write.
      TSUtil.Log = new TSLogg (log.getPath ());
      TSUtil.Log.Open (false);
      TSUtilR.check ();
      TSUtilR.write ();
      TSUtil.Log.Close ();
      final String l = Files.readString (log.toPath ());
      assertTrue (l, l.contains ("shape Gone.s (world file w+000001+000001.w)"));
      assertTrue (l, l.contains ("texture DemoHouse.ace of DemoHouse.s: ") && l.contains (": header has 6 bytes"));
      assertTrue (l, l.contains (TSLogg.getMsg ("TSCpyC12", sys.resolve ("Routes/Demo/Shapes/DemoSig.sd").toString ())));
      assertEquals ("old", Files.readString (dst.resolve ("Shapes/DemoHouse.s")));
      assertEquals ("old", Files.readString (dst.resolve ("Demo.mkr")));
      assertTrue (Files.exists (dst.resolve ("Shapes/DemoSig.s")));
      assertTrue (Files.exists (dst.resolve ("Shapes/DemoHouse.sd")));
      assertEquals ("broken", Files.readString (dst.resolve ("Textures/DemoHouse.ace")));
      // A1t100mStrt.s is named on the tile but must not be copied.
      assertFalse (Files.exists (dst.resolve ("Shapes/A1t100mStrt.s")));
      // a source folder that is not there is reported
      final File n = new File (tmp.getRoot (), "none");
      // A missing source folder yields the TSCpyC12 message with its absolute path as the first
      // value of cpyFle's result.
      assertEquals (TSLogg.getMsg ("TSCpyC12", n.getAbsolutePath ()),
                    new TSCopySet (n).cpyFle (tmp.newFolder (), null, new java.util.ArrayList<String> ()).next ());
   }

   /** a shape listed only in Demo.ref copied with .sd and texture, a Platform's shape too; textures named by world
    *  objects checked and copied; a TrackEnd rule's shape and a Transfer's image too */
   @Test
   public void listed () throws Exception
   {
      sim ();
      Files.copy (rte.resolve ("Shapes/DemoHouse.s"), rte.resolve ("Shapes/DemoPlat.s"));
      Files.copy (rte.resolve ("Shapes/DemoHouse.s"), rte.resolve ("Shapes/DemoBuffer.s"));
      Files.copy (rte.resolve ("Shapes/DemoHouse.sd"), rte.resolve ("Shapes/DemoBuffer.sd"));
      Files.copy (rte.resolve ("Textures/DemoTree.ace"), rte.resolve ("Textures/DemoXfer.ace"));
      // Gives the object with PlatformData a FileName of DemoPlat.s, and inserts a Transfer object
      // named DemoXfer.ace before Tr_Watermark.
      TSSim.rep (rte.resolve ("World/w-006133+014814.w").toFile (), "\t\tPlatformData", "\t\tFileName ( DemoPlat.s )\r\n\t\tPlatformData",
         "\tTr_Watermark", "\tTransfer (\r\n\t\tUiD ( 10 )\r\n\t\tFileName ( DemoXfer.ace )\r\n\t)\r\n\tTr_Watermark");
      final File r = tmp.newFile ();
      Files.writeString (r.toPath (), "TrackEnd ( A1t100mStrt.s DemoBuffer.s 0 )");
      Files.copy (rte.resolve ("Shapes/DemoHouse.sd"), rte.resolve ("Shapes/DemoListed.sd"));
      Files.copy (rte.resolve ("Textures/DemoHouse.ace"), rte.resolve ("Textures/DemoListed.ace"));
      // DemoListed.s is DemoHouse.s with its texture name changed to DemoListed.ace, so copying it
      // must also copy that texture.
      TSSim.write (rte.resolve ("Shapes/DemoListed.s").toFile (),
         TSSim.read (rte.resolve ("Shapes/DemoHouse.s").toFile ()).replace ("DemoHouse.ace", "DemoListed.ace"));
      // Adds a Static entry for DemoListed.s to the catalogue, before its Signal entry.
      TSSim.rep (rte.resolve ("Demo.ref").toFile (), "Signal (", "Static (\r\n\tFileName ( DemoListed.s )\r\n)\r\nSignal (");
      // With DemoDigits.ace gone, the log must report that texture against the world file that
      // names it.
      Files.delete (rte.resolve ("Textures/DemoDigits.ace"));
      // The Rules token adds the TrackEnd rule, whose DemoBuffer.s shape and .sd must then be
      // copied too.
      TSSim.has (TSSim.run (tmp.newFile (), sys, dst, "Rules ( " + r + " )"), "texture DemoDigits.ace of w-006133+014814.w: ");
      for (String n : new String[] {"Shapes/DemoListed.s", "Shapes/DemoListed.sd", "Textures/DemoListed.ace", "Textures/DemoTree.ace",
                            "Shapes/DemoPlat.s", "Shapes/DemoBuffer.s", "Shapes/DemoBuffer.sd", "Textures/DemoXfer.ace"})
         assertTrue (n, Files.exists (dst.resolve (n)));
   }
}
