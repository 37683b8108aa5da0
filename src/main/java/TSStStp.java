import java.io.Serializable;
import java.util.ArrayList;

class TSStStp implements Serializable, Comparable<TSStStp>
{
protected static final String IdStr=" 3.4.05 11.12.2009";

private int ATime;                        // arrival time
private int DTime;                        // depature time 
private int SkCnt;                        // number of stations to skip
private TSStop Stp;                       // station reference for timetable data
private double Eff;                       // .. traction efficiency
private double Dist;                      // distance down path
private int PfID;                         // platform start ID
private boolean Trf;                      // traffic data present


protected TSStStp()
{
 ATime=Integer.MIN_VALUE;
 DTime=Integer.MIN_VALUE;
 Eff=Double.NaN;                         // not used by timetable
 PfID=Integer.MIN_VALUE;
 SkCnt=Integer.MIN_VALUE;
 Dist=Double.NaN;
}


protected TSStStp(int At,int Dep,int PId,int Skp,double Dst)
{
 this();
 ATime=At;
 DTime=Dep;
 SkCnt=Skp;
 Dist=Dst;
 PfID=PId;
 Trf=true;
}


protected TSStStp(double Eff,int PId,int Skp,double Dst)
{ // constr. for starting or ending offsets
 this();
 this.Eff=Eff;
 SkCnt=Skp;
 Dist=Dst;
 PfID=PId;
}
 

protected TSStStp(TSStop Stp)
{ // constr. for traffic stop in world path
 this();
 SkCnt=Stp.chkSkip(0);
 Dist=Stp.chkDist(0);
 PfID=Stp.chkID(0);
 this.Stp=Stp;
 Trf=true;
}


protected TSStStp(TSStStp StSt)
{
 ATime=StSt.ATime;
 DTime=StSt.DTime;
 Trf=StSt.Trf;
 // A copy always gets efficiency 0.75 rather than the source value, so it counts as the starting
 // or ending form in corrT.
 Eff=0.75;
 SkCnt=StSt.SkCnt;
 Dist=StSt.Dist;
 PfID=StSt.PfID;
 Stp=StSt.Stp;
}


protected final int chkSkip(int Skp)
{
 // Returns the stored count only when it is above Skp; otherwise the negated Skp, so a zero result
 // with Skp 0 means count at or below zero.
 if(SkCnt <= Skp) return -Skp;
 return SkCnt;
}


public final int compareTo(TSStStp pTar)
{
 // Plain subtraction can overflow when SkCnt is Integer.MIN_VALUE, the unset and marked value, so
 // such entries may sort wrongly.
 return SkCnt-pTar.SkCnt;
}


protected final int corrS(TSStop pStp)
{
// register result value
 TSUtil.RetVal=null;                                  // assume not changed
// test equality and error conditions
 int Skp,idf;
 // A nonzero result is the skip count difference, telling the caller this stop belongs elsewhere
 // and nothing was changed.
 if((Skp=(pStp.chkSkip(0)-SkCnt)) != 0) return Skp;   // same SkCnt?
 if((Stp != null) && (Stp != pStp))
  throw new IllegalStateException(TSLogg.getMsg("Msg907","TSStStp.corrS()",Stp.toStr()+"!=null"));
 // An ID mismatch is only reported; the platform ID stays as it was and only the distance and stop
 // link are taken over.
 if((idf=pStp.chkID(PfID)) != 0)
  TSUtil.RetVal=TSLogg.getMsg("TSStStpA",""+SkCnt,""+PfID,""+Dist,
  Trf?""+ATime:"?",Trf?""+DTime:"?",""+(PfID+idf));
// finally update the object data
 Dist=pStp.chkDist(Double.NaN);
 Stp=pStp;
 return 0;
}


protected final int corrT(TSStStp pSrc)
{
// register result value
 TSUtil.RetVal=null;                                      // assume not changed
// test equality and error conditions
 int Skp;
 if((Skp=(pSrc.SkCnt-SkCnt)) != 0) return Skp;            // same SkCnt?
 if(!pSrc.Trf)
  throw new IllegalStateException(TSLogg.getMsg("Msg907","TSStStp.corrT()","Traffic==false"));
 // Only objects built with an efficiency, the starting or ending form, may receive traffic data
 // from another entry.
 if(Double.isNaN(Eff))
  throw new IllegalStateException(TSLogg.getMsg("Msg907","TSStStp.corrT()","Version(A)==false"));
 if((Stp != null) && (Stp != pSrc.Stp))
  throw new IllegalStateException(TSLogg.getMsg("Msg907","TSStStp.corrT()",Stp.toStr()+"!=null"));
 if(PfID != pSrc.PfID)
  TSUtil.RetVal=TSLogg.getMsg("TSStStpB",""+SkCnt,""+PfID,""+Dist,
  Trf?""+ATime:"?",Trf?""+DTime:"?",""+pSrc.PfID);     // TrItm ID
// finally update the object data
 ATime=pSrc.ATime;
 DTime=pSrc.DTime;
 Trf=true;
 Dist=pSrc.Dist;
 PfID=pSrc.PfID;
 Stp=pSrc.Stp;
 return 0;
}


protected final int crDef(ArrayList<String> Dta,boolean Typ,int Pos,String Pfx)
{
 int Rsc=0;
// if Version B (traffic stops), generate initial default data if required
 if(Typ)
 {
  if(!Trf)
  {
   Dta.add(TSLogg.getMsg("TSStStp1",Pos));
   Rsc++;
  }
  int x=ATime;
  if(x == Integer.MIN_VALUE)
  {
   Dta.add(TSLogg.getMsg("TSStStp2",Pos));
   Rsc++;
   x=0;
  }
  Dta.add(Pfx+"ArrivalTime ( "+x+" )");
  x=DTime;
  if(x == Integer.MIN_VALUE)
  {
   Dta.add(TSLogg.getMsg("TSStStp3",Pos));
   Rsc++;
   x=0;
  }
  Dta.add(Pfx+"DepartTime ( "+x+" )");
 }
//... else (ie version a) (starting or ending stop)
 else
 {
  double y=Eff;
  if(Double.isNaN(y))
  {
   Dta.add(TSLogg.getMsg("TSStStp4",Pos));
   Dta.add(TSLogg.getMsg("TSStStp5",Pos));
   Rsc+=2;
   y=0;
  }
  Dta.add(Pfx+"Efficiency ("+TSUtil.putFV(y,2)+" )");
 }
// common code for both types: generate from TSStop
 if(Stp != null) return Rsc+Stp.crDef(Dta,Pos,Pfx);
 Dta.add(TSLogg.getMsg("TSStStp6",Pos));                   // error message (if missing)
 Rsc++;
 int x=SkCnt;
 if(x == Integer.MIN_VALUE) x=0;
 Dta.add(Pfx+"SkipCount ( "+x+" )");
 double z=Dist;
 if(Double.isNaN(z)) z=0;
 Dta.add(Pfx+"DistanceDownPath ("+TSUtil.putFV(z,0)+" )");
 x=PfID;
 if(x == Integer.MIN_VALUE) x=0;
 Dta.add(Pfx+"PlatformStartID ( "+x+" )");
 return Rsc;
}


protected final TSStop crSrv()
{
 return new TSStop(PfID,SkCnt,Dist);
}


protected final String XXXgetVal(boolean Sht)
{
 String Tmp=""+PfID+" "+Dist+" "+SkCnt;
 if(Sht) return Tmp;
 Tmp+=" (";
 Tmp+=Trf?(""+ATime+" "+DTime):"? ?";
 return Tmp+")";
}


protected final boolean mark(boolean Ask)
{
 // Integer.MIN_VALUE in SkCnt acts as the mark; Ask only queries it, false sets it.
 if(Ask) return (SkCnt == Integer.MIN_VALUE);
 SkCnt=Integer.MIN_VALUE;
 return true;
}


protected final String toStr()
{
 String Tmp="TSStStp{"+PfID+","+Dist+","+SkCnt+",<"+(Stp != null)+">";
 if(Trf) Tmp+=",T("+ATime+","+DTime+")";
 if(!Double.isNaN(Eff)) Tmp+=",A("+Eff+")";
 return Tmp+"}";
 
}


} //==================== class TSStStp end ====================
