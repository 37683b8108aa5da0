import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/*
*******************************************************************************
 *   - base of the STF file classes TSFileS/T/W/X
 *   - opens, reads and writes a file line by line for TSBuf
 *   - mode 0 = Unicode text (UTF-16LE with BOM), lines end in CRLF
 *   - reading detects Unicode or 8-bit text from the file itself;
 *     the first line is the header, checked with chkFKng
*******************************************************************************
*/

abstract class TSFile implements java.io.Serializable
{
   protected static TSFleTok tok = null;

   private File Fle;
   private int Hint;
   private int Mde = -1;                    // -1 closed, else the open mode
   private boolean Wrt;
   private transient TSFleOutStream Out;
   private ArrayList<String> Lne;           // lines read
   private int Ix;                          // next line to hand out
   private String EMsg;
   private long Chr;

   protected TSFile ()
   {
   }

   protected TSFile (File f, int x)
   {
      Fle = f;
      Hint = x;
   }

   protected abstract String chkFKng (String ident, boolean bin);

   protected TSFleTok getTok (int code)
   {
      return null;
   }

   protected TSFleTok getTok (String name)
   {
      return null;
   }

   /** opens the file; write or read; mode 0 text; returns null or a message */
   protected String open (boolean write, int mode)
   {
      EMsg = null;
      Chr = 0;
      Ix = 0;
      if (Fle == null)        return TSLogg.getKey ("TSFleM61");
      if (mode != 0)          return TSLogg.getMsg ("TSFle0X3", "" + mode, 0, 0);
      Wrt = write;
      if (write)
      {
         Out = new TSFleOutStream (Math.max (1, -Hint) * 1024);
         Out.putInt (0xFEFF, 2);
         Mde = mode;
         return putData (chkFKng (null, false), true);
      }
      byte[] b;
      try (FileInputStream in = new FileInputStream (Fle))
      {
         b = in.readAllBytes ();
      }
      catch (IOException e)
      {
         return TSLogg.getMsg ("TSTxtO21", Fle.getAbsolutePath ());
      }
      final String t;
      if (b.length > 1 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE)
         t = new String (b, 2, b.length - 2, StandardCharsets.UTF_16LE);
      else
         t = new String (b, Charset.forName ("ISO-8859-1"));
      Lne = new ArrayList<String> (java.util.Arrays.asList (t.split ("\r?\n|\r", -1)));
      final String h = Lne.isEmpty () ? "" : Lne.get (0).trim ();
      final String e = chkFKng (h, false);
      if (e != null)          return e;
      Ix = 1;
      Mde = mode;
      return null;
   }

   /** next line without CR/LF; null at the end */
   protected String getData ()
   {
      if (Mde < 0 || Wrt || Lne == null || Ix >= Lne.size ())
         return null;
      final String s = Lne.get (Ix++);
      Chr += s.length () + 2;
      return s;
   }

   protected String getErr ()
   {
      return EMsg;
   }

   protected String putData (String line)
   {
      if (Mde < 0 || !Wrt)    return EMsg = TSLogg.getKey ("TSFleM61");
      if (line == null)       return null;
      for (String s : line.split ("\r?\n|\r", -1))
      {
         if (chkFKng (s.trim (), false) == null)
            continue;                       // the header is written by open
         final String e = putData (s, false);
         if (e != null)       return e;
      }
      return null;
   }

   private String putData (String s, boolean hdr)
   {
      String e = Out.putString (s + TSUtil.CRLF, false);
      if (e == null)
      {
         Ix++;
         Chr += s.length () + 2;
      }
      return EMsg = e;
   }

   /** records (lines) so far, or the character count */
   protected int getStat (boolean rec)
   {
      return rec ? Ix : (int) Chr;
   }

   protected String close ()
   {
      String e = null;
      if (Mde >= 0 && Wrt)
         e = Out.write (Fle);
      Mde = -1;
      Out = null;
      Lne = null;
      return e;
   }

   protected String toStr ()
   {
      return "TSFile{" + (Fle == null ? "<null>" : Fle.getPath ()) + "," + Mde + "," + Wrt + "," + Ix + "}";
   }

} /*class TSFile*/
