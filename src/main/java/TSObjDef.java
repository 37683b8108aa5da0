/*
 * Holds one object's type code, shape name, description and the list it belongs to, and turns them
 * into the lines of a bracketed definition block. Flags inherited from TSOpts are tested with
 * chkMsk to decide which lines appear. getKey gives the map key that TSObjLst uses, and chgRef
 * links the object to that list.
 */
import java.util.ArrayList;
import java.util.Iterator;


 class TSObjDef extends TSOpts {

 protected static final String IdStr=" 3.5.01 06.06.2011";

// TSObjDef stores the attributes of an object:
//   <type>, <description>, <shape> and the options mask

protected static final int ObjMsk=1897861023;

/**
 * -1 marks an empty object; crDef then returns null instead of lines.
 */
private int OT;
private String Desc;
private String Shape;
  private TSObjLst ClRef;

//-----------------------------------------------------------------

protected TSObjDef() {

// setup empty object

 OT=-1;

}
//-----------------------------------------------------------------

 protected TSObjDef(int msk, int type, String sha, String desc) {

 super(msk);

// setup an object

 OT=type;
 Desc=desc;
 Shape=sha;
   ClRef=null;
 }
//-----------------------------------------------------------------

  protected final TSObjLst chgRef(TSObjLst ref) {

// modify object association

   TSObjLst res;

   // Returns the previous list; a null argument leaves the link unchanged, so chgRef(null) only
   // reads it.
   res=ClRef;
   if (ref != null) ClRef=ref;
   return res;

  }
 //-----------------------------------------------------------------

 protected final Iterator<String> crDef(ArrayList<String> al) {

 String aw;


// create all lines for an object


  if (OT < 0) return null;

  aw=TSUiD.getName(OT);
  al.add(aw+" (");

  // The FileName line needs flag 0x02 set and 0x1f clear; getName uses the same 0x1f test.
  if (chkMsk(0x02) && !chkMsk(0x1f)) al.add("\tFileName ( " +TSUtil.modStr(Shape)+ " )");

   if (chkMsk(0x00)) {
    // ClRef has to be set, normally by TSObjLst.add, whenever flag 0x00 is set.
    aw=ClRef.getName();
    al.add("\tClass ( " +TSUtil.addStr(aw)+ " )");
}
   if (chkMsk(0x03)) {
    aw="";
    // Later tests overwrite earlier ones, so the last set flag wins; with none set the line reads
    // "Shadow (  )".
    if (chkMsk(0x10)) aw="None";
    if (chkMsk(0x11)) aw="Round";
    if (chkMsk(0x12)) aw="Rect";
    if (chkMsk(0x13)) aw="Treeline";
    if (chkMsk(0x14)) aw="Dynamic";
    al.add("\tShadow ( "+aw+" )");
}
   if (chkMsk(0x04)) {
    aw="";
    if (chkMsk(0x18)) aw="None";
    al.add("\tAlign ( "+aw+" )");
}
   if (chkMsk(0x07)) {
    aw="";
    if (chkMsk(0x1c)) aw="_FUEL_DIESEL_";
    if (chkMsk(0x1d)) aw="_FUEL_WATER_";
    if (chkMsk(0x1e)) aw="_FUEL_COAL_";
    al.add("\tPickupType ( "+aw+" )");
}
   if (chkMsk(0x08)) al.add("\tStoreMatrix ()");
   if (chkMsk(0x09)) al.add("\tNoDirLight ()");
   if (chkMsk(0x0a)) al.add("\tTunnelEntrance ()");
   if (chkMsk(0x0b)) al.add("\tAnimShape ()");
   if (chkMsk(0x01)) al.add("\tDescription ( " +TSUtil.addStr(Desc)+ " )");

al.add(")");

return al.iterator();
}
//-----------------------------------------------------------------

protected final String getKey() {

// create a unique key

 if (!chkMsk(0x02)) return null;
 // Key is the formatted type code plus the lower-cased shape, so shapes differing only in case
 // collide. Objects without flag 0x02 get null, which TSObjLst.add rejects.
 return TSUtil.DF2.format(OT)+Shape.toLowerCase();

}
//-----------------------------------------------------------------

protected final String getName() {

// return the name

  if (chkMsk(0x1f)) return null;
  return Shape;

}
//-----------------------------------------------------------------

protected final boolean refers(TSNameSet ns) {

// check, if the shape name is missing in the set

 if (Shape==null) return true;
 // A null shape counts as missing from the set.
 return !ns.contains(Shape);
}
//-----------------------------------------------------------------

@Override
protected final String toStr() {

 String kn;

 kn="TSObjDef{"+TSUiD.getName(OT)+":'"+Shape+"'("+OT+")-'"+Desc+"'-";

 kn=kn+super.toStr()+"}";

 return kn;
}
//-------------------------------------------------------------------------------
}
