/*
 * Stores a set of names case-insensitively in a HashMap: the keys are the lower-cased names and
 * the values keep the spelling first added. It also serves as a FilenameFilter. accept lets either
 * every directory through or none, depending on Dir. A file passes only if its lower-cased name
 * ends with the optional suffix and is a stored key.
 */
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

// README, content of class :
//
//        -  a set of names, stored with their lower-case form as key
//        -  also usable as a filename filter (directories + optional suffix)


class TSNameSet extends HashMap<String,String> implements FilenameFilter {

 protected static final String IdStr=" 3.4.06 28.10.2009";

 private boolean Dir;
 private String suffix;

//------------------------------------------------------------------------------

protected TSNameSet() {

 // Default filter: directories accepted, no suffix check.
 Dir=true;

}
//-----------------------------------------------

protected TSNameSet(boolean dir, String suff) {

// setup an empty set and remember the filter parameters

 Dir=dir;
 suffix=suff;
}
//------------------------------------------------------------------------------

public final boolean accept(File f, String nam) {

 File ff;
 String key;


  ff=new File(f,nam);
  // Directories are decided by Dir alone, without looking at the set or the suffix.
  if (ff.isDirectory()) return Dir;

  key=nam.toLowerCase();
  // The suffix is compared with the lower-cased name, so only a lower-case suffix can match, e.g.
  // ".s" accepts "Tree.S" when "tree.s" is stored.
  if ((suffix != null) && (!key.endsWith(suffix))) return false;

  return super.containsKey(key);

}
//------------------------------------------------------------------------------

protected final boolean add(String str) {

 String ss;

 if (str==null) return false;
 ss=str.toLowerCase();
 // The first spelling wins: add("Tree") then add("TREE") returns false and keeps "Tree" as the
 // value.
 if (super.containsKey(ss)) return false;
 super.put(ss,str);
  return true;
}
//------------------------------------------------------------------------------

protected final boolean contains(String str) {

 // str must not be null, since it is lower-cased before the lookup.
 return super.containsKey(str.toLowerCase());

}
//------------------------------------------------------------------------------

protected final Iterator<String> XXXiterator() {

  return super.values().iterator();

}
//------------------------------------------------------------------------------

protected final Iterator<String> keyIterator(boolean unsorted) {

  ArrayList<String> al;

  if (unsorted) return super.keySet().iterator();
  // The sorted path copies the keys, so the order is that of the lower-case keys.
  al=new ArrayList<String>(super.keySet());
  Collections.sort(al);
  return al.iterator();

}
//------------------------------------------------------------------------------

protected final void setFilter(boolean dir, String suff) {

// change 'file-filter' parameters

 Dir=dir;
 suffix=suff;

}
//-----------------------------------------------

}
