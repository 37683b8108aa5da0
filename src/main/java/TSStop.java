/*
 * Records one station stop: a platform reference, a skip count and a distance down the path. Unset
 * values are Integer.MIN_VALUE, NaN or a null reference. When a value is missing, the two crDef
 * methods log a message, count it in the return value and write 0. The chk* methods compare stored
 * values with a caller's, while fndTrI and XXXchgID pass numbers back through TSUtil.RetVal.
 */
import java.io.Serializable;
import java.util.ArrayList;

class TSStop implements Serializable, Comparable<TSStop>
{
protected static final String IdStr=" 3.4.06 27.11.2009";

private TSRefC PfID;                  // platform start ID
private int SkCnt;                    // number of stations to skip 
private double Dist;                  // distance down path
/**
 * Set by chkDist when the stored distance is not beyond the given one.
 */
private boolean DErr;                 // distance error


protected TSStop()
{
 SkCnt=Integer.MIN_VALUE;
 Dist=Double.NaN;
}


protected TSStop(int PId,int Skp,double Dst)
{
 SkCnt=Skp;
 Dist=Dst;
 PfID=new TSRefC(PId);
 DErr=false;
}


protected final TSRefC XXXchgID(TSTrItm Src)
{
 TSRefC Old=PfID;
 if(Src != null)
 {
  int New=Src.getNr(false);
  PfID=new TSRefC(New);
  PfID.chgRef(Src);
  TSUtil.RetVal=new Integer(New);
 }
 return Old;
}


protected final double chkDist(double Dst)
{
 if(Double.isNaN(Dst)) return Dist;
 DErr=false;
 // Example: Dist=100 and Dst=150 set DErr and return -150; a NaN argument only reads Dist.
 if(Dist > Dst) return Dist;
 DErr=true;
 return -Dst;
}


protected final int chkID(int PId)
{
 if(PfID == null) return Integer.MIN_VALUE;
 // Zero means the referenced number equals PId; no reference gives Integer.MIN_VALUE.
 return PfID.chgNr(Integer.MIN_VALUE)-PId;
}


protected final int chkSkip(int Skp)
{
 // An unset SkCnt (Integer.MIN_VALUE) with Skp=0 returns 0.
 if(SkCnt <= Skp) return -Skp;
 return SkCnt;
}


public final int compareTo(TSStop pTar)
{
 // Integer.compare keeps the order correct when SkCnt is Integer.MIN_VALUE, where subtraction
 // would overflow.
 return Integer.compare(SkCnt,pTar.SkCnt);
}


/**
 * Writes PlatformStartID, DistanceDownPath and SkipCount in that order and returns how many were
 * missing. TSSrv.crDef calls it with the type text -TimeTable.
 */
protected final int crDef(ArrayList<String> Dta,int Pos,String Typ,String Pfx)
{
 int Rsc=0;
// update default data (check start id)
 int x;
 if(PfID == null)
 {
  Dta.add(TSLogg.getMsg("TSStop1",Typ,Pos)); 
  Rsc++;
  x=0;
 }
 else
 {
  TSTrItm Itm=(TSTrItm)PfID.chgRef(null);
  if(Itm == null)
  {
   x=PfID.chgNr(Integer.MIN_VALUE);
   Dta.add(TSLogg.getMsg("TSStop2",Typ,Pos,x));
   Rsc++;
  }
  else x=Itm.getNr(false);
 }
 Dta.add(Pfx+"PlatformStartID ( "+x+" )");
// update default data (check distance)  
 double z=Dist;
 if(Double.isNaN(z)) 
 {
  Dta.add(TSLogg.getMsg("TSStop3",Typ,Pos));
  Rsc++;
  z=0;
 }
 Dta.add(Pfx+"DistanceDownPath ("+TSUtil.putFV(z,0)+" )");
// update default data (check skip count)
 x=SkCnt;
 if(x == Integer.MIN_VALUE)
 {
  Dta.add(TSLogg.getMsg("TSStop4",Typ,Pos));
  Rsc++;
  x=0;
 }
 Dta.add(Pfx+"SkipCount ( "+x+" )");
 return Rsc;
}


/**
 * Same checks with an empty type text but in the reverse order, skip count first.
 */
protected final int crDef(ArrayList<String> Dta,int Pos,String Pfx)
{
 int Rsc=0;
// update default data (check skip count)
 int x=SkCnt;
 if(x == Integer.MIN_VALUE)
 {
  Dta.add(TSLogg.getMsg("TSStop4","",Pos));
  Rsc++;
  x=0;
 }
 Dta.add(Pfx+"SkipCount ( "+x+" )");
// update default data (check distance)
 double z=Dist;
 if(Double.isNaN(z)) 
 {
  Dta.add(TSLogg.getMsg("TSStop3","",Pos));
  Rsc++;
  z=0;
 }
 Dta.add(Pfx+"DistanceDownPath ("+TSUtil.putFV(z,0)+" )");
// update default data (check start id)
 if(PfID == null)
 {
  Dta.add(TSLogg.getMsg("TSStop1","",Pos)); 
  Rsc++;
  x=0;
 }
 else
 {
  TSTrItm Itm=(TSTrItm)PfID.chgRef(null);
  if(Itm == null)
  {
   x=PfID.chgNr(Integer.MIN_VALUE);
   Dta.add(TSLogg.getMsg("TSStop2","",Pos,x));
   Rsc++;
  }
  else x=Itm.getNr(false);
 }
 Dta.add(Pfx+"PlatformStartID ( "+x+" )");
 return Rsc;
}


protected final TSTrItm fndTrI(TSRoute Rte)
{
 if(PfID == null) return null;                     // missing TrItm reference
 TSUtil.RetVal=new Integer(PfID.chgNr(Integer.MIN_VALUE));
 return Rte.fndTrI(0,PfID);                        // find platform item
}


protected final String toStr()
{
 String Tmp="TSStop{"+(PfID==null?"<null>":PfID.chgNr(Integer.MIN_VALUE));
 Tmp+=","+Dist+","+SkCnt;
 return Tmp+(PfID==null?",<null>}":",<"+(PfID.chgRef(null) != null)+">}");
}
 

} //==================== class TSStop end ====================
