/**
 * Extends TSUiD with a changeable name and gives fixed answers to the base class's queries:
 * control masks by index, four required item names, a fixed type name, definitions for two kinds
 * and messages for two attribute codes. The two-argument constructor passes the id, the constant
 * 13 and QIx to the super constructor and starts with no name. Because addMsk is static, mskAdd
 * narrows it for every instance at once, and getCtl(2) hands the result to tstMsk.
 */
class TSColli
//=================================================================
//=================================================================
extends TSUiD
{
   protected static final String IdStr = " 3.2.230 01.03.2006";
//=================================================================
   private static final int valMsk = 645791745;
   private static final int reqMsk = 6815745;
   /**
    * Shared by all instances and starts with one bit set; mskAdd can only clear bits with its AND,
    * never set them again.
    */
   private static       int addMsk = 0x02000000;
   private static String[] reqNme = {"UiD", "FileName","Position","QDirection"};
//=================================================================
   private String           Nme;
//=================================================================
   protected TSColli()           { }
   protected TSColli(int UiD,
                     int QIx)    { super(UiD, 13, QIx);
                                   Nme  = null; }
//=================================================================
   @Override
   protected String chgNme(String N) {
   // Returns the previous name; a null argument leaves the name as it is, so chgNme(null) works as
   // a plain getter.
   String O = Nme;
   if (N != null) Nme  = N;
   return O;
   }
//=================================================================
   @Override
   protected String crDef(int kind, int idx, boolean chg, boolean add)
   {
   // For kinds 18 and 29 only an index of 0 or below gets a definition, built by the two-argument
   // crDef; higher indexes give null, and other kinds go to the base class.
   switch (kind) {
     case 18:
            if (idx >  0) return null; return crDef(2, 2);
     case 29:
            if (idx >  0) return null; return crDef(5, 0);
   }
   return super.crDef(kind, idx, chg, add);
   }
//=================================================================
   @Override
   protected int getCtl(int idx)
   {
   switch (idx) {
     case 0:            return reqMsk;
     case 1:            return valMsk;
     case 2:            return tstMsk(addMsk);
   }
   // Indexes from 3 upward give 0; negative indexes give -1.
   return (idx >= 0) ?0 :-1; }
//=================================================================
   @Override
   protected String getItem(int item) {
   return (item >= 0 && item < reqNme.length) ?reqNme[item] : null; }
   @Override
   protected String getName(boolean dflt) {
   return "CollideObject"; }
//=================================================================
   protected static void mskAdd(int Msk) {
   addMsk &= Msk; }
//=================================================================
   @Override
   protected String setDef(int attr, int value)
   {
   switch (attr) {
     // Attribute 25 clears the view numbered by getVNrDef before the text is returned; attribute
     // 26 only returns text, and other attributes give null.
     case  25:      clrView(getVNrDef());
                    return "CollideObject(" + value + ")-VDbId";
     case  26:      return "CollideObject(" + value + ")-StaticDetailLevel";
   }
   return null;
   }
//=================================================================
   @Override
   protected final String toStr() { return toStr(false) + ":'" + Nme + "'}"; }
//=================================================================
//=================================================================
}
