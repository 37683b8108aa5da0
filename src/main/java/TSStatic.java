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


protected TSStatic(int UiD,int Nr)
{
 super(UiD,3,Nr);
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


protected String chgNme(String Nme)
{
 String Old=this.Nme;
 if(Nme != null) this.Nme=Nme;
 return Old;
}


protected String crDef(int Bit,int Sub,boolean Srv,boolean Man)
{
 switch(Bit)
 {
  case 23:
   // Sub-entries above zero produce nothing for these multi-part fields, so each is written once.
   if(Sub > 0) return null;           // process only Sub=0                
   return crDef(3,3);
  case 24:
   if(Sub > 0) return null;           // process only Sub=0            
   return crDef(4,4);
  case 29:
   if(Sub > 0) return null;            // process only for Sub=0               
   return crDef(5,0);
  default:
   return super.crDef(Bit,Sub,Srv,Man);                         
 }
}


protected int getCtl(int Sub)
{
 switch(Sub)
 {
  case 0: return reqMsk;
  case 1: return valMsk;
  case 2: return tstMsk(addMsk);
  // Sub values past 2 yield an empty mask; negative ones yield -1.
  default: if(Sub >= 0) return 0;
 }
 return -1;
}


protected String getItem(int Num)
{
 if((Num >= 0) && (Num < reqNme.length)) return reqNme[Num];
 return null;
}


protected String getName(boolean Nme)
{ 
 return "Static";
}


protected static void mskAdd(int aMsk)
{
 // Masks are only ever narrowed by AND, so a bit once removed stays off for every instance.
 addMsk&=aMsk;
}


protected String setDef(int Bit,int PId)
{
 switch(Bit)
 {
  case 25:                                 // VDbId
   // Choosing the default view removes the current view database entry before reporting the
   // change.
   clrView(getVNrDef());                   // delete vdb   
   return "Static("+PId+")-VDbId";
          
  case 26:                                 // detail level     
   return "Static("+PId+")-StaticDetailLevel";
 }
 return null;
}


protected final String toStr()
{
 return super.toStr(false)+":'"+Nme+"'}";
}


} //==================== class TSStatic end ====================
