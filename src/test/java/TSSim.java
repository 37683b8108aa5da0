import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** shared test helpers: a copy of stubs/sim, UTF-16LE text files, a run of Demo */
class TSSim
{
   /** copies stubs/sim (only its folders p if given) into d; returns d */
   static File sim (File d, String... p) throws Exception
   {
      // With no folder names given, "" stands for the whole stubs/sim tree.
      for (String n : p.length > 0 ? p : new String[] {""})   cp (new File ("stubs/sim", n), new File (d, n));
      return d;
   }

   static void cp (File s, File d) throws Exception
   {
      // Parent folders are made first. Files.copy without options throws if d already exists, so d
      // must not yet hold these files.
      d.getParentFile ().mkdirs ();
      if (!s.isDirectory ())   Files.copy (s.toPath (), d.toPath ());
      else for (String n : s.list ())   cp (new File (s, n), new File (d, n));
   }

   static String read (File f) throws Exception
   {
      // Route text files are UTF-16LE; a byte-order mark is kept as a leading character, so rep
      // writes it back unchanged.
      return new String (Files.readAllBytes (f.toPath ()), StandardCharsets.UTF_16LE);
   }

   static void write (File f, String s) throws Exception
   {
      Files.write (f.toPath (), s.getBytes (StandardCharsets.UTF_16LE));
   }

   /** in the UTF-16LE file f each r[i] (which must be there) replaced by r[i+1] */
   static void rep (File f, String... r) throws Exception
   {
      String t = read (f);
      for (int i = 0; i < r.length; i += 2)
      {
         // A missing planted text fails the test, so a change to stubs/sim cannot silently leave
         // the file as it was.
         assertTrue (r[i], t.contains (r[i]));
         // replace changes every occurrence, not just the first.
         t = t.replace (r[i], r[i + 1]);
      }
      write (f, t);
   }

   /** the log l of a run of the route Demo in the folder s to d (+ = check only), further tokens o */
   static String run (File l, Object s, Object d, String... o) throws Exception
   {
      // d goes through "" + so that either a File or the string "+" (check only) can be passed.
      final ArrayList<String> a = new ArrayList<String> (Arrays.asList ("0", l.getPath (), "" + d, "System ( " + s + " )",
                                                                        "Route ( Demo )"));
      a.addAll (Arrays.asList (o));
      TSUtil.main (a.toArray (new String[0]));
      // The log is read in the platform charset, unlike the UTF-16LE route files.
      return new String (Files.readAllBytes (l.toPath ()));
   }

   static void has (String l, String... m)
   {
      for (String s : m)   assertTrue (s + "\n" + l, l.contains (s));
   }
}
