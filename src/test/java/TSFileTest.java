/*
 * JUnit 4 tests for the file readers and writers TSFileW, TSFileT and TSFileS, and for TSBuf.
 * Sample world, terrain and shape texts are written in three modes and read back, header and error
 * messages are compared with TSLogg texts, and a tile from TSTile.crTle is read back. Each test
 * works in a TemporaryFolder that the rule creates and removes; the helper read opens a file,
 * collects its non-blank lines and asserts that no error occurred.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import static java.nio.charset.StandardCharsets.UTF_8;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TSFileTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder ();

   /** lines as the reader hands them out; the comment shows the token type covered */
   private static final String[] W = {"Tr_Worldfile (",
      "\tTr_Watermark ( 2 )",                                  // 1
      "\tDyntrack (",                                          // 0
      "\t\tTrackSections (",
      "\t\t\tTrackSection (",                                  // 11
      "\t\t\t\tSectionCurve ( 1 )",
      "\t\t\t\t40000 0.5 250",
      "\t\t\t)",
      "\t\t)",
      "\t\tStaticFlags ( 00100000 )",                          // 3
      "\t\tPosition ( 120.5 0 -340.25 )",                      // 4
      "\t\tStaticDetailLevel ( -1 )",                          // 2
      "\t\tFileName ( \"a b.s\" )",                            // 7
      "\t\tJNodePosN ( -6133 14814 1.5 0 -2 )",                // 6
      "\t\tPickupAnimData ( 3 0.5 )",                          // 9
      "\t\tLevelCrData ( 00000001 2 )",                        // 10
      "\t\tSpeed_Sign_Shape ( 1 0 1.5 0 3 )",                  // 5
      "\t\tNoDirLight ( )",
      "\t\tSignalUnits ( 1",
      "\t\t\tSignalUnit ( 0",
      "\t\t\t\tTrItemId ( 0 4294967295 )",
      "\t\t\t)",
      "\t\t)",
      "\t)",
      ")"};

   /**
    * Terrain sample; as in W, the trailing comments name the token type each line covers.
    */
   private static final String[] T = {"terrain (",
      "\tterrain_samples (",
      "\t\tterrain_nsamples ( 256 )",
      "\t\tterrain_sample_floor ( 97.5 )",
      "\t\tterrain_sample_ybuffer ( a_y.raw )",
      "\t\tterrain_sample_asbuffer ( a_as.raw )",               // 26
      "\t)",
      "\tterrain_shaders ( 1",
      "\t\tterrain_shader ( TexDiff",
      "\t\t\tterrain_texslot ( a.ace 1 0 )",                   // 24
      "\t\t\tterrain_uvcalc ( 1 0 0 32 )",                     // 9
      "\t\t)",
      "\t)",
      "\tterrain_patchset_patch ( 00000001 1 2 3 4 5 6 7 8 9 10 11 12 13 14 )",   // 25
      "\tterrain_water_height_offset ( 1.5 2 )",               // 27
      ")"};

   /**
    * Shape sample with the same kind of token comments.
    */
   private static final String[] S = {"shape (",
      "\tshape_header ( 00000000 00000000 )",
      "\tvol_sphere (",                                        // 23
      "\t\tvector ( 0 1 0 )",
      "\t\t2.5",
      "\t)",
      "\tdistance_levels_header ( 1 )",                        // 18
      "\thierarchy ( 2 -1 0 )",                                // 12
      "\ttex_idxs ( 1 0 )",                                    // 17
      "\ttexture ( 0 1 -3 ff000000 )",                         // 13
      "\tlight_material ( 00000000 0 1 2 3 0.5 )",             // 14
      "\tlinear_key ( 0 1 2 3 )",                              // 15
      "\tuv_op_nonuniformscale ( 1 2 0.5 1.5 )",               // 15
      "\tvtx_state ( 00000000 0 -5 0 00000002 )",              // 16
      "\tsub_object_header ( 00000400 -1 -1 000001d2 000001c4",   // 19
      "\t\tsubobject_shaders ( 1 0 )",
      "\t\t5",
      "\t)",
      "\tvertex ( 00000000 0 0 ff000000 ff000000",             // 20
      "\t\tvertex_uvs ( 1 0 )",
      "\t)",
      "\tprim_state Diffuse ( 00000000 0",                     // 22
      "\t\ttex_idxs ( 1 0 )",
      "\t\t0 0 0 0 1",
      "\t)",
      ")"};

   private static List<String> read (TSFile f)
   {
      final List<String> l = new ArrayList<String> ();
      // The file is opened for reading in mode 0; null means it opened. Blank lines are dropped so
      // that the result can be compared line by line with the sample arrays.
      assertNull (f.open (false, 0));
      for (String s; (s = f.getData ()) != null; )
         if (!s.isBlank ())   l.add (s);
      assertNull (f.getErr ());
      f.close ();
      return l;
   }

   /** text, binary and compressed binary read back to the same lines (a comment is dropped in binary) */
   @Test
   public void roundTrip () throws Exception
   {
      // Each case holds the sample lines, the constructor for its file class, and the code
      // expected at the end of a mode 1 header.
      final Object[][] k = {{W, (Function<File, TSFile>) TSFileW::new, "w0b"},
         {T, (Function<File, TSFile>) TSFileT::new, "t6b"}, {S, (Function<File, TSFile>) TSFileS::new, "s1b"}};
      for (Object[] c : k)
      {
         final String[] L = (String[]) c[0];
         final Function<File, TSFile> n = (Function<File, TSFile>) c[1];
         // Modes 0, 1 and 3 are the text, binary and compressed cases. Text files must start with
         // the bytes FF FE, and the other two modes with their header prefixes.
         for (int m : new int[] {0, 1, 3})
         {
            final File f = tmp.newFile ();
            final TSFile w = n.apply (f);
            assertNull (w.open (true, m));
            for (String s : L)
               assertNull (w.putData (s.equals (")") ? "\tcomment ( x ( y ) )" + TSUtil.CRLF + s : s));
            assertNull (w.close ());
            // The first 32 bytes are decoded as ISO-8859-1, so each byte becomes exactly one
            // character.
            final String h = new String (Files.readAllBytes (f.toPath ()), 0, 32, "ISO-8859-1");
            assertTrue (h, m == 0 ? h.startsWith ("\u00ff\u00fe")
                  : h.startsWith (m == 1 ? "SIMISA@@@@@@@@@@JINX0" + c[2] : "SIMISA@F"));
            final List<String> r = read (n.apply (f));
            // In text mode the comment survives as one extra line. Removing index L.length - 1,
            // the line just before ")", leaves the sample unchanged.
            if (m == 0)   r.remove (L.length - 1);
            assertEquals (Arrays.asList (L), r);
         }
      }
   }

   /** a file of another kind gives the reading class's header message, a cut compressed file the read error;
    *  a text terrain file opens; a line read to its end has an empty tail */
   @Test
   public void header () throws Exception
   {
      final File t = tmp.newFile ();
      TSSim.write (t, "\uFEFFSIMISA@@@@@@@@@@JINX0t6t______\r\n\r\nterrain (\r\n)\r\n");
      assertNull (new TSFileT (t).open (false, 0));
      // getVal(1) gives "a" once and then null, after which getTail(false) is empty.
      final TSBuf b = new TSBuf ("a");
      assertEquals ("a", b.getVal (1));
      assertNull (b.getVal (1));
      assertEquals ("", b.getTail (false));
      final File f = tmp.newFile ();
      final TSFileW w = new TSFileW (f);
      assertNull (w.open (true, 3));
      assertNull (w.close ());
      // An empty compressed world file opened as terrain gives TSFle0T1 with the header text.
      assertEquals (TSLogg.getMsg ("TSFle0T1", "SIMISA@@@@@@@@@@JINX0w0b______"), new TSFileT (f).open (false, 0));
      // Keeping only 18 bytes cuts the stream, and TSFileW then reports TSTxtO24 with the absolute
      // path.
      Files.write (f.toPath (), Arrays.copyOf (Files.readAllBytes (f.toPath ()), 18));   // zlib stream cut short
      assertEquals (TSLogg.getMsg ("TSTxtO24", f.getAbsolutePath ()), new TSFileW (f).open (false, 0));
      Files.write (f.toPath (), "abc".getBytes ());
      // Plain "abc" is rejected by TSFileS with TSFle0S2 naming that text.
      assertEquals (TSLogg.getMsg ("TSFle0S2", "abc"), new TSFileS (f).open (false, 0));
   }

   /** TSTile.crTle writes a compressed .t that reads back with the elevation handed in */
   @Test
   public void tile () throws Exception
   {
      // tle returns "" on success and otherwise a description, which becomes the assertion's
      // message.
      assertEquals ("", tle (tmp.newFolder ()));
   }

   /** "" or what is wrong */
   private static String tle (File d) throws Exception
   {
      final TSTile t = new TSTile (-6133, 14814, 1, false, TSTile.getTNme (-6133, 14814, 1), null);
      final String e = t.crTle (d, 100.5);
      final File f = new File (d, t.getNme (2));
      // The _y.raw file, getNme(4), must be exactly 131072 bytes long.
      if (e != null || new File (d, t.getNme (4)).length () != 131072)   return e + " no _y.raw";
      final List<String> l = read (new TSFileT (f));
      // Requires a compressed header in the first 8 bytes plus the floor and ybuffer lines; on
      // failure the lines read are returned.
      return new String (Files.readAllBytes (f.toPath ()), 0, 8, UTF_8).equals ("SIMISA@F")
            && l.contains ("\t\tterrain_sample_floor ( 97.5 )")
            && l.contains ("\t\tterrain_sample_ybuffer ( " + t.getNme (4) + " )") ? "" : l.toString ();
   }
}
