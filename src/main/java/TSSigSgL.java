/*
 * Holds one light of a signal type and writes it as a SignalLight block. The light has its index
 * in the type's light array, a light reference, a position and a radius, plus a reference count.
 * crDef appends the block's lines to a buffer the caller supplies. The SEMAPHORE_CHANGE flag comes
 * from the mask inherited from TSOpts.
 */
import java.util.ArrayList;
import java.util.Iterator;

/** Light object of signals; eg. red, yellow, green
 */
class TSSigSgL extends TSOpts
{ protected final static String IdStr
       =" 3.5.01 04.06.2011";


  private int Nr=-1;           // nr of light-object in signal type's light array
  private int Cnt;           // nr of references to this light definition
  private TSSigLgt LRef;     // ref. for light
  private TSPos    Pos;      // position of light
  /**
   * NaN marks an unset radius, for which crDef writes 0.0.
   */
  private double R=Double.NaN; // radius of light; eg. "0.3"


  protected TSSigSgL()
  { }


  protected TSSigSgL(int SNr,TSSigLgt Lgt)
  { this();
    Nr     =SNr;
    LRef    =Lgt;
  }


  /**
   * Replaces the light only when one is already set; with none set, it returns null and stores
   * nothing.
   */
  protected TSSigLgt chgLRef(TSSigLgt LRef)
  { if (this.LRef==null) return null;
    TSSigLgt OldRef=this.LRef;
    if (LRef!=null) this.LRef=LRef;
    return OldRef;
  }


  /**
   * The returned iterator covers the whole buffer, including any lines the caller added before
   * this call.
   */
  protected final Iterator<String> crDef(ArrayList<String> SBuf)
  { String Txt=null;
    // Without a light, an error text line is added first and the name falls back to a blank, so
    // the block is still written.
    if (LRef==null) { SBuf.add(TSLogg.getKey("TSSigTL1")); Txt=" "; } else Txt=LRef.chgNme(null);
    SBuf.add("\t\t\tSignalLight ( "+Nr+" "+TSUtil.addStr(Txt));
    if (Pos==null)
    { SBuf.add("\t\t\t\tPosition ( 0.0 0.0 0.0 )");
    }
    else
    { SBuf.add("\t\t\t\tPosition ("+Pos.getPos(0,1)+" ) ");
    }
    Txt="\t\t\t\tRadius (";
    if (Double.isNaN(R)) Txt+=" 0.0"; else Txt+=TSUtil.putFV(R,4);
    SBuf.add(Txt+" ) ");
    Txt="";
    if (chkMsk(16))    Txt+=" SEMAPHORE_CHANGE";  // could be defined as SignalSubObjOpts
    if (Txt.length()>0) SBuf.add("\t\t\t\tSignalFlags ("+Txt+" ) ");
    SBuf.add("\t\t\t) ");
    return(SBuf.iterator());
  }


  protected int getNr()
  { return(Nr); }


  /**
   * Returns the count before the change. A decrement is clamped so the count stops at zero: with
   * Cnt=2, Inc=-5 adds -2 and returns 2.
   */
  protected final int incCnt(int Inc)
  { int Cnt0=Cnt;
    if (Inc<0) Inc=Math.max(Inc,-Cnt);
    Cnt+=Inc;
    return(Cnt0);
  }


  protected TSPos setLPos(TSPos Pos)
  { TSPos OldPos=this.Pos;
    this.Pos=Pos;
    return(OldPos);
  }

  protected boolean setLRad(double R)
  { this.R=R;
    return(false);
  }


  @Override
  protected final String toStr()
  { String Str="TSSigSgL{"+Nr+"-"+Cnt;
    if (LRef==null) Str+="-(<null>,("; else Str+="-('"+LRef.chgNme(null)+"',(";
    if (Pos!=null) Str+=Pos.getPos(true); else Str+="<null>";
    Str+="),"+R+")-";
    Str+=super.toStr()+"}";
    return(Str);
  }
}
