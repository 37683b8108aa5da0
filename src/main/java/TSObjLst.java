import java.util.Iterator;
import java.util.TreeMap;


 class TSObjLst {


protected static final String IdStr=" 3.5.01 06.06.2011";

// list of all objects of same 'type'

private String Name;  // object type

/**
 * A TreeMap keeps the objects ordered by key, so getIt and toStr list them in key order.
 */
private TreeMap<String,TSObjDef> ObjT; // objects by their key

//----------------------------------------------------------------

protected TSObjLst() {
}
//----------------------------------------------------------------

protected TSObjLst(String name) {

// create an empty list

 this();
 Name=name;
 ObjT=new TreeMap<String,TSObjDef>();
}
//----------------------------------------------------------------

protected final boolean add(TSObjDef objDef) {

// store an object into the list
//   -or-
// return 'false', if it is null or its key is already present


 if (objDef==null) return false;
 String key=objDef.getKey();
 // Keys come from getKey and may be null; a TreeMap with natural ordering throws on a null key.
 if (key==null || ObjT.containsKey(key)) return false;
  // The object is linked to this list only when it is actually stored.
  objDef.chgRef(this);
 ObjT.put(key,objDef);
 return true;

}
//----------------------------------------------------------------

protected final String getName() {

 return Name;

}
//----------------------------------------------------------------

protected final Iterator<TSObjDef> getIt() {

// return iterator for values

 if (ObjT==null) return null;
 // An empty list gives null rather than an empty iterator, so callers must check for null.
 if (ObjT.size()==0) return null;
 return ObjT.values().iterator();

}
//-------------------------------------------------------------------------------

protected final String toStr() {

 String kn;


 kn="TSObjLst{'"+Name+"',";
 if (ObjT==null) kn=kn+"<null>";
 else
   kn=kn+ObjT.size();
 kn=kn+"}";

 if (ObjT != null) {
 for (Iterator it=ObjT.values().iterator();it.hasNext();) {
  kn=kn+TSUtil.CRLF+"          "+((TSObjDef) it.next()).toStr();
}
 }
 return kn;
}
//-------------------------------------------------------------------------------
}
