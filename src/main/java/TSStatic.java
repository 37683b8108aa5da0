class TSStatic extends TSUiD
{
protected static final String IdStr=" 3.4.06 22.02.2010";
/**
 * Bits 0, 19 to 26 and 29 are valid; required are 0, 19, 21 and 31.
 */
private  static final int valMsk=0x27F80001;         // valid data fields
private  static final int reqMsk=0x80280001;         // mandatory fields
private  static int addMsk=0x06000000;               // additional fields
private  static String[] reqNme={"UiD","FileName","Position","QDirection/Matrix3x3"};

private String Nme;                           // File Name


protected TSStatic()
{}


protected TSStatic(int oId,int obSL)
{
 super(oId,3,obSL);
 Nme=null;
}


/**
 * Bits 27 and 28 are cleared since they do not belong to a static object converted from a signal.
 */
protected TSStatic(TSSignal Ptr)
{
 super(Ptr,3);
 Nme=Ptr.chgNme(null);                // copy name of signal (if any)
 clrMsk(27);
 clrMsk(28);
}


protected String chgNme(String nNme)
{
 String Old=this.Nme;
 if(nNme != null) this.Nme=nNme;
 return Old;
}


protected String crDef(int kind,int idx,boolean chg,boolean add)
{
 switch(kind)
 {
  case 23:
   // Sub-entries above zero produce nothing for these multi-part fields, so each is written once.
   if(idx > 0) return null;           // process only idx=0                
   return crDef(3,3);
  case 24:
   if(idx > 0) return null;           // process only idx=0            
   return crDef(4,4);
  case 29:
   if(idx > 0) return null;            // process only for idx=0               
   return crDef(5,0);
  default:
   return super.crDef(kind,idx,chg,add);                         
 }
}


protected int getCtl(int idx)
{
 switch(idx)
 {
  case 0: return reqMsk;
  case 1: return valMsk;
  case 2: return tstMsk(addMsk);
  // idx values past 2 yield an empty mask; negative ones yield -1.
  default: if(idx >= 0) return 0;
 }
 return -1;
}


protected String getItem(int idx)
{
 if((idx >= 0) && (idx < reqNme.length)) return reqNme[idx];
 return null;
}


protected String getName(boolean dflt)
{ 
 return "Static";
}


protected static void mskAdd(int msk)
{
 // Masks are only ever narrowed by AND, so a bit once removed stays off for every instance.
 addMsk&=msk;
}


protected String setDef(int kind,int uid)
{
 switch(kind)
 {
  case 25:                                 // VDbId
   // Choosing the default view removes the current view database entry before reporting the
   // change.
   clrView(getVNrDef());                   // delete vdb   
   return "Static("+uid+")-VDbId";
          
  case 26:                                 // detail level     
   return "Static("+uid+")-StaticDetailLevel";
 }
 return null;
}


protected final String toStr()
{
 return super.toStr(false)+":'"+Nme+"'}";
}


} //==================== class TSStatic end ====================
