/*
 * Holds one signal subobject and writes it out as definition text, one line per index. The
 * subobject has a sequence number, two names, an index into Types, a set of options, a signal type
 * reference, a redirector reference and a list of link entries. chgReq, chgSigT and chgTyp each
 * return the previous value and ignore a null or negative argument, so the same call can be used
 * to read. crDef turns an index into one line, or into null when that line is left out. toStr
 * gives a one-line debug form.
 */
import java.io.Serializable;
import java.util.ArrayList;

class TSSigSObj implements Serializable
{ protected final static String IdStr
       =" 3.6.03 17.08.2011";

  protected final static int Tp_SHead=1; // Types[1]

  /**
   * Typ and chkTyp results are positions in this array, and crDef writes Types[Typ] as the
   * keyword, so the order of the entries matters.
   */
  private static String[] Types
     ={"DECOR","SIGNAL_HEAD","ANUM_DISPLAY","NUMBER_PLATE",
       "GRADIENT_PLATE","USER1","USER2","USER3","USER4"};

  private int Nr=-1;        // sequence of signal subobject, to be used for LLink
  private int Typ=-1;       // index into Type[]

  /**
   * Each option is a distinct prime factor, so an option is tested by divisibility; the start
   * value 1 means no option is set.
   */
  private int Opt=1; // product of set option factors; 2:OPTIONAL,3:DEFAULT,5:BACK_FACING,7:JN_LINK

  private String SNme;      // 1. signal subobject name; eg. "SigBr3_HL1"
  private String Name;      //    signalhead subobject name; eg. "SH2"
  private TSSigTyp SRef;    //    ref for signal subobj. type object
  private TSRefC Req;       //    ref for sig.SubObj. redirector object
  private ArrayList<TSRefC> JNRef;   // ref for LLink-entries


  protected TSSigSObj()
  { }


  protected TSSigSObj(int Nr,String SNme,String Name)
  { this();
    this.Nr       =Nr;
    this.SNme     =SNme;
    this.Name     =Name;
  }


  protected final TSRefC chgReq(TSRefC Req)
  { TSRefC OldRef=this.Req;
    if (Req!=null) this.Req=Req;
    return OldRef;
  }

  protected TSSigTyp chgSigT(TSSigTyp Rf)
  { TSSigTyp OldRef=this.SRef;
    if (Rf!=null) this.SRef=Rf;
    return OldRef;
  }


  /**
   * A negative argument keeps the current type, so chgTyp(-1) only reads, which is how toStr uses
   * it.
   */
  protected int chgTyp(int Typ)
  { int OldVal=this.Typ;
    if (Typ>=0) this.Typ=Typ;
    return OldVal;
  }


  /**
   * The lookup ignores case: "signal_head" gives 1, and an unknown word gives -1.
   */
  protected static int chkTyp(String Desc)
  { for (int i=0;i<Types.length;i++)
    { if (Types[i].equalsIgnoreCase(Desc)) return i;
    }
    return -1; // not found
  }


  /**
   * With Forc set, a missing mandatory value returns the logger text in place of the line; without
   * Forc, a fallback value is written. Indices 5, 6, 7 and anything above 9 give null.
   */
  protected String crDef(int Indx,boolean Forc)
  { switch(Indx)
    { case 0:
       String SN=SNme;
       if (SN==null)
       { if (Forc) return TSLogg.getKey("TSSigSO1"); // mandatory
         SN="";
       }
       // The opening line is left without its closing parenthesis; index 9 writes the ")" that
       // closes the block.
       return "\t\t\tSignalSubObj ( "+Nr+" "+TSUtil.addStr(SN);
      case 1:
       String HN=Name;
       if (HN==null)
       { if (Forc) return TSLogg.getKey("TSSigSO2"); // mandatory
         HN=" ";
       }
       return "\t\t\t\t"+TSUtil.addStr(HN);
      case 2:
       int TI=Typ;
       if (TI<0)
       { if (Forc) return TSLogg.getMsg("TSSigSO3",TI); // mandatory
         // When not forced, an unset type is written as SIGNAL_HEAD.
         TI=Tp_SHead;
       }
       return "\t\t\t\tSigSubType ( "+Types[TI]+" ) ";
      case 3:
       if (JNRef==null) return null;
       // Writes the entry count, then one number per entry: 0 for a null entry, the entry's chgNr
       // value when chgRef gives no target, and otherwise the target subobject's Nr. Two entries
       // linking subobjects 3 and 5 give "SigSubJnLinkIf ( 2 3 5 ) ".
       String JRS="\t\t\t\tSigSubJnLinkIf ( "+JNRef.size();
       for (int ii=0;ii<JNRef.size();ii++)
       { TSRefC pC=JNRef.get(ii);
         if (pC==null)
         { if (Forc) return TSLogg.getKey("TSSigSO6"); // inconsistent data
           JRS+=" 0";
         }
         else if (pC.chgRef(null)==null)
         { if (Forc) return TSLogg.getKey("TSSigSO4"); // inconsistent data
           JRS+=" "+pC.chgNr(Integer.MIN_VALUE);
         }
         else
         { JRS+=" "+((TSSigSObj)pC.chgRef(null)).getNr();
         }
       }
       return JRS+" ) ";
      case 4:
       String Str="";
       // Flags are tested in a fixed order, so Opt=10 (2·5) gives " OPTIONAL BACK_FACING".
       if (isOpt( 2)) Str+=" OPTIONAL";
       if (isOpt( 3)) Str+=" DEFAULT";
       if (isOpt( 5)) Str+=" BACK_FACING";
       if (isOpt( 7)) Str+=" JN_LINK";
       if (Str.length()==0) return null;
       return "\t\t\t\tSignalFlags ("+Str+" ) ";

      case 5:
       if (Req==null) return null;
       return null;

      case 8:
       if (SRef==null) return null;
       String SRN=SRef.getNme();
       if (SRN==null)
       { if (Forc) return TSLogg.getKey("TSSigSO5"); // mandatory
         SRN="";
       }
       return "\t\t\t\tSigSubSType ( "+TSUtil.modStr(SRN)+" ) ";
      case 9:
       return "\t\t\t) ";
    }
    return null;
  }


  protected final ArrayList<TSRefC> getJNRef(int Cnt)
  { if (Cnt>0) JNRef=new ArrayList<TSRefC>(Cnt);
    return JNRef;
  }

  protected int getNr()
  { return Nr; }

  /**
   * Factors below 2 are never set. A composite argument tests several options at once: isOpt(6) is
   * true once both 2 and 3 are set.
   */
  protected boolean isOpt(int bitIdx)
  { if (bitIdx<2) return false;
    return Opt%bitIdx==0;
  }

  /**
   * Returns true when nothing changes, because the argument is below 2 or the option is already
   * present. Otherwise it multiplies the factor in and returns false: with Opt=2, setOpt(3) makes
   * Opt 6 and returns false.
   */
  protected boolean setOpt(int bitIdx)
  { if (bitIdx<2) return true;
    if (Opt%bitIdx==0) return true;
    Opt*=bitIdx;
    return false;
  }


  /**
   * The debug form gives the names, Opt and Typ, then the signal type name, then the redirector's
   * number and whether it has a target. It ends with each link entry as (number,type keyword).
   */
  protected final String toStr()
  { String Str="TSSigSObj{'"+SNme+"','"+Name+"',"+Opt+","+Typ+":";
    if (SRef==null) Str+="<null>"; else Str+="'"+SRef.getNme()+"'";
    if (Req==null) Str+="-(<NoV>/<null>"; else Str+="-("+Req.chgNr(Integer.MIN_VALUE)+"/"+(Req.chgRef(null)==null?"<null>":"<set>");
    if (JNRef==null) Str+=")-0["; else
    { Str+=")-"+JNRef.size()+"[";
      for (int ii=0;ii<JNRef.size();ii++)
      { if (ii>0) Str+=",";
        TSRefC pVP=JNRef.get(ii);
        if (pVP==null) Str+="(<NoV>,<null>)"; else
        { Str+="("+pVP.chgNr(Integer.MIN_VALUE);
          TSSigSObj sSO=(TSSigSObj)pVP.chgRef(null);
          // chgTyp(-1) only reads the type; a linked subobject with unset type (-1) shows -1.
          if (sSO==null) Str+=",<null>)"; else Str+=","+(sSO.chgTyp(-1)<0? "-1" : Types[sSO.chgTyp(-1)])+")";
        }
      }
    }
    Str+="]}";
    return Str;
  }
}
