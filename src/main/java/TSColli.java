class TSColli
//=================================================================
//=================================================================
extends TSUiD
{
   protected static final String IdStr = " 3.2.230 01.03.2006";
//=================================================================
   private static final int valMsk = 645791745;
   private static final int reqMsk = 6815745;
   private static       int addMsk = 0x02000000;
   private static String[] reqNme = {"UiD", "FileName","Position","QDirection"};
//=================================================================
   private String           Nme;
//=================================================================
   protected TSColli()           { }
   /**
    * The 13 passed to the super constructor is kept as it stands.
    */
   protected TSColli(int UiD,
                     int QIx)    { super(UiD, 13, QIx);
                                   Nme  = null; }
//=================================================================
   @Override
   protected String chgNme(String N) {
   String O = Nme;
   if (N != null) Nme  = N;
   return O;
   }
//=================================================================
   @Override
   protected String crDef(int V, int L, boolean R, boolean C)
   {
   switch (V) {
     case 18:
            // Only level 0 expands the defaults for 18 and 29; deeper levels return null.
            if (L >  0) return null; return crDef(2, 2);
     case 29:
            if (L >  0) return null; return crDef(5, 0);
   }
   return super.crDef(V, L, R, C);
   }
//=================================================================
   @Override
   protected int getCtl(int V)
   {
   switch (V) {
     case 0:            return reqMsk;
     case 1:            return valMsk;
     case 2:            return tstMsk(addMsk);
   }
   // Any other non-negative selector gives 0; negative selectors give -1.
   return (V >= 0) ?0 :-1; }
//=================================================================
   @Override
   protected String getItem(int V) {
   return (V >= 0 && V < reqNme.length) ?reqNme[V] : null; }
   @Override
   protected String getName(boolean T) {
   return "CollideObject"; }
//=================================================================
   protected static void mskAdd(int Msk) {
   // The mask can only clear bits, because AND never sets one; the clearing is shared by every
   // TSColli since addMsk is static.
   addMsk &= Msk; }
//=================================================================
   @Override
   protected String setDef(int V, int Parm)
   {
   switch (V) {
     // Setting the VDbId default also clears the view of the current default view number.
     case  25:      clrView(getVNrDef());
                    return "CollideObject(" + Parm + ")-VDbId";
     case  26:      return "CollideObject(" + Parm + ")-StaticDetailLevel";
   }
   return null;
   }
//=================================================================
   @Override
   protected final String toStr() { return toStr(false) + ":'" + Nme + "'}"; }
//=================================================================
//=================================================================
}
