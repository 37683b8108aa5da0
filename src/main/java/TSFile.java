import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.Deflater;

import static java.nio.charset.StandardCharsets.UTF_16LE;

/*
*******************************************************************************
 *   - base of the STF file classes TSFileS/T/W/X
 *   - opens, reads and writes a file line by line for TSBuf
 *   - mode 0 = Unicode text (UTF-16LE with BOM), lines end in CRLF,
 *     1 = binary, 3 = zlib-compressed binary (SIMISA@F, length, @@@@)
 *   - reading detects Unicode or 8-bit text or (compressed) binary from
 *     the file itself; the header is checked with chkFKng; binary blocks
 *     are handed out as text lines, decoded by the token tables
 *   - binary block: token id, length of the rest, label (1-byte count,
 *     UTF-16LE), values by the token's type (see lay)
*******************************************************************************
*/

abstract class TSFile implements java.io.Serializable
{
   /**
    * Decoding finds tokens through getTok; this static field is not read here.
    */
   protected static TSFleTok tok = null;

   private File Fle;
   /**
    * Sets the output buffer size: -Hint KB when negative, otherwise 1 KB.
    */
   private int Hint;
   private int Mde = -1;                    // -1 closed, else the open mode
   private boolean Wrt;
   private transient TSFleOutStream Out;
   private ArrayList<String> Lne;           // lines read
   private int Ix;                          // next line to hand out
   private String EMsg;
   /**
    * Counts characters, with each line counted as its text plus 2 for its line break.
    */
   private long Chr;
   private ArrayList<TSFleMem> Stk;         // open blocks (binary output)
   private ArrayList<String> Pnd;           // words not yet encoded, quoted ones lead with "
   private int Skp;                         // depth within a dropped comment
   /**
    * Start offset of the block being decoded; the message names it when decoding fails.
    */
   private int P;                           // block being decoded

   protected TSFile ()
   {
   }

   protected TSFile (File f, int x)
   {
      Fle = f;
      Hint = x;
   }

   /**
    * With ident null, returns the kind line to write. With an ident, returns null when it is an
    * accepted header and a message otherwise. putData drops every line it accepts.
    */
   protected abstract String chkFKng (String ident, boolean bin);

   /**
    * Token tables come from subclasses. With these defaults no token is known, so every binary
    * block is rejected.
    */
   protected TSFleTok getTok (int code)
   {
      return null;
   }

   protected TSFleTok getTok (String name)
   {
      return null;
   }

   /** opens the file; write or read; mode 0 text, 1 binary, 3 compressed binary
    *  (reading finds the form itself); returns null or a message */
   protected String open (boolean write, int mode)
   {
      EMsg = null;
      Chr = 0;
      Ix = 0;
      if (Fle == null)        return TSLogg.getKey ("TSFleM61");
      if (mode != 0 && mode != 1 && mode != 3)   return TSLogg.getMsg ("TSFle0X3", "" + mode, 0, 0);
      Wrt = write;
      if (write)
      {
         // The buffer is -Hint KB, and at least 1 KB.
         Out = new TSFleOutStream (Math.max (1, -Hint) * 1024);
         Mde = mode;
         if (mode > 0)
         {
            Stk = new ArrayList<TSFleMem> ();
            Pnd = new ArrayList<String> ();
            Skp = 0;
            // Writes 16 header bytes: SIMISA@, then either F and four zero bytes (mode 3) or
            // @@@@@, then @@@@. In mode 3, bytes 8..11 later hold the uncompressed length. The
            // kind line follows at 16.
            Out.writeBytes (("SIMISA@" + (mode == 3 ? "F\0\0\0\0" : "@@@@@") + "@@@@"
                  + chkFKng (null, true) + TSUtil.CRLF).getBytes (StandardCharsets.ISO_8859_1));
            return null;
         }
         // Byte order mark; reading detects Unicode by FF FE at the start.
         Out.putInt (0xFEFF, 2);
         return putData (chkFKng (null, false), true);
      }
      final TSTexture x = new TSTexture (Fle, TSTexture.IN);
      final boolean c = x.getErr () == null;
      final byte[] p = c ? x.read () : null;
      if (c && p == null)     return x.getErr ();   // read error (read closed x)
      x.close ();
      // Binary when the first 14 bytes pass as a binary kind ident. The blocks start at 16, behind
      // the ident and two more bytes.
      if (p != null && p.length > 15
            && chkFKng (new String (p, 0, 14, StandardCharsets.ISO_8859_1), true) == null)
      {
         Lne = new ArrayList<String> ();
         try
         {
            // Each top-level block returns the offset behind it. A bad token or length throws and
            // is reported with the offset P.
            for (int i = 16; i < p.length; )   i = decB (p, i, 0);
         }
         catch (RuntimeException e)
         {
            return TSLogg.getMsg ("TSFile02", Fle.getPath (), "" + P);
         }
         Mde = mode;
         return null;
      }
      // Text the reader hands back gets the 16-character plain header put back, so its first line
      // is checked as in a text file.
      String t = p == null ? null : "SIMISA@@@@@@@@@@" + new String (p, StandardCharsets.ISO_8859_1);
      if (t == null)
      {
         byte[] b;
         try (FileInputStream in = new FileInputStream (Fle))
         {
            b = in.readAllBytes ();
         }
         catch (IOException e)
         {
            return TSLogg.getMsg ("TSTxtO21", Fle.getAbsolutePath ());
         }
         // With FF FE at the start the rest is UTF-16LE; otherwise each byte is one character.
         if (b.length > 1 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE)
            t = new String (b, 2, b.length - 2, StandardCharsets.UTF_16LE);
         else
            t = new String (b, Charset.forName ("ISO-8859-1"));
      }
      // One trailing line break is dropped so there is no empty last line. The -1 keeps empty
      // lines inside. CRLF, LF and CR all end a line.
      Lne = new ArrayList<String> (java.util.Arrays.asList (t.replaceFirst ("(\r?\n|\r)\\z", "").split ("\r?\n|\r", -1)));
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
      // Counted as if every line ended in CRLF, whatever ending it had.
      Chr += s.length () + 2;
      return s;
   }

   protected String getErr ()
   {
      return EMsg;
   }

   protected String putData (String line)
   {
      // The message is also kept as the last error.
      if (Mde < 0 || !Wrt)    return EMsg = TSLogg.getKey ("TSFleM61");
      if (line == null)       return null;
      // A multi-line argument is written line by line.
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
      // Text lines end in CRLF. In binary modes the line goes to the encoder, whose open blocks
      // outlive the line.
      String e = Mde == 0 ? Out.putString (s + TSUtil.CRLF, false) : enc (s);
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
      // If a block is still open, nothing is written and the output is dropped.
      if (Mde > 0 && Wrt && !Stk.isEmpty ())
         e = TSLogg.getMsg ("TSFile01", "(");
      else if (Mde == 3 && Wrt)
      {
         final byte[] a = Out.toByteArray ();
         // Puts the length of everything after the 16-byte header into bytes 8..11, which open
         // left zero.
         TSFleOutStream.putInt (a.length - 16, 4, a, 8);
         final Deflater z = new Deflater ();
         // Only bytes from 16 on are compressed; the header stays plain.
         z.setInput (a, 16, a.length - 16);
         z.finish ();
         Out = new TSFleOutStream (a.length);
         Out.write (a, 0, 16);
         final byte[] x = new byte[8192];
         while (!z.finished ())   Out.write (x, 0, z.deflate (x));
         z.end ();
      }
      if (e == null && Mde >= 0 && Wrt)
         e = Out.write (Fle);
      // The state is reset in every mode, also after an error, so a file is written at most once
      // per open.
      Mde = -1;
      Out = null;
      Lne = null;
      return e;
   }

   /*****    binary    ***********************************************/

   /** value kinds of a token's payload: u uint32, i int32, h hex, w uint16, f float32,
    *  s string, b one nested block, n nested blocks; upper case repeats to the block end */
   private static String lay (TSFleTok t)
   {
      // Example: type 1 with val1 3 and val2 2 gives iii. There, and for types 12 and 17, val2
      // must be 1..3. An embedded token adds n for nested blocks.
      final int a = t.getVal1 (), c = t.getVal2 ();
      final String m = t.isEmbed () ? "n" : "";
      switch (t.getTyp ())
      {
         case 1:  return ("" + "uih".charAt (c - 1)).repeat (a) + m;
         case 2:  return "i".repeat (a);
         case 3:  return "h".repeat (a) + m;
         case 4:  return "f".repeat (a);
         case 5:  return "uF";
         case 6:  return "i".repeat (a) + "f".repeat (c);
         case 7:  return "s".repeat (a) + m;
         case 9:
         case 15: return "u".repeat (a) + "f".repeat (c);
         case 10: return "h".repeat (a) + "u".repeat (c);
         case 11: return "b" + "u".repeat (a) + "f".repeat (c);
         case 12:
         case 17: return "u" + "UIH".charAt (c - 1);
         case 13: return "uufh";
         case 14: return "huuuuf";
         case 16: return "huiuhu";
         case 18: return "w";
         case 19: return "hiihhnu";
         case 20: return "huuhhn";
         case 22: return "hubfuuuu";
         case 23: return "bf";
         case 24: return "suu";
         case 25: return "hffffffifffffff";
         case 26: return "S";
         case 27: return "F";
         default: return "n";
      }
   }

   /** decodes the block at p into lines of Lne; the position behind it */
   private int decB (byte[] b, int p, int lvl)
   {
      P = p;
      final TSFleTok t = getTok ((int) TSFleOutStream.getInt (4, b, p));
      // The header holds the token id (4 bytes), the length of the rest (4), the label count (1)
      // and the label (2 bytes per char). e = p + 8 + length, so length 5 with no label leaves
      // room for one 4-byte value.
      final int e = p + 8 + (int) TSFleOutStream.getInt (4, b, p + 4), n = b[p + 8] & 0xFF;
      // Rejects an unknown token, and a length that runs past the data or is too short to hold the
      // label count.
      if (t == null || e > b.length || e < p + 9)   throw new IllegalStateException ();
      p += 9 + 2 * n;
      StringBuilder s = new StringBuilder (TSUtil.setPrfx (lvl) + t.getName () + (n == 0 ? ""
            : " " + TSUtil.modStr (new String (b, p - 2 * n, 2 * n, UTF_16LE))) + " (");
      final String L = lay (t);
      // Decimals for floats: val2 for types 4, 5 and above 22. The 0 used elsewhere gives the
      // shortest form.
      final int d = t.getTyp () == 4 || t.getTyp () == 5 || t.getTyp () > 22 ? t.getVal2 () : 0;
      boolean sub = false;
      for (int j = 0; p < e; j++)
      {
         // Past the end of the layout, the last letter repeats.
         final char k = L.charAt (Math.min (j, L.length () - 1));
         // Nested blocks are optional. When the bytes left fit only the 4-byte values still due, n
         // is passed over. For hiihhnu, 4 bytes left at n are the last u.
         if (k == 'n' && e - p <= 4 * (L.length () - 1 - j))   continue;
         if (k == 'n' || k == 'b')
         {
            // The first nested block ends the opening line. Values between nested blocks go on
            // their own line one level deeper, and blank ones are dropped.
            if (!sub || !s.toString ().isBlank ())
               Lne.add (sub ? TSUtil.setPrfx (lvl + 1) + s.toString ().trim () : s.toString ());
            s = new StringBuilder ();
            sub = true;
            p = decB (b, p, lvl + 1);
            // n keeps reading nested blocks until they no longer fit or the block ends; b reads
            // exactly one.
            if (k == 'n')   j--;
            continue;
         }
         // Upper case keeps the same letter for the next value, up to the block end.
         if (Character.isUpperCase (k))   j--;
         // w and string counts take 2 bytes; every other value takes 4.
         final int w = k == 'w' || k == 'S' || k == 's' ? 2 : 4;
         final long v = TSFleOutStream.getInt (w, b, p);
         p += w;
         switch (Character.toLowerCase (k))
         {
            // Goes through Float.toString so a float keeps its short form: 0.1f prints 0.1, not
            // 0.10000000149011612.
            case 'f': s.append (TSUtil.putFV (Double.parseDouble (Float.toString (Float.intBitsToFloat ((int) v))), d));
                      break;
            case 'h': s.append (' ').append (TSUtil.toHex ((int) v, 8)); break;
            case 'i': s.append (' ').append ((int) v); break;
            case 's': s.append (' ').append (TSUtil.modStr (new String (b, p, 2 * (int) v, UTF_16LE)));
                      p += 2 * (int) v;
                      break;
            // u and w are printed unsigned.
            default:  s.append (' ').append (v);
         }
      }
      // A flat block stays on one line as name label ( values ). A nested one ends with ')' alone
      // at its own level.
      if (!sub)                            Lne.add (s + " )");
      else if (!s.toString ().isBlank ())  Lne.add (TSUtil.setPrfx (lvl + 1) + s.toString ().trim ());
      if (sub)                             Lne.add (TSUtil.setPrfx (lvl) + ")");
      return e;
   }

   /** tokenises one line into the binary output; block state is kept across lines */
   private String enc (String s)
   {
      final TSBuf b = new TSBuf (s);
      for (char c; (c = b.charAt (false)) != '\n'; )
      {
         String e = null;
         if (c == '(' || c == ')')
            e = b.charAt (true) == '(' ? opn () : cls ();
         else
         {
            final String v = b.getVal (1);
            // A leading " marks a quoted word so it is never taken as a keyword. Words inside a
            // dropped comment are not kept.
            if ((e = b.getErr ()) == null && Skp == 0)   Pnd.add ((c == '"' ? "\"" : "") + v);
         }
         if (e != null)    return e;
      }
      return null;
   }

   /** a comment keyword: its block is dropped */
   private static boolean cmt (String w)
   {
      // These are the words modStr always quotes, so a value never turns into a comment keyword.
      return w.equalsIgnoreCase ("comment") || w.equalsIgnoreCase ("skip") || w.startsWith ("_");
   }

   private boolean isKw (String w)
   {
      return !w.startsWith ("\"") && w.length () > 0 && (cmt (w) || getTok (w) != null);
   }

   /** '(': the last word (or the one before a label) names the block */
   private String opn ()
   {
      if (Skp > 0)
      {
         Skp++;
         return null;
      }
      final int n = Pnd.size ();
      int k = n - 1;
      // If the last word is no keyword, it is the label, and the keyword must come just before it.
      if (k > 0 && !isKw (Pnd.get (k)))   k--;
      if (k < 0 || !isKw (Pnd.get (k)))   return TSLogg.getMsg ("TSFile01", n > 0 ? Pnd.get (n - 1) : "(");
      final String w = Pnd.get (k), l = k < n - 1 ? Pnd.get (n - 1).replaceFirst ("^\"", "") : "";
      // Words before the keyword become values of the enclosing block.
      final String e = putV (k);
      Pnd.clear ();
      if (e != null || cmt (w))
      {
         // For a comment, everything up to its matching ')' is ignored. After an error Skp stays
         // 0.
         Skp = e == null ? 1 : 0;
         return e;
      }
      final TSFleMem m = new TSFleMem ();
      m.chgTok (getTok (w));
      // Writes the token id, then a zero length that cls fills in, then the label count byte and
      // the label.
      Out.putInt (m.chgTok (null).getKey (), 4);
      m.chgPos (Out.size ());
      Out.putInt (0, 4);
      Out.putInt (l.length (), 1);
      Stk.add (m);
      return Out.putString (l, false);
   }

   /** ')': the pending values end the block, its length is patched in */
   private String cls ()
   {
      if (Skp > 0)
      {
         Skp--;
         return null;
      }
      // Pending values end the block before its length is set.
      final String e = putV (Pnd.size ());
      Pnd.clear ();
      if (e != null)          return e;
      if (Stk.isEmpty ())     return TSLogg.getMsg ("TSFile01", ")");
      final int q = Stk.remove (Stk.size () - 1).chgPos (Integer.MIN_VALUE);
      // The length counts the bytes behind the length field, which is how decB reads it back.
      return Out.putInt (Out.size () - q - 4, 4, q);
   }

   /** encodes the first k pending words as values of the open block, by its layout */
   private String putV (int k)
   {
      for (int i = 0; i < k; i++)
      {
         final String v = Pnd.get (i).replaceFirst ("^\"", "");
         final TSFleMem m = Stk.isEmpty () ? null : Stk.get (Stk.size () - 1);
         // Only value letters count, since n and b take no words. With no such letter, or no open
         // block, every value is an error.
         final String L = m == null ? "" : lay (m.chgTok (null)).replaceAll ("[nb]", "");
         if (L.isEmpty ())
            return TSLogg.getMsg ("TSFile03", v, m == null ? "" : m.chgTok (null).getName ());
         // Counts the values of each block; past the end of the layout the last letter repeats.
         final int j = m.chgCmd (Integer.MIN_VALUE) + 1;
         m.chgCmd (j);
         final char c = Character.toLowerCase (L.charAt (Math.min (j, L.length () - 1)));
         try
         {
            // Parsed as a double, then narrowed to a float.
            if (c == 'f')        Out.putInt (Float.floatToIntBits ((float) Double.parseDouble (v)), 4);
            else if (c == 's')   Out.putString (v, true);
            else if (c == 'h')   Out.putInt (Long.parseLong (v, 16), 4);
            else                 Out.putInt (new BigDecimal (v).longValue (), c == 'w' ? 2 : 4);
         }
         catch (NumberFormatException x)
         {
            return TSLogg.getMsg ("TSFile03", v, m.chgTok (null).getName ());
         }
      }
      return null;
   }

   protected String toStr ()
   {
      return "TSFile{" + (Fle == null ? "<null>" : Fle.getPath ()) + "," + Mde + "," + Wrt + "," + Ix + "}";
   }

} /*class TSFile*/
