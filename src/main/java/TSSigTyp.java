/*
 * Holds a signal type and writes it out as definition lines. The type has a function type index, a
 * name, a clear-ahead count, semaphore info, flash-duration text and a light texture. It also has
 * three arrays (lights, draw states and aspects) and a reference count. Each array is allocated by
 * its get$Sg call and then filled one slot at a time through the matching chg call, which throws
 * if the array is missing or the index is out of range. The scalar chg setters return the old
 * value and skip null, negative or NaN input, so they can also be used to read.
 */
import java.util.Arrays;

/** Store signal types to group('ing')
 */
class TSSigTyp extends TSOpts
{ protected final static String IdStr
       =" 3.4.06 17.02.2010";
  /**
   * Typ indexes this array; crDef and toStr print any value past its end as a number.
   */
  private final static String[] Types
            ={  "Normal","Distance","Repeater","Shunting",
               "Info"};

  private int Typ=-1;           // not filled
  private String Name;          // Record key
  /**
   * -1 means unset, and crDef then leaves out the SignalNumClearAhead line.
   */
  private int NCA=-1;           // not filled
  private int Cnt;              // nr of references to this signal type
  private TSSigLTx LTxt=null;   // ref. for signal light texture
  private TSSigSgL LRef[];      // ref. for "light-array"
  private TSSigDrSt DRef[];     // ref. for "state-array"
  private double SInf
               =Double.NaN;     // semaphore info
  private String Lne;           // flash duration
  private TSSigAsp ARef[];      // ref. for "aspect-array"


  protected TSSigTyp()
  { }


  protected TSSigTyp(String Name)
  { this();
    this.Name=Name;
  }


  /**
   * Needs the array from get$SgA. A null ARef argument leaves the slot unchanged, so
   * chgAsp(i,null) reads slot i, and an index outside 0..length-1 throws.
   */
  protected final TSSigAsp chgAsp(int Inx,TSSigAsp ARef)
  { if (this.ARef==null)
    { throw new IllegalStateException(TSLogg.getMsg("Msg904",
                                "TSSigTyp.chgAsp()"));
    }
    if (Inx<0 || Inx>=this.ARef.length)
    { throw new IllegalArgumentException(TSLogg.getMsg("Msg910","TSSigTyp-Aspect",
                                        Inx,this.ARef.length-1));
    }
    TSSigAsp ARef0=this.ARef[Inx];                      // store current return value
    if (ARef!=null) this.ARef[Inx]=ARef;
    return(ARef0);
  }


  protected final String chgLne(String Lne)
  { String Lne0=this.Lne;
    if (Lne!=null) this.Lne=Lne;
    return(Lne0);
  }


  protected final TSSigLTx chgLTx(TSSigLTx LTxt)
  { TSSigLTx LTxt0=this.LTxt;
    if (LTxt!=null) this.LTxt=LTxt;
    return(LTxt0);
  }


  /**
   * Same contract as chgAsp, for the draw-state array allocated by get$SgD.
   */
  protected final TSSigDrSt chgDrSt(int Inx,TSSigDrSt DRef)
  { if (this.DRef==null)
    { throw new IllegalStateException(TSLogg.getMsg("Msg904",
                                "TSSigTyp.chgDrSt()"));
    }
    if (Inx<0 || Inx>=this.DRef.length)
    { throw new IllegalArgumentException(TSLogg.getMsg("Msg910","TSSigTyp-DrState",
                                        Inx,this.DRef.length-1));
    }
    TSSigDrSt DRef0=this.DRef[Inx];
    if (DRef!=null) this.DRef[Inx]=DRef;
    return(DRef0);
  }


  /**
   * Same contract as chgAsp, for the light array allocated by get$SgL.
   */
  protected final TSSigSgL chgSgL(int Inx,TSSigSgL LRef)
  { if (this.LRef==null)
    { throw new IllegalStateException(TSLogg.getMsg("Msg904",
                                "TSSigTyp.chgSgL()"));
    }
    if (Inx<0 || Inx>=this.LRef.length)
    { throw new IllegalArgumentException(TSLogg.getMsg("Msg910","TSSigTyp-Light",
                                        Inx,this.LRef.length-1));
    }
    TSSigSgL LRef0=this.LRef[Inx];
    if (LRef!=null) this.LRef[Inx]=LRef;
    return(LRef0);
  }


  protected int chgNCA(int NCA)
  { int NCA0=this.NCA;
    if (NCA>=0) this.NCA=NCA;
    return(NCA0);
  }


  protected double chgSInf(double SInf)
  { double SInf0=this.SInf;
    if (!Double.isNaN(SInf)) this.SInf=SInf;
    return(SInf0);
  }


  protected int chgTyp(int Typ)
  { int Typ0=this.Typ;
    if (Typ>=0) this.Typ=Typ;
    return(Typ0);
  }


  /**
   * A case-sensitive match that returns null on success and a message otherwise: one message for
   * an unset name, another naming both values.
   */
  protected String chkName(String Nme)
  { if (Name==null) { return(TSLogg.getMsg("TSSigTC1",Nme)); }
    if (Name.equals(Nme)) return(null);
    return(TSLogg.getMsg("TSSigTC2",Name,Nme));
  }


  /**
   * Unlike chkName, this ignores case; it gives false when no name is set.
   */
  protected boolean chkNme(String Nme)
  { if (Name==null) return(false);
    return(Name.equalsIgnoreCase(Nme));
  }


  /**
   * The lookup ignores case: "repeater" gives 2, and an unknown word gives -1.
   */
  protected static int chkTyp(String N)
  { for (int i=0;i<Types.length;i++)
    { if (Types[i].equalsIgnoreCase(N)) return(i);
    }
    return(-1); // not found
  }


  protected String crDef(int Inx,boolean Forc)
  { switch(Inx)
    { case 0:
       String Txt;
       // A type beyond the known names is written as its number; an unset type (-1) gives no line.
       if (Typ<0) return(null);
       if (Typ>=Types.length) Txt=""+Typ; else Txt=Types[Typ];
       return("\t\tSignalFnType ( "+Txt+" ) ");
      case 1:
       if (LTxt==null) return(null);
       return("\t\tSignalLightTex ( "+TSUtil.addStr(LTxt.chgNme(null))+" ) ");
      case 2:
       // A trailing ".0" is stripped so that whole values print as integers: 2.0 becomes "2",
       // while 2.5 stays as it is.
       if (Double.isNaN(SInf)) return(null);
       Txt=""+SInf;
       if (Txt.endsWith(".0")) Txt=Txt.substring(0,Txt.length()-2);
       return("\t\tSemaphoreInfo ( "+Txt+" ) ");
      case 3:
       Txt="";
       // Flags are appended in this fixed order, and the line is left out when none applies.
       if (chkMsk(18))    Txt+=" SEMAPHORE";       // could be defined as SignalSubObjOpts
       if (chkMsk(19))    Txt+=" NO_GANTRY";
       if (chkMsk(20))    Txt+=" ABS";
       if (chkMsk(21))    Txt+=" DIR_DISPLAY";
       if (Txt.length()==0) return(null);
       return("\t\tSignalFlags ("+Txt+" ) ");
      case 4:
       // The flash duration is written only when chkMsk(5) holds, with Lne inserted as stored.
       if (!chkMsk(5)) return(null);
       return("\t\tSigFlashDuration ("+Lne+") ");

      case 9:
       if (NCA<0) return(null);
       return("\t\tSignalNumClearAhead ( "+NCA+" ) ");
    }
    return(null);
  }


  /**
   * A non-negative Stl discards the old array and allocates Stl empty slots (0 gives an empty
   * array). A negative Stl only reports, and -3 means the array was never allocated.
   */
  protected final int get$SgA(int Stl)
  { if (Stl>=0)
    { ARef=new TSSigAsp[Stl];
      Arrays.fill(ARef,null);
    }
    if (ARef==null) return(-3);
    return(ARef.length);
  }


  protected final int get$SgD(int Stl)
  { if (Stl>=0)
    { DRef=new TSSigDrSt[Stl];
      Arrays.fill(DRef,null);
    }
    if (DRef==null) return(-3);
    return(DRef.length);
  }


  /**
   * Unlike get$SgA and get$SgD, Stl=0 here does not allocate; it only reports the length.
   */
  protected final int get$SgL(int Stl)
  { if (Stl>0)
    { LRef=new TSSigSgL[Stl];
      Arrays.fill(LRef,null);
    }
    if (LRef==null) return(-3);
    return(LRef.length);
  }


  protected final String getNme() { return(Name); }


  protected final int incCnt(int Val)
  { int Cnt0=Cnt;
    if (Val<0) Val=Math.max(Val,-Cnt);
    Cnt+=Val;
    return(Cnt0);
  }


  @Override
  protected final String toStr()
  { String Str="TSSigT{"+(Typ<0 || Typ>=Types.length? ""+Typ : Types[Typ])+",'"+Name+"'-"+NCA+"-"+SInf+"-"+Cnt+"-(";
    if (LTxt==null) Str+="<null>"; else Str+=LTxt.toStr();
    if (LRef==null) Str+=")-0["; else
    { Str+=")-"+LRef.length+"[";
      for (int ii=0;ii<LRef.length;ii++)
      { if (ii>0) Str+=",";
        if (LRef[ii]==null) Str+="<null>"; else Str+=LRef[ii].toStr();
      }
    }
    if (DRef==null) Str+="]-0["; else
    { Str+="]-"+DRef.length+"[";
      for (int ii=0;ii<DRef.length;ii++)
      { if (ii>0) Str+=",";
        if (DRef[ii]==null) Str+="<null>"; else Str+=DRef[ii].toStr();
      }
    }
    if (ARef==null) Str+="]-0["; else
    { Str+="]-"+ARef.length+"[";
      for (int ii=0;ii<ARef.length;ii++)
      { if (ii>0) Str+=",";
        if (ARef[ii]==null) Str+="<null>"; else Str+=ARef[ii].toStr();
      }
    }
    Str+="]-"+super.toStr()+"}";
    return(Str);
  }
}
