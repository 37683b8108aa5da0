/**
 * Links a TSTrItm created with 10 to another track item and to a shape through two TSRefC
 * references. For output kind 21 at index 0, crDef writes a CrossoverTrItemData line with one
 * number per link. That number is the resolved target's getNr(false), else the number stored in
 * the reference, else 0 when no reference exists; with v set, any such gap returns message text
 * instead. setIRef and setShRef create the references from a number, and toStr shows both numbers
 * of each link.
 */
class TSTrItm10 extends TSTrItm {
  protected static final String IdStr = " 3.4.00 01.08.2008";
  private TSRefC IRef, SRef;

  protected TSTrItm10() {}
  protected TSTrItm10(int n) {
    super(10,n);
    IRef = null;
    SRef = null;
  };

  @Override
  protected String crDef(int t, int i, boolean v, int l) {
    String Ln, W = l == 0 ? "\t\t\t" : "\t\t";
    TSTrItm I;
    TSShape S;
    switch (t) {
    case 21:
      if (i > 0)
        return null;
      // Example at level 0 with v false: an item link that resolves to an item numbered 12 and an
      // unresolved shape link holding 30 give three tabs, then "CrossoverTrItemData ( 12 30 )".
      Ln = W+"CrossoverTrItemData ( ";
      // With v set, each unresolved link ends the output early with a message instead of a data
      // line.
      if (IRef == null) {
        if (v)
          return TSLogg.getKey("TSIt10C1");
        else
          Ln += "0 ";
      } else if ((I = (TSTrItm)IRef.chgRef(null)) == null) {
        int Nr = IRef.chgNr(Integer.MIN_VALUE);
        if (v)
          return TSLogg.getMsg("TSIt10C2",Nr);
        else
          Ln += ""+Nr+" ";
      } else
        Ln += I.getNr(false)+" ";
      if (SRef == null) {
        if (v)
          return TSLogg.getKey("TSIt10C3");
        else
          Ln += "0 )";
      } else if ((S = (TSShape)SRef.chgRef(null)) == null) {
        int Nr = SRef.chgNr(Integer.MIN_VALUE);
        if (v)
          return TSLogg.getMsg("TSIt10C4",Nr);
        else
          Ln += ""+Nr+" )";
      } else
        Ln += S.getNr(false)+" )";
      return Ln;
    default:
      return super.crDef(t,i,v,l);
    }
  }
  @Override
  protected TSRefC setIRef(int n, int t) {
    // A negative number only returns the current reference; otherwise a fresh reference replaces
    // the old one.
    if (n < 0)
      return IRef;
    IRef = new TSRefC(n);
    return IRef;
  }
  protected TSRefC setShRef(int n) {
    if (n < 0)
      return SRef;
    SRef = new TSRefC(n);
    return SRef;
  }

  @Override
  protected final String toStr() {
    TSTrItm I;
    TSShape S;
    String Str = toStr(false)+"[";
    if (IRef == null)
      Str += "?/<null>(<null>),";
    else {
      Str += IRef.chgNr(Integer.MIN_VALUE)+"/";
      if ((I = (TSTrItm)IRef.chgRef(null)) != null)
        Str += I.getNr(true)+"("+I.getNr(false)+"),";
      else
        Str += "<null>(<null>),";
    }
    if (SRef == null)
      Str += "?/<null>(<null>)]}";
    else {
      Str += SRef.chgNr(Integer.MIN_VALUE)+"/";
      if ((S = (TSShape)SRef.chgRef(null)) != null)
        Str += S.getNr(true)+"("+S.getNr(false)+")]}";
      else
        Str += "<null>(<null>)]}";
    }
    return Str;
  }
}
