/*
 * Groups signal subobjects under a key and a signalhead name, together with a reference count, and
 * writes the key and the name as definition lines. getSOT creates the subobject list and also
 * reads it back. toStr nests each subobject's own toStr.
 */
import java.util.ArrayList;

/** Store signal subobjects to group('ing')
 */
class TSSigSh extends TSOpts
{ protected final static String IdStr
       =" 3.4.06 18.02.2010";


  private int Cnt;              // nr of references to this signal subobject
  private String FNme;          // signal subobject key
  private String Name;          // Name of the signalhead subobject; eg. SH2
  private ArrayList<TSSigSObj> SRef; // ref to signal subobjects


  protected TSSigSh()
  { }


  protected TSSigSh(String Key,String Name)
  { this();
    this.FNme=Key;
    this.Name=Name;
  }


  protected final boolean chkFNme(String Txt)
  { if (FNme==null) return false;
    return FNme.equalsIgnoreCase(Txt);
  }


  /**
   * Index 0 falls back to a blank key when not forced; index 1 passes Name without a check; every
   * other index gives null.
   */
  protected final String crDef(int Indx,boolean Forc)
  { switch(Indx)
    { case 0:
       String Key=FNme;
       if (Key==null)
       { if (Forc) return TSLogg.getKey("TSSigSh1"); // mandatory
         Key=" ";
       }
       return "\t\t"+TSUtil.addStr(Key);
     case 1:
       return "\t\t"+TSUtil.addStr(Name);
      default:
       return null;
    }
  }


  /**
   * -3 marks a list that was never created, which keeps it apart from an empty list (0).
   */
  protected final int get$SO()
  { if (SRef==null) return -3;
    return SRef.size();
  }


  protected final String getNme() { return(FNme); }


  protected final ArrayList<TSSigSObj> getSOT(int Stl)
  { if (Stl>0) SRef=new ArrayList<TSSigSObj>(Stl);
    return(SRef);
  }


  /**
   * The same clamped counter as the light's: it never drops below zero, and it returns the old
   * value.
   */
  protected final int incCnt(int Val)
  { int Cnt0=Cnt;
    if (Val<0) Val=Math.max(Val,-Cnt);
    Cnt+=Val;
    return(Cnt0);
  }


  @Override
  protected final String toStr()
  { String Str="TSSigSh{'"+FNme+"','"+Name;
    if (SRef==null) Str+="',0["; else
    { Str+="',"+SRef.size()+"[";
      int k=0;
      for (int ii=0;ii<SRef.size();ii++)
      { if (ii>0) Str+=",";
        // k counts the breaks already inserted, so one break is added each time the text passes
        // another 800 characters: the first at 800, the second at 1600.
        if (Str.length()/800>k) { k++; Str+=TSUtil.CRLF+"                "; } // switch for new line in very long strings
        TSSigSObj pSO=SRef.get(ii);
        if (pSO==null) Str+="<null>"; else Str+=pSO.toStr();
      }
    }
    Str+="]-"+Cnt+"-"+super.toStr()+"}";
    return(Str);
  }
}
