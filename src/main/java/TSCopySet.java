/*
 * Copies files from the directory given at construction into a target directory, using the
 * inherited name set as the FilenameFilter passed to src.list. Every problem is added to the
 * caller's message list instead of being thrown, and cpyFle returns an iterator over that whole
 * list, including any entries it held before the call. Accepted names can get a suffix before
 * lookup, and target files that already exist are left untouched without a message.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;

class TSCopySet extends    TSNameSet
//=================================================================
// -------- Copies the files of src accepted by this name set to a
// -------- target directory, files already present are skipped.
//=================================================================
{
   protected static final String IdStr = " 3.4.06 21.01.2010";
//=================================================================
   private   File        src;
//=================================================================
   protected TSCopySet() { super(false, null); }
   /**
    * With the no-argument constructor src stays null, and cpyFle only reports TSCpyC01.
    */
   protected TSCopySet(File S) { super(false, null); src = S; }
//=================================================================
  protected final Iterator<String> cpyFle(File Trgt, String sfx,
                                          ArrayList<String> Msgs)
  {
  // The source is checked before the target; a target that cannot be created is caught by the
  // isDirectory test below.
  if (src == null) {
    Msgs.add(TSLogg.getKey("TSCpyC01"));
    return Msgs.iterator();
  } else if (Trgt == null) {
    Msgs.add(TSLogg.getKey("TSCpyC02"));
    return Msgs.iterator();
    } else if (!Trgt.exists()) Trgt.mkdirs();
  if (!Trgt.isDirectory()) {
    Msgs.add(TSLogg.getMsg("TSCpyC03", Trgt.getAbsolutePath()));
    return Msgs.iterator();
    }
  String F;
  String[] oFls = src.list(this);
  // src.list returns null if src is not a readable directory.
  if (oFls == null) {
    Msgs.add(TSLogg.getMsg("TSCpyC12", src.getAbsolutePath()));
    return Msgs.iterator();
    }
  for (int i = 0; i < oFls.length; i++) {
    F = oFls[i];
    // sfx is added as a suffix to each accepted name, so it selects the file that is actually
    // copied.
    if (sfx != null) F += sfx;
    // For an accepted name "a" and sfx ".bak", src/a.bak is checked and copied to the target as
    // a.bak.
    File NF = new File(src, F);
    if (NF.isDirectory()) {
      Msgs.add(TSLogg.getMsg("TSCpyC11", NF.getAbsolutePath()));
    } else if (!NF.exists()) {
      Msgs.add(TSLogg.getMsg("TSCpyC12", NF.getAbsolutePath()));
    } else {
      File SF = new File(Trgt, F);
      // An existing target file is skipped without any message.
      if (!SF.exists()) {
        // Err is cleared only when the copy returns normally, so a failed copy adds two messages:
        // TSCpyC14 with the exception text, then TSCpyC15 with code 20.
        int Err = 20;
        try {
          Files.copy(NF.toPath(), SF.toPath(),
                     StandardCopyOption.COPY_ATTRIBUTES);
          Err = 0;
        } catch (Exception Exc)
          { Msgs.add(TSLogg.getMsg("TSCpyC14",
                                               NF.getAbsolutePath(),
                                               Exc.toString()));
          Err = 20;
        }
        if (Err > 0) {
          Msgs.add(TSLogg.getMsg("TSCpyC15",
                                               NF.getAbsolutePath(), Err));
        }
      }
    }
  }
  return Msgs.iterator();
  }
//=================================================================
   protected final String toStr() {
    // size() comes from the inherited name set.
    return "TSCopySet{'" + src + "'," + size() + "}";
   }
//=================================================================
//=================================================================
}
