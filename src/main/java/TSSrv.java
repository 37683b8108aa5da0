/*
 * Holds one service read from a file: its file name and modification stamp, service, train-config
 * and path names, an optional path object and a list of station stops. The chg* setters and getStp
 * fill these fields before crDef and toStr read them. Mask bits tested with chkMsk decide which
 * entries crDef writes as definition lines into the caller's list. Each missing value is preceded
 * by a log-key line and replaced by a placeholder.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class TSSrv extends TSData
{
protected static final String IdStr=" 3.4.03 14.07.2009";
/**
 * Bits 0 to 5, one for each of the six names in reqNme.
 */
protected static final int reqMsk=0x003F;
protected static String[] reqNme={"Serial","Name","Train_Config","PathID",
                                  "MaxWheelAcceleration","Efficiency"};

private String FNme;                          // file name
/**
 * Long.MIN_VALUE marks a service built without a file, and chkDate passes it through unchanged.
 */
private long State=Long.MIN_VALUE;            // time stamp of file
private String Name;                          // service name
private String TNme;                          // train config name
private String PNme;                          // path name
private TSPath Path;                          // path
private ArrayList<TSStop> Stop;               // station stops
private int Cnt;


protected TSSrv()
{
 super(3);
}


protected TSSrv(String FNme, File Fle)
{
 this();
 this.FNme=FNme;
 State=Fle.lastModified();
}


/**
 * Each chg* method returns the old value and stores the new one only when it is non-null, so
 * passing null just reads the field.
 */
protected String chgNme(String New)
{
 String Old=Name;
 if(New != null) Name=New;
 return Old;
}


protected TSPath chgPat(TSPath New)
{
 TSPath Old=Path;
 if(New != null) Path=New;
 return Old;
}


protected String chgPNme(String New)
{
 String Old=PNme;
 if(New != null) PNme=New;
 return Old;
}


protected String chgTNme(String New)
{
 String Old=TNme;
 if(New != null) TNme=New;
 return Old;
}


protected final long chkDate(long Now)
{
 // Shifts Now forward by 120000 before comparing. Example: State=1000 and Now=0 give Now=120000;
 // State is not larger, so the result is 1000-120000=-119000. A positive result is the stamp
 // itself.
 Now+=120000;
 if(State>Now) return State;
 return State==Long.MIN_VALUE ? State : State-Now;
}


protected final Iterator<String> crDef(ArrayList<String> Dta, String Pfx)
{
 if(chkMsk(0)) Dta.add(Pfx+"Serial ( "+getInt(0)+" )");
 if(chkMsk(1))
 {
  String Nme=Name;
  if(Nme == null)
  {
   Dta.add(TSLogg.getKey("TSSrvC11"));
   Nme=" ";
  }
  Dta.add(Pfx+"Name ( "+TSUtil.modStr(Nme)+" )");
 }
 if(chkMsk(2))
 {
  String Nme=TNme;
  if(Nme == null)
  {
   Dta.add(TSLogg.getKey("TSSrvC21"));
   Nme=" ";
  }
  Dta.add(Pfx+"Train_Config ( "+TSUtil.modStr(Nme)+" )");
 }
 if(chkMsk(3))
 {
  String Nme=null;
  // A name from the path object wins over PNme, and falling back to PNme still logs TSSrvC32.
  if(Path != null) Nme=Path.getDta(0);
  if(Nme == null)
  {
   Nme=PNme;
   if(Nme == null)
   {
    Dta.add(TSLogg.getKey("TSSrvC31"));
    Nme=" ";
   }
   else Dta.add(TSLogg.getKey("TSSrvC32"));
  }
  Dta.add(Pfx+"PathID ( "+TSUtil.modStr(Nme)+" )");
 }
 if(chkMsk(4))
 {
  double x=getFlt(2,0);
  if(Double.isNaN(x))
  {
   Dta.add(TSLogg.getKey("TSSrvC41"));
   x=0;
  }
  Dta.add(Pfx+"MaxWheelAcceleration ("+TSUtil.putFV(x,0)+" )");
 }
 if(chkMsk(5))
 {
  double x=getFlt(2,1);
  if(Double.isNaN(x))
  {
   Dta.add(TSLogg.getKey("TSSrvC51"));
   x=0;
  }
  Dta.add(Pfx+"Efficiency ("+TSUtil.putFV(x,3)+" )");
 }	
 if(chkMsk(6))
 {
  Dta.add(Pfx+"TimeTable (");
  if(chkMsk(7))
  {
   double x=getFlt(2,2);
   if(Double.isNaN(x))
   {
    Dta.add(TSLogg.getKey("TSSrvC71"));
    x=0;
   }
   Dta.add(Pfx+"\tStartingSpeed ("+TSUtil.putFV(x,0)+" )");
  }
  if(chkMsk(8))
  {
   double x=getFlt(2,3);
   if(Double.isNaN(x))
   {
    Dta.add(TSLogg.getKey("TSSrvC81"));
    x=0;
   }
   Dta.add(Pfx+"\tEndingSpeed ("+TSUtil.putFV(x,0)+" )");
  }
  if(chkMsk(9))
  {
   int x=getInt(2);
   if(x == Integer.MIN_VALUE)
   {
    Dta.add(TSLogg.getKey("TSSrvC91"));
    x=0;
   }
   Dta.add(Pfx+"\tStartInWorld ( "+x+" )");
  }
  if(chkMsk(10))
  {
   int x=getInt(3);
   if(x == Integer.MIN_VALUE)
   {
    Dta.add(TSLogg.getKey("TSSrvCA1"));
    x=0;
   }
   Dta.add(Pfx+"\tEndInWorld ( "+x+" )");
  }
  String Tab=Pfx+"\t\t";
  if(chkMsk(11))
  {
   // Stop must be non-null when bit 11 is set, since its size is read here.
   int Sze=Stop.size();                                      
   for(int i=0; i < Sze; i++)
   {                                           
    Dta.add(Pfx+"\tStationStop (");           
    Stop.get(i).crDef(Dta,i,"-TimeTable",Tab);                  
    Dta.add(Pfx+"\t)");                       
   }                                        
  }
  Dta.add(Pfx+")");
 }
 return Dta.iterator();
}


protected String getName(boolean Typ)
{ 
 if(Typ) return FNme;
 // FNme must contain .srv in any case, or indexOf returns -1 and substring throws. Example:
 // Route.SRV gives route.
 String Nme=FNme.toLowerCase();
 return Nme.substring(0,Nme.indexOf(".srv"));
}


protected ArrayList<TSStop> getStp(int pSze)
{
 // A positive size replaces the list with a new empty one; zero or less returns the current list,
 // which may be null.
 if(pSze > 0) Stop=new ArrayList<TSStop>(pSze);
 return Stop;
}


protected final int incCnt(int inc)
{
 int old=Cnt;
 // Clamps a decrease so Cnt stops at zero: Cnt=2 and inc=-5 give inc=-2 and Cnt=0, and 2 is
 // returned.
 if(inc < 0) inc=Math.max(inc,-Cnt);
 Cnt+=inc;
 return old;
}


protected final String toStr()
{
 int lne=0;
 String Tmp="TSSrv{'"+FNme+"'-"+Cnt+"-'";
 if(Name == null) Tmp+="<null>";
 else Tmp+=Name;
 Tmp+="','";
 if(PNme == null) Tmp+="<null>";
 else Tmp+=PNme;
 Tmp+="','";
 if(TNme == null) Tmp+="<null>";
 else Tmp+=TNme;
 if(Stop == null) Tmp+="'-0(";
 else
 {
  Tmp+="'-"+Stop.size()+"(";
  for(int i=0; i < Stop.size(); i++)
  {
   if(i > 0) Tmp+=",";
   // Adds a line break and indent each time the text grows past another multiple of 600
   // characters.
   if((Tmp.length()/600) > lne)
   {
    lne++;
    Tmp+=TSUtil.CRLF+"                ";
   }
   TSStop Ptr;
   if((Ptr=Stop.get(i)) == null) Tmp+="<null>";
   else Tmp+=Ptr.toStr();
  }
 }
 Tmp+=")-"+super.toStr()+"}";
 return Tmp;
}


} //==================== class TSSrv end ====================
